package de.welmetec.hu.ppi.parser;

import de.welmetec.hu.ppi.parser.object.Graph;
import de.welmetec.hu.ppi.parser.object.biopax.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Builds one graph for each top-level interaction, for sources that have no explicit pathway
 * objects.
 */
public class PathwayAbsentParser extends PathwayParser {

	public PathwayAbsentParser(boolean withPrefix) {
		super(withPrefix);
	}
	
	@Override
	protected void generatePathwayComponents() throws FileParsingException{
		// find complexes/reactions which are not contained in other complexes/reactions
		biopaxParser.findRecursiveInteractionUsage();
		// Must run after findRecursiveInteractionUsage, because isUsedRecursively depends on it.
		// Nested interactions then appear only inside their parent's graph.
		for(Integer type : Entity.BiopaxClass.interactionTypes){
			Iterator<Entity> iter = biopaxParser.getEntitiesOfType(type);
			while (iter.hasNext()) {
				Entity entity = iter.next();
				if(!entity.isUsedRecursively()){
					Graph graph = new Graph(null);

					// start generating the pathway beginning with a main entity
					vertices = new HashMap<>();
					edges = new HashMap<>();
					interConnections = new ArrayList<>();
					processEntity(entity, null);
					// add the newly generated graph to the list
					graph.setVertices(vertices);
					graph.setEdges(edges);
					graph.setInterConnections(interConnections);
					graph.setIsPPI(true);	
					pathways.add(graph);
				}
			}
		}
	}
}
