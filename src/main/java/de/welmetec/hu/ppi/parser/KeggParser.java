package de.welmetec.hu.ppi.parser;

import de.welmetec.hu.ppi.kegg.KEGGLocator;
import de.welmetec.hu.ppi.kegg.KEGGPortType;
import de.welmetec.hu.ppi.parser.object.Edge;
import de.welmetec.hu.ppi.parser.object.ExternalRef;
import de.welmetec.hu.ppi.parser.object.Graph;
import de.welmetec.hu.ppi.parser.object.InterConnection;
import de.welmetec.hu.ppi.parser.object.Vertex;
import de.welmetec.hu.ppi.parser.object.VertexPair;
import de.welmetec.hu.ppi.parser.object.kgml.Entry;
import de.welmetec.hu.ppi.parser.object.kgml.Pathway;
import de.welmetec.hu.ppi.parser.object.kgml.Reaction;
import de.welmetec.hu.ppi.parser.object.kgml.Relation;
import de.welmetec.hu.ppi.tool.ProgressCounter;
import de.welmetec.hu.ppi.tool.ThreadPoolManager;
import de.welmetec.hu.ppi.tool.WebSiteParsingException;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;

/**
 * Extracts the interactions and all necessary information of vertices from KEGG.
 * 
 */
public class KeggParser {
	
	/**
 	 * The reference to the waited result.
 	 *
 	 */
	private class Result {
		private Vertex vertex;
		
		/**
		 * Initializes with the given {@link Vertex}.
		 * 
		 * @param vertex the vertex to store
		 */
		public Result(Vertex vertex) {
			this.vertex = vertex;
		}
		
		/**
		 * Returns the vertex.
		 * 
		 * @return vertex
		 */
		public Vertex getVertex() {
			return vertex;
		}
	}
	
	/**
	 * Represents a task that should be execute via a future object.
	 * 
	 *
	 */
	private class Task implements Callable<Result> {
		private Entry entry;
		
		/**
		 * Initializes the task with the given {@link Entry}.
		 * @param entry
		 */
		public Task(Entry entry) {
			this.entry = entry;
		}
		
		/**
		 * Runs the task and returns the result. 
		 * 
		 * @return result
		 */
		@Override
		public Result call() {
			return new Result(processNode(entry));
		}
		
	}
	
	/** Stores the pathway. */
	private Graph pathway;
	/** Stores the parsed KGML pathway. */
	private Pathway kgmlPathway;
	/** Used for the parsing of the KGML. */
	private KgmlParser kgmlParser;
	private boolean withPrefix;
	/** Stores all references for reactions that link these reactions to vertices. */
	private Map<String, List<Vertex>> reactionsCatalysts;
	private Map<String, List<Vertex>> compounds;
	private Map<String, String> maps;
	/** Used for the multithreading. */
	private ThreadPoolManager<Task, Result> threads;
	/** Used for accessing the KEGG SOAP service. */
	private KEGGPortType serv;
	/** Constant to extract the "real" name of an entry. */
	private static final String NAME = "NAME";
	/** Constant to extract the definition of an entry. */
	private static final String DEFINITION = "DEFINITION";
	/** Constant to extract the chromosomal position of an entry. */
	private static final String POSITION = "POSITION";
	/** Constant to extract the external references in the database. */
	private static final String DBLINKS = "DBLINKS";
	/** Constant to extract the amino acid sequence. */
	private static final String AASEQ = "AASEQ";
	/** Constant to store the maximum number of threads. */
	private static final int MAX_NUMBER_OF_THREADS = 20;
	/** Constant to store the number of tries that should be done if an error occurs. */
	private static final int MAX_NUMBER_OF_TRIES = 10;
	/**
	 * Based on this id, each interaction created from a relation gets an individual id.
	 */
	private int uniqueInteractionId;
	/** Id of the plugin. */
	private ProgressCounter.PATHWAY_PLUGIN_ID ppId;
	/** Counter that indicates the progress. */
	private ProgressCounter progressCounter;
	
