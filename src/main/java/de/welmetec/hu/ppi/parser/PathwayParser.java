/*
 * Turns BioPAX pathway entries read by BioPaxParser into Graph objects of vertices and edges, one
 * Graph per pathway entry. generatePathway builds a BioPaxParser over a reader, and
 * generatePathwayComponents then walks each pathway's steps, their interactions and, recursively,
 * the participants of those interactions. processEntity dispatches on the entity's class: physical
 * entities become Vertex objects through createVertices, interactions become one Edge each through
 * createEdges, and nested pathways become InterConnection records. The vertices, edges and
 * interConnections fields are replaced for each pathway and filled as side effects of this
 * recursion, so createSubgraph and processEntity depend on generatePathwayComponents having set
 * them first.
 */
package de.welmetec.hu.ppi.parser;

import de.welmetec.hu.ppi.parser.object.Edge;
import de.welmetec.hu.ppi.parser.object.ExternalRef;
import de.welmetec.hu.ppi.parser.object.Graph;
import de.welmetec.hu.ppi.parser.object.InterConnection;
import de.welmetec.hu.ppi.parser.object.Vertex;
import de.welmetec.hu.ppi.parser.object.VertexPair;
import de.welmetec.hu.ppi.parser.object.biopax.Attribute;
import de.welmetec.hu.ppi.parser.object.biopax.Biochemicalreaction;
import de.welmetec.hu.ppi.parser.object.biopax.Biosource;
import de.welmetec.hu.ppi.parser.object.biopax.Catalysis;
import de.welmetec.hu.ppi.parser.object.biopax.Complex;
import de.welmetec.hu.ppi.parser.object.biopax.Complexassembly;
import de.welmetec.hu.ppi.parser.object.biopax.Control;
import de.welmetec.hu.ppi.parser.object.biopax.Conversion;
import de.welmetec.hu.ppi.parser.object.biopax.Dna;
import de.welmetec.hu.ppi.parser.object.biopax.Entity;
import de.welmetec.hu.ppi.parser.object.biopax.Interaction;
import de.welmetec.hu.ppi.parser.object.biopax.Modulation;
import de.welmetec.hu.ppi.parser.object.biopax.Opencontrolledvocabulary;
import de.welmetec.hu.ppi.parser.object.biopax.Pathway;
import de.welmetec.hu.ppi.parser.object.biopax.Pathwaystep;
import de.welmetec.hu.ppi.parser.object.biopax.PhysicalEntitySubclass;
import de.welmetec.hu.ppi.parser.object.biopax.Physicalentity;
import de.welmetec.hu.ppi.parser.object.biopax.Physicalentityparticipant;
import de.welmetec.hu.ppi.parser.object.biopax.Physicalinteraction;
import de.welmetec.hu.ppi.parser.object.biopax.Protein;
import de.welmetec.hu.ppi.parser.object.biopax.Rna;
import de.welmetec.hu.ppi.parser.object.biopax.Sequenceparticipant;
import de.welmetec.hu.ppi.parser.object.biopax.Smallmolecule;
import de.welmetec.hu.ppi.parser.object.biopax.Transport;
import de.welmetec.hu.ppi.parser.object.biopax.Transportwithbiochemicalreaction;
import de.welmetec.hu.ppi.parser.object.biopax.Unificationxref;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 
 * Used to parse BioPAX files of pathways.
 *
 */
public class PathwayParser {

	/**
	 * Graphs from every file parsed by this instance accumulate here; nothing in this class clears
	 * the list.
	 */
	protected List<Graph> pathways = new ArrayList<Graph>();

	/**
	 * Vertices of the pathway being built, keyed by BioPAX id; a new map is made per pathway, and
	 * an id reached twice in one pathway replaces its earlier Vertex.
	 */
	protected Map<String, Vertex> vertices;

	/**
	 * Edges of the pathway being built, keyed by interaction id, with the same per-pathway
	 * lifetime as vertices.
	 */
	protected Map<String, Edge> edges;

	/**
	 * Unlike vertices, this map lives as long as the parser and collects vertices of all pathways
	 * and files.
	 */
	private Map<String, Vertex> processedVertices;

	private Map<String, Edge> processedEdges;

	/**
	 * Replaced on each generatePathway call, so getEntity lookups during graph building only
	 * resolve ids of the current file.
	 */
	protected BioPaxParser biopaxParser;

	// store all entity ids that were processed
	private Set<String> processedIds = new HashSet<String>();
	
