/*
 * Parses BioPAX files whose pathway components are interactions or entities themselves rather than
 * pathway steps. Only parsePathwayComponents is overridden: the component ids go straight to
 * createSubgraph, so every edge gets null next steps.
 */
package de.welmetec.hu.ppi.parser;

import de.welmetec.hu.ppi.parser.object.biopax.Attribute;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;

/**
 * Parses BioPAX files without pathway steps.
 * They are missing in some pathways from cancer cell map.
 *
 */
public class PathwayStepAbsentParser extends PathwayParser {

	public PathwayStepAbsentParser(boolean withPrefix) {
		super(withPrefix);
	}

	@Override
	protected void parsePathwayComponents(Attribute pathwayComponents)
			throws FileParsingException {
		// The returned ids are dropped because vertices and edges land in the inherited maps; an
		// empty component list yields an empty graph without a warning.
		createSubgraph(pathwayComponents, null);

	}

	public static void main(String[] args) throws FileParsingException, FileNotFoundException, InstantiationException, IllegalAccessException, ClassNotFoundException, InvocationTargetException, NoSuchMethodException {
		PathwayAbsentParser obj = new PathwayAbsentParser(false);
		obj.generatePathway(new FileReader("pathway commons/cancer cell map/KitReceptor_Cancer_CellMap.owl"));
	}

}