	/**
	 * Initializes the parser and connects to KEGG.
	 * 
	 * @param withPrefix use prefixes
	 * @param ppId id of the plugin
	 * @throws ServiceException cannot open a connection to KEGG
	 */
	public KeggParser(boolean withPrefix, ProgressCounter.PATHWAY_PLUGIN_ID ppId) throws ServiceException {
		KEGGLocator locator = new KEGGLocator();
		serv = locator.getKEGGPort();
		reactionsCatalysts = new HashMap<String, List<Vertex>>();
		compounds = new HashMap<String, List<Vertex>>();
		maps = new HashMap<String, String>();
		threads = new ThreadPoolManager<Task, Result>(MAX_NUMBER_OF_THREADS);
		this.withPrefix = withPrefix;
		uniqueInteractionId = 0;
		this.ppId = ppId;
		progressCounter = ProgressCounter.getInstance();
	}
	
	/**
	 * Starts the parsing of the pathway.
	 * 
	 * @param input reader to the KEGG XML file
	 * @throws FileNotFoundException file descriptor not found
	 * @throws FileParsingException file don't comply to the schema or is not well-formed
	 * @throws InterruptedException the multithreading process was interrupted
	 * @throws ExecutionException a waited event occurs error
	 */
	public void generatePathway(Reader input) throws FileNotFoundException, FileParsingException, InterruptedException,
			ExecutionException {
		kgmlParser = new KgmlParser(input, withPrefix, ppId);
		kgmlParser.generateEntries();
		kgmlPathway = kgmlParser.getPathway();
		pathway = new Graph(kgmlPathway.getTitle());
		pathway.setId(kgmlPathway.getName());
		pathway.setShortName(kgmlPathway.getName());
		progressCounter.resetCounter(ppId);
		// The limit counts one step per entry, reaction and relation, which matches the three
		// increment sites. Entries still pending at shutdown are counted when they are submitted,
		// not when they finish.
		progressCounter.setLimit(ppId, kgmlPathway.getEntriesSize() + kgmlPathway.getReactionSize() 
				+ kgmlPathway.getRelationsSize());
		Iterator<String> entries = kgmlPathway.getEntries();
		while (entries.hasNext()) {
			Task task = new Task(kgmlPathway.getEntry(entries.next()));
			// A non-null future means a finished task was handed back. Blocking on its result here
			// adds the vertex on the calling thread.
			Future<Result> completed = threads.addTask(task);
			if (completed != null) {
				Vertex vertex = completed.get().getVertex();
				if (vertex != null) {
					synchronized (pathway) {
						pathway.addVertex(vertex);	
					}
				}
			}
			progressCounter.incrementCounter(ppId);
		}
		// Reactions and relations read maps, compounds and reactionsCatalysts and look up vertices
		// in the graph. Every node task must therefore be drained below before either loop starts.
		threads.shutdown();
		
		// process the tasks that are not finished yet
		while (threads.getFuturesSize() > 0) {
			Future<Result> completed = threads.popResult();
			Vertex vertex = completed.get().getVertex();
			if (vertex != null) {
				synchronized (pathway) {
					pathway.addVertex(vertex);
				}
			}
		}

		// extract reactions
		Iterator<String> reactions = kgmlPathway.getReactions();
		while (reactions.hasNext()) {
			pathway.addAllEdges(processReaction(kgmlPathway.getReaction(reactions.next())));
			progressCounter.incrementCounter(ppId);
		}
		
		// extract relations
		for (int i = 0; i < kgmlPathway.getRelationsSize(); i++) {
			Edge edge = processRelation(kgmlPathway.getRelation(i));
			if (edge != null) {
				pathway.addEdge(edge);
			}
			progressCounter.incrementCounter(ppId);
		}
	}
	