	/**
	 * Nested pathway references met while walking the current pathway.
	 */
	protected List<InterConnection> interConnections;

	/**
	 * Passed unchanged to every BioPaxParser this instance creates.
	 */
	private boolean withPrefix; 
	
	/**
	 * Initiates a new parser for parsing pathway files.
	 * @param withPrefix information about whether the files use the prefixes used by the big BioPAX files.
	 */
	public PathwayParser(boolean withPrefix) {
		processedEdges = new HashMap<String, Edge>();
		processedVertices = new HashMap<String, Vertex>();
		this.withPrefix = withPrefix;
	}

	/**
	 * Parse a BioPAX file.
	 * The content is also parsed.
	 * 
	 * @param file BioPAX file to be parsed
	 * @throws FileNotFoundException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	public void parseFile(String file) throws FileNotFoundException, FileParsingException,
			InstantiationException, IllegalAccessException, ClassNotFoundException,
			InvocationTargetException, NoSuchMethodException{
		// Checked up front so a missing file fails with a FileNotFoundException naming the path.
		File f = new File(file);
		if (!f.exists())
			throw new FileNotFoundException("File " + file + "does not exist");

		generatePathway(new FileReader(f));
	}

	/**
	 * Parses multiple files in a directory.
	 * The content of the files is also parsed.
	 * 
	 * @param directory Directory, only files inside will be processed!
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws FileNotFoundException
	 */
	public void parseFiles(String directory) throws InstantiationException, IllegalAccessException,
	ClassNotFoundException, InvocationTargetException, NoSuchMethodException, FileParsingException, FileNotFoundException {
		// list() also returns names of subdirectories; a FileReader on one throws
		// FileNotFoundException, which ends the loop.
		File dir = new File(directory);
		String[] files = dir.list();
		// Declared outside the loop so the catch block can name the file that failed.
		int i = 0;
		try {
			for (i = 0; i < files.length; i++) {
				System.out.println("Process file: " + files[i]);
				generatePathway(new FileReader(new File(dir, files[i])));
			}
		} catch (FileParsingException e) {
			// Only the message is carried over into the new exception; the original stack trace is
			// not kept.
			throw new FileParsingException("In File: " + files[i] + " following error occured: " + e.getMessage());
		}
		System.out.println("processed " + files.length + " files");
	}

	/**
	 * For required attributes: an empty attribute throws with the given message instead of
	 * returning null.
	 */
	private String getFirstElement(Attribute attr, String message)
			throws FileParsingException {
		if (attr.size() == 0)
			throw new FileParsingException(message);
		return attr.get(0);
	}

	/**
	 * For optional attributes: an empty attribute yields null.
	 */
	private String getFirstElement(Attribute attr) {
		if (attr.size() != 0)
			return attr.get(0);
		return null;
	}

	private Attribute checkIfEmpty(Attribute attr, String message)
			throws FileParsingException {
		if (attr.size() == 0)
			throw new FileParsingException(message);
		return attr;
	}

	/**
	 * The method parses the entries in the BioPAX file and transforms them in an object oriented structure.
	 * Each entry is transformed in an object.
	 * If everything goes fine, the pathways have been generated.
	 * @throws FileParsingException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public void generatePathway(Reader reader) throws FileParsingException,
			InstantiationException, IllegalAccessException,
			ClassNotFoundException, InvocationTargetException,
			NoSuchMethodException {
		// Parse errors are logged or printed and swallowed, so a bad file leaves pathways
		// unchanged; only "No pathway found" reaches the caller, which parses the file again
		// with PathwayAbsentParser.
		try {
			// A fresh BioPaxParser per reader, so entries from earlier files are no longer
			// reachable through biopaxParser.
			biopaxParser = new BioPaxParser(reader, withPrefix);
			biopaxParser.generateEntries();
			generatePathwayComponents();
		} catch (FileParsingException e) {
			if (e.getMessage().equals("No pathway found"))
				throw e;
			Logger.getLogger(getClass()).error("", e);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Determines the elements of the pathway.
	 * For that it calls a number of other methods to process the entries.
	 * 
	 * @throws FileParsingException
	 */
	protected void generatePathwayComponents() throws FileParsingException {
		// Fails before any Graph is created, so a file with no pathway entry adds nothing to
		// pathways.
		if (!biopaxParser.getPathways().hasNext())
			throw new FileParsingException("No pathway found");
		// A second iterator is fetched because the first one served only for the emptiness test.
		Iterator<Entity> iterP = biopaxParser.getPathways();
		while (iterP.hasNext()) {
			Pathway pathway = (Pathway) iterP.next();
			// A missing pathway name throws and stops the remaining pathways of this file, while
			// Graphs already added for earlier pathways stay in the list.
			Graph graph = new Graph(getFirstElement(pathway.getName(),
					"Pathway (" + pathway.getIdString() + ") has no name"));
			graph.setId(pathway.getIdString());
			graph.setShortName(getFirstElement(pathway.getShortName()));
			// The organism reference is resolved to the biosource's name, or kept as the raw
			// string if it names no entity.
			graph.setOrganism(getOrganism(getFirstElement(pathway
					.getOrganism())));
			// Each Graph gets its own maps, so an entity reached in two pathways gets a separate
			// Vertex in each.
			vertices = new HashMap<String, Vertex>();
			edges = new HashMap<String, Edge>();
			interConnections = new ArrayList<InterConnection>();
			parsePathwayComponents(pathway.getPathwayComponents());
			
			// The maps are handed over after filling; the next iteration assigns new maps instead
			// of clearing these, so the Graph keeps its contents.
			graph.setVertices(vertices);
			graph.setEdges(edges);
			graph.setInterConnections(interConnections);
			pathways.add(graph);
		}
	}

