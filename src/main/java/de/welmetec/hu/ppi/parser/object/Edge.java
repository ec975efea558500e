package de.welmetec.hu.ppi.parser.object;

import de.welmetec.hu.ppi.parser.object.biopax.Attribute;
import de.welmetec.hu.ppi.tool.StringTransformationMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * An interaction of a pathway graph: every vertex pair of it is one edge between two vertex ids.
 * The direction is stored as the ordinal of {@link EdgeDirection}.
 */
public class Edge {

	public enum EdgeDirection {
		LEFT, RIGHT, BOTH
	}

	private String id;
	private String name;
	private String shortName;
	private String type;
	/**
	 * Holds an EdgeDirection ordinal: 0 LEFT, 1 RIGHT, 2 BOTH. Reordering the enum changes what
	 * stored values mean.
	 */
	private int direction;
	/**
	 * Stays -1 until setGeneratedId is called.
	 */
	private int generatedId = -1;
	private Attribute nextSteps;
	private List<VertexPair> vertexPairs = new ArrayList<VertexPair>();

	/**
	 * The name starts as the id; KEGG reaction edges keep it, the other edges get their own.
	 */
	public Edge(String id) {
		this.id = id;
		// Goes through setName, so the id-derived name passes the same
		// removeUnecessaryStuffAndCutOff call with limit 255.
		setName(id);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// A null name is stored as null without the transformation; setShortName does the same.
		if (name != null) {
			name = StringTransformationMethods.removeUnecessaryStuffAndCutOff(name, 255);
		}
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		if (shortName != null) {
			shortName = StringTransformationMethods.removeUnecessaryStuffAndCutOff(shortName, 255);
		}
		this.shortName = shortName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getGeneratedId() {
		return generatedId;
	}

	public void setGeneratedId(int generatedId) {
		this.generatedId = generatedId;
	}

	public void setNextSteps(Attribute nextSteps) {
		this.nextSteps = nextSteps;
	}

	public void addVertexPair(VertexPair pair) {
		vertexPairs.add(pair);
	}

	public int getVertexPairsSize() {
		return vertexPairs.size();
	}

	/**
	 * The index runs from 0 to getVertexPairsSize() - 1, with pairs in the order they were added.
	 */
	public VertexPair getVertexPair(int index) {
		return vertexPairs.get(index);
	}

}