	/**
	 * Extracts all information of the given {@link Relation} and returns its representation as an {@link Edge}.
	 * @param relation 
	 * @return edge
	 */
	protected Edge processRelation(Relation relation) {
		if (relation.getType().equalsIgnoreCase("maplink")) {
			// An inter-connection is created only when exactly one end of the relation is a map.
			// Links between two maps or between two non-maps are dropped.
			if (maps.containsKey(relation.getEntry1()) && maps.containsKey(relation.getEntry2())) {
				return null;
			} else if (!maps.containsKey(relation.getEntry1()) && !maps.containsKey(relation.getEntry2())) {
				return null;
			}
			String pathwayId;
			String intermediate;
			if (maps.containsKey(relation.getEntry1())) {
				pathwayId = maps.get(relation.getEntry1());
				if (pathway.getVertex(relation.getEntry2()) != null) {
					intermediate = relation.getEntry2();
				} else {
					intermediate = null;
				}
			} else {
				pathwayId = maps.get(relation.getEntry2());
				if (pathway.getVertex(relation.getEntry1()) != null) {
					intermediate = relation.getEntry1();
				} else {
					intermediate = null;
				}
			}
			InterConnection interConnection = new InterConnection();
			interConnection.setPathway(pathwayId);
			interConnection.setIntermediate(intermediate);
			pathway.addInterConnection(interConnection);
			return null;
		}
		// Relation edges get sequential ids starting at 0 that are unique within this parser
		// instance. Maplink relations return before this line, so they consume no id.
		Edge edge = new Edge("" + (uniqueInteractionId++));
		edge.setName(relation.getType());
		if (relation.getType().equalsIgnoreCase("ECrel")) {
			// TODO: ECrel is ambivalent. Maybe manage the ambivalent interactions
			edge.setDirection(Edge.EdgeDirection.LEFT.ordinal());
			edge.setType(relation.getType());
			// For each subtype, both relation entries are linked to the vertex named by the
			// subtype value. Pairs with a missing vertex are skipped, so the edge may end up with
			// no pairs.
			for (int i = 0; i < relation.getSubtypesSize(); i++) {
				Vertex start = pathway.getVertex(relation.getEntry1());
				Vertex end = pathway.getVertex(relation.getSubtype(i).getValue());
				VertexPair pair = getVertexPair(start, end);
				if (pair != null) {
					edge.addVertexPair(pair);
				}
				start = pathway.getVertex(relation.getEntry2());
				end = pathway.getVertex(relation.getSubtype(i).getValue());
				pair = getVertexPair(start, end);
				if (pair != null) {
					edge.addVertexPair(pair);
				}
			}
		} else if (relation.getType().equalsIgnoreCase("PPrel")) {
			edge.setDirection(Edge.EdgeDirection.LEFT.ordinal());
			for (int i = 0; i < relation.getSubtypesSize(); i++) {
				if (relation.getSubtype(i).getName().equals("compound")) {
					edge.setType(relation.getType());
					Vertex start = pathway.getVertex(relation.getEntry1());
					Vertex end = pathway.getVertex(relation.getSubtype(i).getValue());
					VertexPair pair = getVertexPair(start, end);
					if (pair != null) {
						edge.addVertexPair(pair);
					}
					start = pathway.getVertex(relation.getEntry2());
					end = pathway.getVertex(relation.getSubtype(i).getValue());
					pair = getVertexPair(start, end);
					if (pair != null) {
						edge.addVertexPair(pair);
					}
				} else {
					// With several non-compound subtypes the edge type is the last one seen, and
					// the same entry1-entry2 pair is added once per subtype.
					edge.setType(relation.getSubtype(i).getName());
					Vertex start = pathway.getVertex(relation.getEntry1());
					Vertex end = pathway.getVertex(relation.getEntry2());
					VertexPair pair = getVertexPair(start, end);
					if (pair != null) {
						edge.addVertexPair(pair);
					}
				}
			}
		} else if (relation.getType().equalsIgnoreCase("GErel")) {
			// TODO: GErel ambivalent 
			edge.setDirection(Edge.EdgeDirection.LEFT.ordinal());
			for (int i = 0; i < relation.getSubtypesSize(); i++) {
				// The edge type is set by the last subtype, and the entry1-entry2 pair is repeated
				// once per subtype.
				edge.setType(relation.getSubtype(i).getName());
				Vertex start = pathway.getVertex(relation.getEntry1());
				Vertex end = pathway.getVertex(relation.getEntry2());
				VertexPair pair = getVertexPair(start, end);
				if (pair != null) {
					edge.addVertexPair(pair);
				}
			}
		} else if (relation.getType().equalsIgnoreCase("PCrel")) {
			edge.setDirection(Edge.EdgeDirection.BOTH.ordinal());
			edge.setType("protein-compound interaction");
			Vertex start = pathway.getVertex(relation.getEntry1());
			Vertex end = pathway.getVertex(relation.getEntry2());
			VertexPair pair = getVertexPair(start, end);
			if (pair != null) {
				edge.addVertexPair(pair);
			}
		}
		return edge;
	}
	