	protected void parsePathwayComponents(Attribute pathwayComponents)
	throws FileParsingException {
		// An empty component list only warns; the Graph is still added with empty maps.
		if (pathwayComponents.size() == 0)
			System.err.println("Pathway is empty");
		
		for (String component : pathwayComponents) {
			// Each component must resolve to a Pathwaystep; any other entity class fails the cast
			// with a ClassCastException.
			Pathwaystep step = (Pathwaystep) biopaxParser
					.getEntity(component);
			// The same next-step list is attached to every edge built from this step's
			// interactions.
			Attribute nextSteps = step.getNextStep(); // -> ref to next Pathway-Steps

			// A step without interactions throws and stops the rest of the file.
			Attribute stepInteractions = checkIfEmpty(step
					.getStepInteractions(),
					"No Step-Interactions exist in Pathway-Step ("
							+ step.getIdString() + ")");
			createSubgraph(stepInteractions, nextSteps);
		}
	}

	protected List<String> createSubgraph(Attribute stepInteractions,
			Attribute nextSteps) throws FileParsingException {
		// Ids are collected in the order of stepInteractions; duplicates are kept.
		List<String> allVertices = new ArrayList<String>(); // collect Vertices from each structure
		// parse the pathway components
		for (String step : stepInteractions) {
			Entity tmp = biopaxParser.getEntity(step);
			allVertices.addAll(processEntity(tmp, nextSteps));
		}

		return allVertices;
	}


