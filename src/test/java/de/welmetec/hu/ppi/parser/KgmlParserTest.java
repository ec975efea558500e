/*
 * Feeds small KGML documents through KgmlParser and checks the Pathway it builds. The tests cover
 * reaction substrates and products, which top-level relations are kept, and an unexpected
 * self-closing tag making parsing fail with FileParsingException.
 */
package de.welmetec.hu.ppi.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import de.welmetec.hu.ppi.parser.object.kgml.Pathway;
import de.welmetec.hu.ppi.tool.ProgressCounter;

import java.io.StringReader;

import org.junit.Test;

public class KgmlParserTest {

	/**
	 * Wraps the body in an XML declaration and a pathway element, so each test writes only the
	 * children. It calls generateEntries, then reads getPathway.
	 */
	private static Pathway parse(String body) throws Exception {
		KgmlParser parser = new KgmlParser(new StringReader("<?xml version=\"1.0\"?>\n"
				+ "<pathway name=\"path:hsa00010\" org=\"hsa\" number=\"00010\" title=\"Glycolysis\">\n" + body
				+ "</pathway>\n"), false, ProgressCounter.PATHWAY_PLUGIN_ID.KEGG);
		parser.generateEntries();
		return parser.getPathway();
	}

	@Test
	public void readsReactionCompoundsAndTopLevelRelations() throws Exception {
		Pathway pathway = parse("<relation entry1=\"1\" entry2=\"2\" type=\"PPrel\"/>\n"
				+ "<reaction name=\"rn:R01786\" type=\"irreversible\">\n"
				+ "<substrate id=\"31\" name=\"cpd:C00031\"/>\n<product id=\"32\" name=\"cpd:C00668\"/>\n"
				+ "</reaction>\n");
		assertEquals("cpd:C00031", pathway.getReaction("rn:R01786").getSubstrate(0));
		assertEquals("cpd:C00668", pathway.getReaction("rn:R01786").getProduct(0));
		assertEquals("PPrel", pathway.getRelation(0).getType());
	}

	@Test
	public void skipsSelfClosingRelationsOfOtherTypes() throws Exception {
		// The ECrel relation is not kept, so the PPrel relation after it ends up at index 0.
		Pathway pathway = parse("<relation entry1=\"1\" entry2=\"2\" type=\"ECrel\"/>\n"
				+ "<relation entry1=\"2\" entry2=\"3\" type=\"PPrel\"/>\n");
		assertEquals("PPrel", pathway.getRelation(0).getType());
	}

	@Test
	public void rejectsOtherSelfClosingTagsAtTopLevel() throws Exception {
		try {
			// graphics is neither an entry nor a PCrel or PPrel relation, so parsing must throw
			// before fail is reached.
			parse("<graphics x=\"1\" y=\"2\"/>\n");
			fail();
		} catch (FileParsingException e) {
			// expected: only entries and PCrel/PPrel relations may stand alone
		}
	}
}
