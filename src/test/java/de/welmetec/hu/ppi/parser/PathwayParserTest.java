/*
 * Parses a BioPAX level 2 document with PathwayAbsentParser and checks the graph it builds. The
 * checks cover vertex count, complex parts, and each edge's direction ordinal and vertex pairs.
 */
package de.welmetec.hu.ppi.parser;

import static org.junit.Assert.assertEquals;

import de.welmetec.hu.ppi.parser.object.Edge;
import de.welmetec.hu.ppi.parser.object.Graph;
import de.welmetec.hu.ppi.parser.object.Vertex;

import java.io.StringReader;

import org.junit.Test;

public class PathwayParserTest {

	/** Direction, then the vertex pairs of the edge. */
	private static String edge(Graph graph, String id) {
		Edge edge = graph.getEdge(id);
		// For example, an edge with direction RIGHT and pairs a to b and a to c reads as the RIGHT
		// ordinal followed by " a>b a>c".
		StringBuilder text = new StringBuilder().append(edge.getDirection());
		for (int i = 0; i < edge.getVertexPairsSize(); i++)
			text.append(' ').append(edge.getVertexPair(i).getStart()).append('>').append(edge.getVertexPair(i).getEnd());
		return text.toString();
	}

	/**
	 * A file without pathway: the catalysis, holding its reaction, becomes one graph. The reaction runs left to right,
	 * the catalysis in its stated direction from the complex and its parts to both sides of the reaction.
	 */
	@Test
	public void catalysedReactionWithoutPathway() throws Exception {
		String owl = "<?xml version=\"1.0\"?>\n<rdf:RDF xmlns=\"http://www.biopax.org/release/biopax-level2.owl#\""
				+ " xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">\n"
				+ "<biochemicalReaction rdf:ID=\"r1\"><LEFT rdf:resource=\"#p1\"/><RIGHT rdf:resource=\"#p2\"/>"
				+ "</biochemicalReaction>\n"
				+ "<catalysis rdf:ID=\"c1\"><CONTROLLER rdf:resource=\"#p3\"/><CONTROLLED rdf:resource=\"#r1\"/>"
				+ "<DIRECTION>PHYSIOL-RIGHT-TO-LEFT</DIRECTION></catalysis>\n"
				+ "<physicalEntityParticipant rdf:ID=\"p1\"><PHYSICAL-ENTITY rdf:resource=\"#glc\"/></physicalEntityParticipant>\n"
				+ "<physicalEntityParticipant rdf:ID=\"p2\"><PHYSICAL-ENTITY rdf:resource=\"#g6p\"/></physicalEntityParticipant>\n"
				+ "<physicalEntityParticipant rdf:ID=\"p3\"><PHYSICAL-ENTITY rdf:resource=\"#hk\"/></physicalEntityParticipant>\n"
				+ "<physicalEntityParticipant rdf:ID=\"p4\"><PHYSICAL-ENTITY rdf:resource=\"#hk1\"/></physicalEntityParticipant>\n"
				+ "<physicalEntityParticipant rdf:ID=\"p5\"><PHYSICAL-ENTITY rdf:resource=\"#hk2\"/></physicalEntityParticipant>\n"
				+ "<smallMolecule rdf:ID=\"glc\"><NAME>glucose</NAME></smallMolecule>\n"
				+ "<smallMolecule rdf:ID=\"g6p\"><NAME>G6P</NAME></smallMolecule>\n"
				+ "<complex rdf:ID=\"hk\"><NAME>hexokinase</NAME><COMPONENTS rdf:resource=\"#p4\"/>"
				+ "<COMPONENTS rdf:resource=\"#p5\"/></complex>\n"
				+ "<protein rdf:ID=\"hk1\"><NAME>HK1</NAME></protein>\n<protein rdf:ID=\"hk2\"><NAME>HK2</NAME></protein>\n"
				+ "</rdf:RDF>\n";
		PathwayParser parser = new PathwayAbsentParser(false);
		parser.generatePathway(new StringReader(owl));
		assertEquals(1, parser.getPathwaysSize());
		Graph graph = parser.getPathway(0);
		// Five vertices: glc, g6p, hk, hk1 and hk2. The participants p1 to p5 give no vertices of
		// their own; each stands for its physical entity.
		assertEquals(5, graph.getCountOfVertices());
		Vertex complex = graph.getVertex("hk");
		assertEquals("hk1 hk2", complex.getComplexPart(0) + " " + complex.getComplexPart(1));
		// r1 gets direction LEFT and a single pair from glc, the entity of its LEFT participant,
		// to g6p, the entity of its RIGHT participant.
		assertEquals(Edge.EdgeDirection.LEFT.ordinal() + " glc>g6p", edge(graph, "r1"));
		// c1 has direction PHYSIOL-RIGHT-TO-LEFT and is stored as RIGHT. The controller hk and its
		// two components each get a pair to glc and to g6p. That makes 3 × 2 = 6 pairs, in the
		// order hk, hk1, hk2.
		assertEquals(Edge.EdgeDirection.RIGHT.ordinal() + " hk>glc hk>g6p hk1>glc hk1>g6p hk2>glc hk2>g6p",
				edge(graph, "c1"));
	}
}