	/**
	 * Process a BioPAX entry.
	 * It creates vertices and edges for it and the connect them with the children of the entity.
	 * @param tmp Entry in BioPAX
	 * @param nextSteps Required for creating the edges.
	 * @return List of Ids of processed children of this entry.
	 * @throws FileParsingException
	 */
	public List<String> processEntity(Entity tmp, Attribute nextSteps)
			throws FileParsingException {
		// A null entity contributes no ids and creates nothing.
		List<String> left = new ArrayList<String>();
		if (tmp == null)
			return left;
		List<String> right = new ArrayList<String>();
		
		//determine the type of the entry
		if (tmp instanceof Conversion || tmp instanceof Biochemicalreaction
				|| tmp instanceof Complexassembly
				|| tmp instanceof Transport
				|| tmp instanceof Transportwithbiochemicalreaction) {
			// The branches are tried in order, so an entity whose class passes several instanceof
			// tests gets the first matching handling; Physicalinteraction is checked before the
			// plain Interaction case.
			Conversion conversion = (Conversion) tmp;
			// Recursion fills left with ids reached from the left participants and right with
			// those from the right ones; createEdges then pairs every left id with every right id.
			handleSubparts(conversion.getLeft(), conversion.getRight(), left, right);
			// The type is the controlled-vocabulary term of the interaction type, or the simple
			// class name such as "Biochemicalreaction" when none is given.
			String type = getInteractionType(getFirstElement(conversion.getInteractionType()));
			if (type == null)
				type = tmp.getClass().getSimpleName();
			// Conversions always get the LEFT direction ordinal; only catalysis reads an explicit
			// direction.
			int direction = Edge.EdgeDirection.LEFT.ordinal();
			handleEdges(left, right, (Physicalinteraction)tmp, type, direction, nextSteps);
		} else if (tmp instanceof Control || tmp instanceof Catalysis
				|| tmp instanceof Modulation) {
			Control control = (Control) tmp;
			// Controllers go to the left, the controlled side to the right. When the controlled
			// entry is itself a conversion, the recursion builds that conversion's edge and
			// returns its participant ids, so the control edge links controllers to the controlled
			// reaction's participants.
			handleSubparts(control.getController(), control.getControlled(), left, right);
			int direction = Edge.EdgeDirection.LEFT.ordinal();
			if (tmp instanceof Catalysis) {
				Catalysis catalysis = (Catalysis) control;
				// Cofactors are added to the left side next to the controllers.
				if (catalysis.getCofactor().size() != 0)
					left.addAll(createSubgraph(catalysis.getCofactor(), null));
				// the direction of the edge depends on the Direction information in catalysis
				// catalysis has implicit direction information in RDF file
				String d = getFirstElement(catalysis.getDirection());
				// if no direction information available, it is interpreted as a left direction
				if (d != null) {
					// For example "REVERSIBLE" maps to BOTH and "physiol-right-to-left" to RIGHT.
					direction = getDirection(d);
				}
			}
			// Same fallback as for conversions: vocabulary term first, class name otherwise.
			String type = getInteractionType(getFirstElement(control.getControlType()));
			if (type == null)
				type = tmp.getClass().getSimpleName();
			handleEdges(left, right, (Physicalinteraction)tmp, type, direction, nextSteps);
		} else if (tmp instanceof Physicalentityparticipant
				|| tmp instanceof Sequenceparticipant) {
			// The participant is resolved to its referenced physical entity, carrying the
			// participant's cellular location onto the vertex.
			Physicalentityparticipant pep = (Physicalentityparticipant) tmp;
			left.addAll(processPhysicalEntityParticipant(pep));
		} else if (tmp instanceof PhysicalEntitySubclass) {
			// Reached directly rather than through a participant, so the vertex gets no cellular
			// location.
			left.addAll(createVertices(tmp, null));
		} else if (tmp instanceof Complex) {
			left.addAll(createVertices(tmp, null));
		} else if (tmp instanceof Physicalinteraction) {
			Physicalinteraction pi = (Physicalinteraction) tmp;
			String type = getInteractionType(getFirstElement(pi.getInteractionType()));
			if (type == null)
				type = tmp.getClass().getSimpleName();
			// With no right side, createEdges links every pair of participants once.
			handleSubparts(pi.getParticipants(), null, left, null);
			handleEdges(left, null, pi, type, Edge.EdgeDirection.BOTH.ordinal(), nextSteps);
		} else if (tmp instanceof Interaction) {
			Interaction i = (Interaction) tmp;
			handleSubparts(i.getParticipants(), null, left, null);
			String type = tmp.getClass().getSimpleName();
			handleEdges(left, null, i, type, Edge.EdgeDirection.BOTH.ordinal(), nextSteps);
		} else if (tmp instanceof Pathway) {
			// Nested pathways are recorded but not expanded and contribute no ids to the caller.
			InterConnection interConnection = new InterConnection();
			interConnection.setPathway(tmp.getIdString());
			interConnections.add(interConnection);
		} else {
			throw new FileParsingException("Unhandeld connection or meta vertex type: "
							+ tmp.getClass().getSimpleName() + " " + tmp.getIdString());
		}
		// Right ids are appended after left so the caller sees all participants, e.g. left [A, B]
		// and right [C] return [A, B, C].
		left.addAll(right);

		return left;
	}


	/**
	 * leftSpecies must not be null; a null rightSpecies leaves right untouched, which lets callers
	 * pass a null right list.
	 */
	public void handleSubparts(Attribute leftSpecies, Attribute rightSpecies, List<String> left, List<String> right) throws FileParsingException {
		if (leftSpecies.size() != 0)
			left.addAll(createSubgraph(leftSpecies, null));
		
		if (rightSpecies != null && rightSpecies.size() != 0)
			right.addAll(createSubgraph(rightSpecies, null));
	}
	