	/**
	 * Processes the given {@link Reaction} and returns its representation as a list of {@link Edge}s.
	 * 
	 * @param reaction
	 * @return list of edges
	 */
	protected List<Edge> processReaction(Reaction reaction) {
		List<Edge> edges = new ArrayList<Edge>();

		// Null when no entry lists this reaction. In that case no catalysis edge is made and
		// distances ignore catalysts.
		List<Vertex> catalysts = reactionsCatalysts.get(reaction.getName());
		
		List<Vertex> substrates = new ArrayList<Vertex>();
		for (int i = 0; i < reaction.getSubstratesSize(); i++) {
			List<Vertex> possibleCompounds = compounds.get(reaction.getSubstrate(i));
			if (possibleCompounds != null) {
				// Substrates or products with no compound vertex are left out instead of failing
				// the reaction.
				substrates.add(chooseClosestCompound(possibleCompounds, reaction.getSubstrates(), reaction.getSubstrate(i),
						catalysts));	
			} 
		}
		
		List<Vertex> products = new ArrayList<Vertex>();
		for (int i = 0; i < reaction.getProductsSize(); i++) {
			List<Vertex> possibleCompounds = compounds.get(reaction.getProduct(i));
			if (possibleCompounds != null) {
				products.add(chooseClosestCompound(possibleCompounds, reaction.getProducts(), reaction.getProduct(i), catalysts));	
			}
		}
		
		int direction;
		if (reaction.isReversible()) {
			direction = Edge.EdgeDirection.BOTH.ordinal();
		} else {
			direction = Edge.EdgeDirection.LEFT.ordinal();
		}
		edges.add(createEdge(substrates, products, "biochemical reaction", reaction.getName(), direction));
		if (catalysts != null) {
			// The catalysis edge links each catalyst to every substrate and product. This reuses
			// the substrate list after the reaction edge has been built from it, so the edge pairs
			// must already be copied by then.
			substrates.addAll(products);
			edges.add(createEdge(catalysts, substrates, "catalysis", reaction.getName() + " catalysis", Edge.EdgeDirection.LEFT.ordinal()));
		}
		
		return edges;
	}
	
	/**
	 * Returns a pair of the ids of the given vertices, or null if one of them is missing.
	 * 
	 * @param start start vertex
	 * @param end end vertex
	 * @return vertex pair or null
	 */
	private VertexPair getVertexPair(Vertex start, Vertex end) {
		if (start != null && end != null) {
			VertexPair pair = new VertexPair();
			pair.setStart(start.getId());
			pair.setEnd(end.getId());
			return pair;
		}
		return null;
	}
	
	/**
	 * Creates an edge that connects every vertex of the left list with every vertex of the right list.
	 * 
	 * @param left start vertices
	 * @param right end vertices
	 * @param type type of the edge
	 * @param name name of the edge
	 * @param direction direction of the edge
	 * @return edge
	 */
	protected Edge createEdge(List<Vertex> left, List<Vertex> right, String type, String name, int direction) {
		Edge edge = new Edge(name);
		edge.setType(type);
		edge.setDirection(direction);
		for (Vertex start: left) {
			for (Vertex end: right) {
				VertexPair pair = getVertexPair(start, end);
				if (pair != null) {
					edge.addVertexPair(pair);
				}
			}
		}
		return edge;
	}
	
	/**
	 * Chooses among several vertices representing the same compound the one with the smallest summed
	 * distance to the catalysts and the other compounds of the reaction.
	 * 
	 * @param compounds vertices which are possible
	 * @param otherCompounds other compounds which are located in the reaction
	 * @param currentId id of the current compound which will be chosen
	 * @param catalysts vertices that catalyze this reaction
	 * @return closest compound
	 */
	protected Vertex chooseClosestCompound(List<Vertex> compounds, List<String> otherCompounds, String currentId, 
			List<Vertex> catalysts) {
		// With one candidate it is returned without measuring. Otherwise the winner has the lowest
		// sum of distances to all catalysts plus all other reaction compounds. On ties the
		// earliest candidate wins.
		if (compounds.size() == 1) {
			return compounds.get(0);
		}
		double minDist = Double.MAX_VALUE;
		Vertex closestCompound = compounds.get(0);
		for (Vertex currentCompound: compounds) {
			
			double tmpDist = 0;
			
			// consider distance to the catalysts 
			if (catalysts != null) {
				for (Vertex catalyst: catalysts) {
					tmpDist += distance(currentCompound.getX(), currentCompound.getY(), catalyst.getX(),
							catalyst.getY());
				}	
			}
			
			// consider distance to other compounds in the reaction
			for (String other: otherCompounds) {
				if (other.equals(currentId)) {
					continue;
				}
				tmpDist += getDistance(currentCompound, other, catalysts);
			}
			
			if (tmpDist < minDist) {
				minDist = tmpDist;
				closestCompound = currentCompound;
			}
		}
		return closestCompound;
	}
	
