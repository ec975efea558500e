/*
 * Holds one parsed graph: descriptive fields, vertices and edges keyed by their own ids, and a
 * list of inter-connections. Each text setter, and the constructor for the name, passes non-null
 * values through removeUnecessaryStuffAndCutOff with a limit of 255; null stays null.
 */
package de.welmetec.hu.ppi.parser.object;

import de.welmetec.hu.ppi.tool.StringTransformationMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Graph {

	private String id;
	private String name;
	private String shortName;
	private String organism;
	private Date lastUpdate;
	private boolean isPPI;

	/**
	 * Keyed by Vertex.getId at insertion; a vertex with an existing id replaces the earlier one.
	 */
	private Map<String, Vertex> vertices = new HashMap<String, Vertex>();
	/**
	 * Keyed by Edge.getId, with the same replace-on-duplicate rule.
	 */
	private Map<String, Edge> edges = new HashMap<String, Edge>();

	private List<InterConnection> interConnections = new ArrayList<InterConnection>();

	/**
	 * Only the name is set here; id, short name and organism start null and isPPI false.
	 */
	public Graph(String name) {
		this.id = null;
		this.shortName = null;
		this.organism = null;
		if (name != null) {
			name = StringTransformationMethods
					.removeUnecessaryStuffAndCutOff(name, 255);
		}
		this.name = name;

		this.isPPI = false;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		if (id != null) {
			id = StringTransformationMethods.removeUnecessaryStuffAndCutOff(id,
					255);
		}
		this.id = id;
	}

	public void addInterConnection(InterConnection interConnection) {
		interConnections.add(interConnection);
	}

	public Iterator<InterConnection> getInterConnectionsIterator() {
		return interConnections.iterator();
	}

	/**
	 * Stores the given list itself, so addInterConnection then appends to the caller's list.
	 */
	public void setInterConnections(List<InterConnection> interConnections) {
		this.interConnections = interConnections;
	}

	/**
	 * Replaces the whole map; its keys are used as given and need not match the vertices' ids.
	 */
	public void setVertices(Map<String, Vertex> vertices) {
		this.vertices = vertices;
	}

	/**
	 * Yields vertex ids, not vertices; look each up with getVertex.
	 */
	public Iterator<String> getVerticesIterator() {
		return vertices.keySet().iterator();
	}

	public int getCountOfVertices() {
		return vertices.size();
	}

	public Vertex getVertex(String id) {
		return vertices.get(id);
	}

	public void addVertex(Vertex vertex) {
		vertices.put(vertex.getId(), vertex);
	}

	public Iterator<String> getEdgesIterator() {
		return edges.keySet().iterator();
	}

	public Edge getEdge(String id) {
		return edges.get(id);
	}

	public void addEdge(Edge edge) {
		edges.put(edge.getId(), edge);
	}

	/**
	 * Edges are added in list order, so among equal ids the last one wins.
	 */
	public void addAllEdges(List<Edge> edges) {
		for (Edge edge : edges) {
			addEdge(edge);
		}
	}

	public void setEdges(Map<String, Edge> edges) {
		this.edges = edges;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (name != null) {
			name = StringTransformationMethods
					.removeUnecessaryStuffAndCutOff(name, 255);
		}
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		if (shortName != null) {
			shortName = StringTransformationMethods
					.removeUnecessaryStuffAndCutOff(shortName, 255);
		}
		this.shortName = shortName;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getOrganism() {
		return organism;
	}

	public void setOrganism(String organism) {
		if (organism != null) {
			organism = StringTransformationMethods
					.removeUnecessaryStuffAndCutOff(organism, 255);
		}
		this.organism = organism;
	}

	public boolean isPPI() {
		return isPPI;
	}

	public void setIsPPI(boolean isPPI) {
		this.isPPI = isPPI;
	}

}