	public void handleEdges(List<String> left, List<String> right,
			Interaction i, String type, int direction, Attribute nextSteps) {
		// An interaction reached twice, for example as the controlled side of two controls, is
		// rebuilt and replaces its earlier edge under the same id.
		Edge newEdge = createEdges(left, right, i, type, direction, nextSteps);
		edges.put(newEdge.getId(), newEdge);
		processedEdges.put(newEdge.getId(), newEdge);
		processedIds.add(i.getIdString());
	}

	
	/**
	 * Resolves a vocabulary reference to its first term; an id that names no entity is returned as
	 * is, so a literal term also works. An entity of another class fails the cast.
	 */
	private String getInteractionType(String tmp)
			throws FileParsingException {
		if (tmp == null )
			return null;
		Opencontrolledvocabulary type = (Opencontrolledvocabulary) biopaxParser
				.getEntity(tmp);
		if (type == null) {
			return tmp;
		}
		return getFirstElement(type.getTerm(),
				"Expected the attribute term in entity openControlledVocabulary");
	}

	/**
	 * Same resolution as getInteractionType, applied to cellular location references.
	 */
	private String getCellularLocation(String tmp)
			throws FileParsingException {
		if (tmp == null)
			return null;
		Opencontrolledvocabulary location = (Opencontrolledvocabulary) biopaxParser
				.getEntity(tmp);
		if (location == null) {
			return tmp;
		}
		return getFirstElement(location.getTerm(),
				"Expected the attribute term in entity openContolledVocabulary");
	}

	/**
	 * Resolves a biosource reference to its first name, or returns the raw string when it names no
	 * entity.
	 */
	private String getOrganism(String tmp) throws FileParsingException {
		if (tmp == null) return null;

		Biosource bioSource = (Biosource) biopaxParser.getEntity(tmp);
		if (bioSource == null)
			return tmp;
		return getFirstElement(bioSource.getName(),
				"Expected the attribute name in entity bioSource");
	}

	protected List<String> createVertices(Entity tmp, String cellularLocation)
			throws FileParsingException {
		// For a complex the list holds the complex id first and then its parts' ids, e.g. complex
		// X with components P1 and P2 yields [X, P1, P2].
		List<String> ids = new ArrayList<String>();
		String className = tmp.getClass().getSimpleName();
		// Only these four subclasses and Complex record an organism and a cellular location.
		if (tmp instanceof Dna
				|| tmp instanceof Rna
						|| tmp instanceof Protein
						|| tmp instanceof Smallmolecule) {
			PhysicalEntitySubclass pes = (PhysicalEntitySubclass) tmp;
			Vertex vertex = new Vertex(pes.getIdString());
			setName(vertex, pes.getName(), pes.getShortName());
			vertex.setOrganism(getOrganism(getFirstElement(pes
					.getOrganism())));
			vertex.setType(className);
			vertex.setCellularLocation(cellularLocation);			
			setUnificationXref(tmp, vertex);
			vertices.put(vertex.getId(), vertex);
			processedVertices.put(vertex.getId(), vertex);
			ids.add(vertex.getId());
		} else if (tmp instanceof Complex) {
			Complex complex = (Complex) tmp;
			Vertex vertex = new Vertex(complex.getIdString());
			setName(vertex, complex.getName(), complex.getShortName());
			vertex.setOrganism(getOrganism(getFirstElement(complex
					.getOrganism())));
			vertex.setType(className);
			vertex.setCellularLocation(cellularLocation);
			setUnificationXref(tmp, vertex);
			vertex.setComplex(true);
			if (complex.getComponents().size() != 0)
				vertex.setComplexParts(createSubgraph(complex.getComponents(), null));
			vertices.put(vertex.getId(), vertex);
			processedVertices.put(vertex.getId(), vertex);
			ids.add(vertex.getId());
			// Part ids are returned along with the complex, so edges of the enclosing interaction
			// connect to each part as well as to the complex.
			for (int i = 0; i < vertex.getComplexPartsSize(); i++) {
				ids.add(vertex.getComplexPart(i));
			}
		} else if (tmp instanceof Physicalentity) {
			// A generic physical entity gets neither organism nor cellular location.
			Physicalentity pe = (Physicalentity) tmp;
			Vertex vertex = new Vertex(pe.getIdString());
			setName(vertex, pe.getName(), pe.getShortName());
			vertex.setType(className);
			setUnificationXref(tmp, vertex);
			vertices.put(vertex.getId(), vertex);
			processedVertices.put(vertex.getId(), vertex);
			ids.add(vertex.getId());
		} else {
			throw new FileParsingException("Unhandeld vertex type: "
					+ className + " " + tmp.getIdString());
		}
		return ids;
	}