	/**
	 * Calculates the distance between the given vertex and the vertices which represent the given compound.
	 * 
	 * @param current current vertex
	 * @param other name of the other compound
	 * @param catalysts vertices which catalyze a reaction
	 * @return minimum distance
	 */
	private double getDistance(Vertex current, String other, List<Vertex> catalysts) {
		List<Vertex> otherCompounds = compounds.get(other);
		// An unknown compound adds nothing to the sum. When there are several copies and catalysts
		// are known, the copy nearest the catalysts is used. With no catalysts, the nearest copy
		// is used.
		if (otherCompounds == null) { 
			return 0;
		} else if (otherCompounds.size() == 1) {
			return distance(current.getX(), current.getY(), otherCompounds.get(0).getX(), otherCompounds.get(0).getY());
		} else if (catalysts != null) {
			// The empty list and null id mean the choice here depends on catalysts only, which
			// keeps the recursion from coming back into this method.
			Vertex chosen = chooseClosestCompound(otherCompounds, new ArrayList<String>(0), null, catalysts);
			return distance(current.getX(), current.getY(), chosen.getX(), chosen.getY());
		}
		double minDist = Double.MAX_VALUE;
		for (Vertex otherCompound: otherCompounds) {
			double tmpDist = 0;
			tmpDist = distance(current.getX(), current.getY(), otherCompound.getX(), otherCompound.getY());
			if (tmpDist < minDist) {
				minDist = tmpDist;
			}
		}
		return minDist;
	}
	
	/**
	 * Returns the distance between the given coordinates.
	 * 
	 * @param fromX x coordinate of the first point
	 * @param fromY y coordinate of the first point
	 * @param toX x coordinate of the second point
	 * @param toY y coordinate of the second point
	 * @return distance between the points
	 */
	private double distance(int fromX, int fromY, int toX, int toY) {
		// The squares are computed in int before widening. For example, points (0,0) and (3,4)
		// give sqrt(9+16) = 5.0.
		return Math.sqrt((fromX - toX) * (fromX - toX) + (fromY - toY) * (fromY - toY));
	}
	
	/**
	 * Extracts all information of the given {@link Entry} and returns its representation as a {@link Vertex}.
	 * 
	 * @param entry
	 * @return vertex
	 */
	protected Vertex processNode(Entry entry) {		
		// Map entries produce no vertex. They only record their pathway name, which
		// processRelation uses to turn maplink relations into inter-connections. The shared maps
		// are written from pool threads, hence the locks here and below.
		if (entry.getType().equals("map")) {
			synchronized (maps) {
				maps.put(entry.getId(), entry.getName());
			}
			return null;
		}
		
		Vertex vertex = new Vertex(entry.getId());
		vertex.setType(entry.getType());
		if (!entry.getType().equals("group")) {
			// Space-separated references without their own database prefix take the prefix of the
			// first reference in the name. For "a:1 2" the second token becomes "a:2", and
			// position then points at that colon.
			if (entry.getName() != null && entry.getName().contains(":")) {
				String[] refs = entry.getName().split(" ");
				for (int i = 0; i < refs.length; i++) {
					ExternalRef ref = new ExternalRef();
					int position = refs[i].indexOf(":");
					if (position == -1) {
						String prefix = entry.getName().substring(0, entry.getName().indexOf(":") + 1);
						refs[i] = prefix + refs[i];
						position = prefix.length() - 1;
					}
					ref.setDb(refs[i].substring(0, position));
					ref.setId(refs[i].substring(position + 1));
					vertex.addExternalRef(ref);
				}
			}
		} 
		
		if (entry.getType().equals("group")) {
			vertex.setType("complex");
		} else {
			// extract additional information about the node via KEGG SOAP service
			
			if (entry.getType().equals("compound")) {
				// Several vertices can stand for the same compound name; processReaction later
				// picks one of them by its layout distance.
				synchronized (compounds) {
					List<Vertex> tmp = compounds.get(entry.getName());
					if (tmp == null) {
						compounds.put(entry.getName(), (tmp = new ArrayList<Vertex>()));
					}
					tmp.add(vertex);
				}
			}
			// try to receive the information up to n times because of an error
			int countOfTries = 0;
			boolean success = false;
			while (!success && countOfTries < MAX_NUMBER_OF_TRIES) {
				try {
					getAdditionalData(vertex, entry);
					success = true;
				} catch (Exception e) {
					countOfTries++;
				}
			}
			if (!success) {
				Logger.getLogger(getClass()).warn("Could not fetch details for entry " + entry.getId() + " "
						+ entry.getName());
			}
		}	
		
		// A negative coordinate leaves the vertex's own default in place.
		if (entry.getX() >= 0) {
			vertex.setX(entry.getX());
		}
		if (entry.getY() >= 0) {
			vertex.setY(entry.getY());
		}
		
		// add vertex to the complex
		if (entry.getComponentsSize() != 0) {
			vertex.setComplex(true);
			for (int i = 0; i < entry.getComponentsSize(); i++) {
				// check first if entry is available and no map (maps can be complex parts but get no vertex)
				if (kgmlPathway.getEntry(entry.getComponent(i)) != null
						&& !kgmlPathway.getEntry(entry.getComponent(i)).getType().equals("map")) {
					vertex.addComplexPart(entry.getComponent(i));	
				}
			}
		}
		for (int i = 0; i < entry.getReactionsSize(); i++) {
			synchronized (reactionsCatalysts) {
				List<Vertex> tmp = reactionsCatalysts.get(entry.getReaction(i));
				if (tmp == null) {
					reactionsCatalysts.put(entry.getReaction(i), (tmp = new ArrayList<Vertex>()));
				}
				tmp.add(vertex);
			}
		}
		
		return vertex;
	}
	
