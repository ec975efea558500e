package de.welmetec.hu.ppi.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.welmetec.hu.ppi.parser.go.Go;
import de.welmetec.hu.ppi.parser.go.GoTerm;
import de.welmetec.hu.ppi.update.plugin.OmimUpdatePlugin;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** Parsing rules of the meta-data sources that the mirror's samples do not reach. */
public class AnnotationRulesTest {

	/** negatively_regulates is a parent relation, other relationship types are none; no namespace gives U. */
	@Test
	public void oboRelationshipsAndDepths() {
		String obo = "[Term]\nid: GO:0000001\nname: root\nnamespace: biological_process\n\n"
				+ "[Term]\nid: GO:0000002\nname: inhibitor\nnamespace: biological_process\nis_a: GO:0000001 ! root\n"
				+ "relationship: negatively_regulates GO:0000003 ! target\nrelationship: has_part GO:0000001 ! root\n\n"
				+ "[Term]\nid: GO:0000003\nname: target\nis_a: GO:0000001 ! root\n";
		// Terms are looked up by the number in their id; doPostProcessing is called before the
		// parents and depths are read.
		Go go = Go.parseStream(new ByteArrayInputStream(obo.getBytes()));
		go.doPostProcessing();
		GoTerm inhibitor = go.getTerm(2);
		assertArrayEquals(new int[] { 3 }, inhibitor.getNegativelyRegulates());
		// The 1 comes from is_a and the 3 from negatively_regulates; has_part GO:0000001 adds no
		// parent.
		assertArrayEquals(new int[] { 1, 3 }, inhibitor.getParents());
		// Through root the depth is 1, through target (is_a root) it is 2, and the average of the
		// two paths is 1.5.
		assertEquals(1, inhibitor.getMinDepth());
		assertEquals(2, inhibitor.getMaxDepth());
		assertEquals(1.5, inhibitor.getAvgDepth(), 0);
		assertEquals('U', go.getTerm(3).getNamespace().getCharRepresentation());
	}

	/** The disease class is every token after the last location token. */
	@Test
	public void omimDiseaseClass() {
		String line = "17 Cystic fibrosis 219700 7q31.2 Metabolic and respiratory";
		// The line is split on blanks, each with an optional comma in front; the tokens after
		// "7q31.2" form the class.
		assertEquals("Metabolic and respiratory", OmimUpdatePlugin.getDiseaseClass(line.split(",?\\s+"), new StringBuilder()));
	}
}