	public List<String> processPhysicalEntityParticipant(Physicalentityparticipant pep)
			throws FileParsingException {
		List<String> ids = new ArrayList<String>();
		// The location is resolved before the entity so it can be passed into createVertices.
		String cellularLocation = getCellularLocation(getFirstElement(pep
				.getCellularLocation()));
		if (pep.getPhysicalEntity().size() != 0) {
			// Only the first referenced physical entity is used; further references are ignored.
			Entity tmp = biopaxParser.getEntity(pep.getPhysicalEntity().get(0));
			if (tmp != null)
				ids.addAll(createVertices(tmp, cellularLocation));
			else
				System.err.println("Reference to a non existing physical entity found: " + 
						pep.getPhysicalEntity().get(0));
		} else {
			System.err.println("A physical entity was not specified");
		}
		return ids;
	}

	/**
	 * Only unification xrefs with both a database and an id become external references; other xref
	 * kinds are skipped.
	 */
	protected void setUnificationXref(Entity tmp, Vertex vertex) {
		Attribute xrefs = tmp.getXref();
		for (String xref : xrefs) {
			Entity ref = biopaxParser.getEntity(xref);
			if (ref instanceof Unificationxref) {
				Unificationxref uniXref = (Unificationxref)ref;
				String db = null; String id = null;
				db = getFirstElement(uniXref.getDb());
				id = getFirstElement(uniXref.getId());
				if (db != null && id != null)
					vertex.addExternalRef(new ExternalRef(db, id));
			}
		}
	}

	/**
	 * The full name wins; with only a short name it serves as both name and short name; with
	 * neither the vertex keeps no name.
	 */
	private void setName(Vertex vertex, Attribute name, Attribute shortName) {
		if (name.size() != 0) {
			vertex.setName(name.get(0));
			vertex.setShortName(getFirstElement(shortName));
		} else if (shortName.size() != 0) {
			String both = shortName.get(0);
			vertex.setName(both);
			vertex.setShortName(both);
		} else {
			System.err.println("No name specified for entity: " + vertex.getId());
		}
	}

	/**
	 * One Edge per interaction holding vertex pairs. With a right side it is the cross product,
	 * e.g. left [A, B] and right [C, D] give A-C, A-D, B-C, B-D; without one each unordered pair
	 * appears once, e.g. [A, B, C] gives A-B, A-C, B-C. An empty left list gives no pairs.
	 */
	public Edge createEdges(List<String> left, List<String> right,
			Interaction i, String type, int direction, Attribute nextSteps) {
		Edge edge = new Edge(i.getIdString());
		edge.setName(getFirstElement(i.getName()));
		edge.setShortName(getFirstElement(i.getShortName()));
		edge.setType(type);
		edge.setDirection(direction);
		edge.setNextSteps(nextSteps);

		if (right != null) {
			for (String start : left)
				for (String end : right) {
					VertexPair pair = new VertexPair();
					pair.setStart(start);
					pair.setEnd(end);
					edge.addVertexPair(pair);
				}
		} else {
			for (int start = 0; start < left.size(); start++)
				for (int end = start + 1; end < left.size(); end++) {
					VertexPair pair = new VertexPair();
					pair.setStart(left.get(start));
					pair.setEnd(left.get(end));
					edge.addVertexPair(pair);
				}
		}

		return edge;
	}

	/**
	 * Matching is case-insensitive; any value not listed falls back to LEFT.
	 */
	public int getDirection(String direction) {
		int value = Edge.EdgeDirection.LEFT.ordinal();
		direction = direction.toLowerCase();
		if (direction.equals("reversible")) {
			value = Edge.EdgeDirection.BOTH.ordinal();
		} else if (direction.equals("physiol-left-to-right") || direction.equals("irreversible-left-to-right")) {
			value = Edge.EdgeDirection.LEFT.ordinal();
		} else if (direction.equals("physiol-right-to-left") || direction.equals("irreversible-right-to-left")) {
			value = Edge.EdgeDirection.RIGHT.ordinal();
		}
		return value;
	}

	public int getPathwaysSize() {
		return pathways.size();
	}

	/**
	 * The index must lie between zero and getPathwaysSize() minus one.
	 */
	public Graph getPathway(int index) {
		return pathways.get(index);
	}

	public static void main(String[] args) throws FileNotFoundException, FileParsingException, InstantiationException, IllegalAccessException, ClassNotFoundException, InvocationTargetException, NoSuchMethodException {
		PathwayParser parser = new PathwayParser(true);
		parser.parseFile("inoh/BMP2_signaling_TAK1.owl");
	}
}