	/**
	 * Extracts all information of the given {@link Entry} (via KEGG SOAP service) and adds
	 * it to the given {@link Vertex}. 
	 * 
	 * @param vertex 
	 * @param entry
	 * @throws RemoteException a error during the connect to the KEGG serivce
	 */
	protected void getAdditionalData(Vertex vertex, Entry entry) throws RemoteException {
		// The keys NAME, DEFINITION and the others are matched in the upper case KEGG writes them
		// in; the values keep their case. Records inside one reply are split on "///", and the
		// values from every record are pooled in the lists below.
		List<String> results = Arrays.asList(serv.bget(entry.getName()).trim().split("///"));
		List<String> names = new ArrayList<String>();
		List<String> references = new ArrayList<String>();
		// Only the first position becomes the vertex position; each further one is appended after
		// a space, so two positions "1q" and "2p" give "1q 2p".
		List<String> chromosomalPositions = new ArrayList<String>();
		List<String> aaSeqs = new ArrayList<String>();
		for (String result: results) {
			names.addAll(extractValues(result, NAME));
			// Names come before definitions, so the first name of the first record becomes the
			// vertex name and everything after it becomes a synonym.
			names.addAll(extractValues(result, DEFINITION));
			references.addAll(extractValues(result, DBLINKS));
			chromosomalPositions.addAll(extractValues(result, POSITION));
			aaSeqs.addAll(extractValues(result, AASEQ));
		}
			
		if (names.size() == 0) {
			// use name from KGML file
			vertex.setName(entry.getName());
		} else {
			vertex.setName(names.get(0));	
			// add all other names as synonyms
			for (int i = 1; i < names.size(); i++) {
				vertex.addSynonym(names.get(i));
			}
		}
		
		if (references.size() != 0) {
			List<ExternalRef> externalRefs = new ArrayList<ExternalRef>();
			// convert references to a XML schema comply format
			for (String reference: references) {
				// update the references
				String[] refs = reference.split(":");
				if (refs.length == 1) {
					if (externalRefs.size() != 0) {
						// Commas and semicolons become spaces, so an id list such as "1,2;3" is
						// stored as one id of space-separated values.
						refs[0] = refs[0].replaceAll("[,;]", " ");
						ExternalRef xref = externalRefs.get(externalRefs.size() - 1);
						xref.setId(xref.getId() + " " + refs[0].trim());
					}
				} else {
					refs[1] = refs[1].replaceAll("[,;]", " ");
					externalRefs.add(new ExternalRef(refs[0].trim(), refs[1].trim()));
				}
			}
			
			for (ExternalRef xref: externalRefs) {
				vertex.addExternalRef(xref);
			}
		}
		
		if (chromosomalPositions.size() != 0) {
			vertex.setChromosomalPosition(chromosomalPositions.get(0));
			for (int i = 1; i < chromosomalPositions.size(); i++) {
				vertex.setChromosomalPosition(vertex.getChromosomalPosition() + " " + chromosomalPositions.get(i));
			}
		}
		
		if (aaSeqs.size() != 0) {
			vertex.setSequence(aaSeqs.get(0));
			for (int i = 1; i < aaSeqs.size(); i++) {
				vertex.setSequence(vertex.getSequence() + " " + aaSeqs.get(i));
			}
		}
	}
	
