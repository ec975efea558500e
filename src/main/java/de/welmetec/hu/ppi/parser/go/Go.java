/*
 * Parses a Gene Ontology text stream into a list of GoTerm objects. On doPostProcessing it indexes
 * them by numeric id and computes each term's minimum, maximum and average depth below the terms
 * that have no parents. The lookup methods (getMaxPath, getAllParents, printPath, getTerm) read
 * the id map and cached depths, so doPostProcessing must run before them. Parent links include all
 * five relationship kinds, not only is_a. Depths are memoized in each GoTerm, with -1 meaning not
 * yet computed.
 */
package de.welmetec.hu.ppi.parser.go;

import de.welmetec.hu.ppi.tool.Timer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

public class Go implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Terms in file order, one per [Term] stanza, filled by parse.
	 */
	private List<GoTerm> terms;
	/**
	 * Maps numeric id to term; it is null until doPostProcessing, so lookups made before that
	 * throw NullPointerException.
	 */
	private Map<Integer, GoTerm> geneOntology;

	/**
	 * Instances come from the static factories, which run parse right after construction.
	 */
	private Go() {
	}

	/**
	 * Parses the gene ontology file at the specified url.
	 * 
	 * @param url
	 *            the url of the file to parse.
	 * @return the Go representation of the parsed gene ontology file.
	 * @throws IOException
	 *             if an error occurs during download or parsing of the file.
	 */
	public static Go parseUrl(String url) throws IOException {
		return parse(new URL(url));
	}

	/**
	 * Parses the gene ontology file at the specified path.
	 * 
	 * @param file
	 *            the location of the file to parse.
	 * @return the Go representation of the parsed gene ontology file.
	 * @throws FileNotFoundException
	 *             if the file at the path couldn't be found.
	 */
	public static Go parseFile(String file) throws FileNotFoundException {
		return parse(new File(file));
	}

	/**
	 * Parses the gene ontology file at the specified file.
	 * 
	 * @param file
	 *            the file to parse.
	 * @return the Go representation of the parsed gene ontology file.
	 * @throws FileNotFoundException
	 *             if the file couldn't be found.
	 */
	public static Go parse(File file) throws FileNotFoundException {
		return parseStream(new FileInputStream(file));
	}

	/**
	 * Parses the gene ontology file at the specified url.
	 * 
	 * @param url
	 *            the file to parse
	 * @return the Go representation of the parsed gene ontology file.
	 * @throws IOException
	 *             if an error occurs during download or parsing of the file.
	 */
	public static Go parse(URL url) throws IOException {
		return parseStream(url.openStream());
	}

	/**
	 * Parses the gene ontology read from the specified stream.
	 * 
	 * @param input
	 *            the stream to parse.
	 * @return the Go representation of the parsed gene ontology file.
	 */
	public static Go parseStream(InputStream input) {
		Go output = new Go();
		output.parse(input);
		return output;
	}

	private static boolean equals(String left, String right) {
		return left.equals(right);
	}

	public void parse(InputStream input) {
		Scanner scan = new Scanner(new BufferedInputStream(input));
		terms = new ArrayList<GoTerm>(100000);
		// These sets collect the values of the current stanza and are reused for every term. This
		// works because each GoTerm setter converts them into a new int array before they are
		// cleared.
		Set<String> isASet = new HashSet<String>();
		Set<String> partOfSet = new HashSet<String>();
		Set<String> regulatesSet = new HashSet<String>();
		Set<String> negativelyRegulatesSet = new HashSet<String>();
		Set<String> positivelyRegulatesSet = new HashSet<String>();
		Set<String> altIds = new HashSet<String>();
		Set<String> considerIds = new HashSet<String>();
		GoTerm term = null;
		String line = "";

		// The condition tests the line read in the previous pass, so the [Typedef] line itself is
		// still read (it matches no key) and reading stops right after it.
		while (scan.hasNextLine() && !line.startsWith("[Typedef]")) {
			line = scan.nextLine();
			if (!line.trim().isEmpty()) {
				String[] items = line.split(" ");
				String firstItem = items[0];
				// A new [Term] first hands the previous term its collected ids. It then starts a
				// fresh term and adds it to terms at once, so later key lines fill it in place.
				if (equals("[Term]", firstItem)) {
					if (term != null) {
						term.setIsA(isASet);
						term.setPartOf(partOfSet);
						term.setRegulates(regulatesSet);
						term.setNegativelyRegulates(negativelyRegulatesSet);
						term.setPositivelyRegulates(positivelyRegulatesSet);
						term.setAltIds(altIds);
						term.setConsiderIds(considerIds);

						altIds.clear();
						isASet.clear();
						partOfSet.clear();
						regulatesSet.clear();
						negativelyRegulatesSet.clear();
						positivelyRegulatesSet.clear();
						considerIds.clear();
					}
					term = new GoTerm();
					getTerms().add(term);
				} else if (equals("id:", firstItem)) {
					String id = items[1];
					term.setIdString(id);
				} else if (equals("name:", firstItem)) {
					// Takes everything after "name: ", so a name with spaces stays whole, unlike
					// keys that read only items[1].
					int start = firstItem.length() + 1;
					String name = line.substring(start);
					term.setName(name.trim());
				} else if (equals("namespace:", firstItem)) {
					String nameSpace = items[1];
					term.setNamespace(nameSpace.trim());
				} else if (equals("def:", firstItem)) {
					// Keeps the text from the first quote through the second, quotes included;
					// e.g. def: "A process." [ref] yields "A process." with its quotes.
					int start = line.indexOf('"');
					int end = line.indexOf('"', start + 1);
					String def = line.substring(start, end + 1);
					term.setDef(def.trim());
				} else if (equals("is_a:", firstItem)) {
					String isA = items[1];
					isASet.add(isA);
				} else if (equals("alt_id:", firstItem)) {
					String altId = items[1];
					altIds.add(altId);
				} else if (equals("relationship:", firstItem)) {
					// items[1] is the relation type and items[2] the target id, as in
					// relationship: part_of GO:0000001; unknown types are printed and dropped.
					String type = items[1];
					String goId = items[2];
					if ("part_of".equals(type)) {
						partOfSet.add(goId);
					} else if ("positively_regulates".equals(type)) {
						positivelyRegulatesSet.add(goId);
					} else if ("negatively_regulates".equals(type)) {
						negativelyRegulatesSet.add(goId);
					} else if ("regulates".equals(type)) {
						regulatesSet.add(goId);
					} else {
						System.out.println(type);
					}
				} else if (equals("is_obsolete:", firstItem)) {
					term.setObsolete();
				} else if (equals("consider:", firstItem)) {
					String considerId = items[1];
					considerIds.add(considerId);
				}
			}
		}
		// Scanner hides read errors and just reports end of input, so the stored exception is
		// checked and rethrown unchecked.
		if (scan.ioException() != null) {
			throw new RuntimeException(scan.ioException());
		}
		// The last term has no following [Term] to flush it, so its ids are handed over here.
		if (term != null) {
			term.setIsA(isASet);
			term.setPartOf(partOfSet);
			term.setRegulates(regulatesSet);
			term.setNegativelyRegulates(negativelyRegulatesSet);
			term.setPositivelyRegulates(positivelyRegulatesSet);
			term.setAltIds(altIds);
			term.setConsiderIds(considerIds);

			altIds.clear();
			isASet.clear();
			partOfSet.clear();
			regulatesSet.clear();
			negativelyRegulatesSet.clear();
			positivelyRegulatesSet.clear();
			considerIds.clear();
		}
	}

	/**
	 * Fewest parent steps up to a term with no parents; e.g. parents at min depth 2 and 4 give 3.
	 * The result is cached in the term.
	 */
	private int determineMinDepth(int termId) {
		GoTerm term = geneOntology.get(termId);
		int minDepth = Integer.MAX_VALUE;
		if (term.getMinDepth() != -1) {
			return term.getMinDepth();
		} else {
			for (int parent : term.getParents()) {
				int minDepthParent = determineMinDepth(parent);
				minDepth = Math.min(minDepth, minDepthParent + 1);
			}
			// With no parents the value is still MAX_VALUE; it is turned into 0 so such terms get
			// depth 0.
			if (minDepth == Integer.MAX_VALUE) {
				minDepth = 0;
			}
			term.setMinDepth(minDepth);
			return minDepth;
		}
	}

	/**
	 * Longest parent chain upward; e.g. parents at max depth 2 and 4 give 5. Terms without parents
	 * stay 0 because the loop never runs.
	 */
	private int determineMaxDepth(int termId) {
		GoTerm term = geneOntology.get(termId);
		int maxDepth = 0;
		if (term.getMaxDepth() != -1) {
			return term.getMaxDepth();
		} else {
			for (int parent : term.getParents()) {
				int maxDepthParent = determineMaxDepth(parent);
				maxDepth = Math.max(maxDepth, maxDepthParent + 1);
			}

			term.setMaxDepth(maxDepth);
			return maxDepth;
		}
	}

	/**
	 * Mean over all parents of the parent's average plus one; e.g. parents with averages 1 and 2
	 * give (2 + 3) / 2 = 2.5. Terms without parents give 0. The value is written back even when it
	 * was taken from the cache.
	 */
	private double determineAvgDepth(int termId) {
		double avgDepth = 0;
		GoTerm term = geneOntology.get(termId);
		if (term.getAvgDepth() != -1) {
			avgDepth = term.getAvgDepth();
		} else {
			int[] parents = term.getParents();
			int parentsCount = parents.length;
			for (int parent : parents) {
				double parentAvgDepth = determineAvgDepth(parent);
				avgDepth += parentAvgDepth + 1;
			}
			if (parentsCount != 0) {
				avgDepth /= parentsCount;
			}
		}
		term.setAvgDepth(avgDepth);
		return avgDepth;
	}

	/**
	 * Obsolete terms are skipped here, but they still get depths when a live term reaches them as
	 * a parent.
	 */
	public void determineAncestors() {
		for (GoTerm term : terms) {
			if (!term.isObsolete()) {
				determineMinDepth(term.getId());
				determineMaxDepth(term.getId());
				determineAvgDepth(term.getId());
			}
		}
	}

	/**
	 * Each term must build its parents array, and all terms must be in the map, before any depth
	 * is computed, because the recursion looks up parents by id. A repeated id keeps the last
	 * term.
	 */
	public void doPostProcessing() {
		geneOntology = new HashMap<Integer, GoTerm>();
		for (GoTerm term : terms) {
			term.doPostProcessing();
			geneOntology.put(term.getId(), term);
		}
		determineAncestors();
	}

	public List<GoTerm> getTerms() {
		return terms;
	}

	/**
	 * The array index equals depth: index 0 holds a term with no parents and the last index holds
	 * this term.
	 */
	public int[] getMaxPath(int termId) {
		int pathLength = geneOntology.get(termId).getMaxDepth() + 1;
		int[] path = new int[pathLength];
		getMaxPath(termId, path);
		return path;
	}

	/**
	 * Follows the parent with the greatest max depth; ties go to the later one in the sorted
	 * parents array. That parent's max depth is one less than this term's, so it fills the slot
	 * just before; e.g. a term of max depth 2 yields [top, parent, term].
	 */
	public void getMaxPath(int termId, int[] path) {

		GoTerm term = geneOntology.get(termId);
		if (term.getMaxDepth() > 0) {
			int[] parents = term.getParents();
			GoTerm parentTerm = geneOntology.get(parents[0]);
			int maxParent = parentTerm.getId();
			int maxDepth = parentTerm.getMaxDepth();
			for (int i = 1; i < parents.length; i++) {
				parentTerm = geneOntology.get(parents[i]);
				int parentMaxDepth = parentTerm.getMaxDepth();
				if (parentMaxDepth >= maxDepth) {
					maxParent = parentTerm.getId();
					maxDepth = parentMaxDepth;
				}
			}
			getMaxPath(maxParent, path);
		}
		path[term.getMaxDepth()] = termId;
	}

	/**
	 * Grows the set one level per pass until a pass adds nothing. Each pass iterates over a copy
	 * because the set changes during the pass. Uniqueness relies on the map returning one object
	 * per id, since GoTerm keeps Object's equals.
	 */
	public Set<GoTerm> getAllParents(GoTerm term) {
		Set<GoTerm> parents = new HashSet<GoTerm>();
		int parentCount = parents.size();
		for (int parent : term.getParents()) {
			parents.add(geneOntology.get(parent));
		}
		while (parents.size() > parentCount) {
			parentCount = parents.size();
			for (GoTerm parentTerm : new ArrayList<GoTerm>(parents)) {
				for (int parent : parentTerm.getParents()) {
					parents.add(geneOntology.get(parent));
				}
			}
		}
		return parents;
	}

	public Set<GoTerm> getAllChildren(GoTerm term) {
		Set<GoTerm> output = new HashSet<GoTerm>();
		return output;
	}

	public void printPath(int[] path, PrintStream out) {
		for (int i : path) {
			out.println(geneOntology.get(i).getName());
		}
	}

	/**
	 * Zero-pads to seven digits: 8150 becomes "GO:0008150".
	 */
	public static String toGoId(int id) {
		return String.format("GO:%07d", id);
	}

	public GoTerm getTerm(int i) {
		return geneOntology.get(i);
	}

	public static void main(String[] args) throws IOException {
		Timer t = Timer.startTimer();
		Go geneOntology = Go
				.parseFile("/home/jdoe/Desktop/go/gene_ontology.1_2.obo");
		// Post-processing has to come first; until it runs every avgDepth reads -1.
		geneOntology.doPostProcessing();
		geneOntology.getTerm(1).getAvgDepth();
		t.print("Time: ");
		List<GoTerm> allParents = geneOntology.getTerms();
		for (GoTerm term : allParents) {
			System.out.println(term.getIdString() + ": " + term.getAvgDepth());
		}
	}
}