	/**
	 * Strings which are stored in a list can be fragmented and contain the delimiters ";" and ","
	 * at the end of an entry. This method simply removes it.
	 *  
	 * @param string
	 * @return refactored string
	 */
	private String removePossibleDelimiter(String string) {
		// Fails on an empty string, because charAt(-1) is out of range.
		if (string.charAt(string.length() - 1) == ';' || string.charAt(string.length() - 1) == ',') {
			return string.substring(0, string.length() - 1);
		}
		return string;
	}
	
	/**
	 * Extracts the values following the given pattern, including indented continuation lines.
	 * 
	 * @param string text to search
	 * @param pattern key of the values
	 * @return list of values
	 */
	private List<String> extractValues(String string, String pattern) {
		List<String> res = new ArrayList<String>();
		int index; 
		if ((index = string.indexOf(pattern)) != -1) {
			// The value runs from just after the key to the next line break, and each following
			// line that starts with a tab or space is a continuation. A key that sits on the last
			// line with no line break after it makes the substring call fail.
			int newLineIndex = string.indexOf("\n", index + 1);
			res.add(removePossibleDelimiter(string.substring(index + pattern.length(), newLineIndex).trim()));
			while (newLineIndex + 1 < string.length() && (string.charAt(newLineIndex + 1) == '\t' 
					|| string.charAt(newLineIndex + 1) == ' ')) {
				index = string.indexOf("\n", newLineIndex + 1);
				res.add(removePossibleDelimiter(string.substring(newLineIndex + 1, index).trim()));
				newLineIndex = index;
			}
			
			// if aaseq or ntseq, merge all elements to one 
			if (pattern.equals(AASEQ) || pattern.equals("ntseq")) {
				res.remove(0);
				StringBuilder sequence = new StringBuilder();
				for (String tmp: res) {
					sequence.append(tmp);
				}
				res = new ArrayList<String>();
				res.add(sequence.toString());
			}
		}
		return res;
	}
	
	/**
	 * Returns the extracted pathway.
	 * 
	 * @return pathway
	 */
	public Graph getPathway() {
		return pathway;
	}
	
	/**
	 * Prints the properties of a vertex plus external refs and synonyms.
	 * 
	 * @param vertex
	 */
	public void printVertex(Vertex vertex) {
		System.out.println("Vertex: " + vertex.getId() + " " + vertex.getName() + " " + vertex.getCellularLocation()
				+ " " + vertex.getChromosomalPosition() + " " + vertex.getSequence());
		for (int i = 0; i < vertex.getSynonymsSize(); i++) {
			System.out.println("\tSynonym: " + vertex.getSynonym(i));
		}
		Iterator<ExternalRef> refs = vertex.getExternalRefs();
		while (refs.hasNext()) {
			ExternalRef ref = refs.next();
			System.out.println("\tExternalRef: " + ref.getDb() + ":::" + ref.getId());
		}
	}
	
	public static void main(String[] args) throws WebSiteParsingException, FileParsingException, InterruptedException, 
			FileNotFoundException, ExecutionException, ServiceException {
		long time = System.currentTimeMillis();
		KeggParser obj = new KeggParser(false, ProgressCounter.PATHWAY_PLUGIN_ID.KEGG);
		obj.generatePathway(new FileReader("/home/user/workspace/protpath/tmp_kegg_pathway_plugin/kgml/metabolic/organisms/ath/ath00010.xml"));
		Graph pathway = obj.getPathway();
		
		obj.printVertex(pathway.getVertex("79"));
		
		time = System.currentTimeMillis() - time;
		System.out.println("Required time (ms): " + time);
	}
	
}
