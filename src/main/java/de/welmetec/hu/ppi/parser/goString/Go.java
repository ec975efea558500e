/*
 * Builds an in-memory gene ontology graph keyed by term id, either by parsing OBO text line by
 * line or by reading back terms written with Java object serialization. Parsing creates a term the
 * first time its id is mentioned, so relations may point at terms whose stanza comes later.
 * Callers must run doPostProcessing once all terms are loaded. It merges each term's relations
 * into parent and child links and then fills in minimum, maximum and average depths, which
 * getMaxPath relies on. Lookups by number format the id as GO: followed by seven digits.
 */
package de.welmetec.hu.ppi.parser.goString;

import de.welmetec.hu.wbi.common.misc.Timer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

public class Go
{
	/**
	 * Maps the full id string, such as GO:0000042, to its single term object; alt ids are not used
	 * as keys.
	 */
	private Map<String, GoTerm> geneOntology;

	private Go()
	{
		geneOntology = new HashMap<String, GoTerm>(); 
	}
	
	public static void serialize(Go go, String file) throws FileNotFoundException, IOException
	{
		ObjectOutputStream output = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(new File(file))));
		// Each term is written as a separate object, but the object stream records shared
		// references, so a term linked from several others is stored once and stays shared after
		// reading.
		for (GoTerm term : go.getGoTerms()) {
			output.writeObject(term);
		}
		// null marks the end of the term list for deserialize
		output.writeObject(null);
		output.close();
	}
	
	public static Go deserialize(String file) throws FileNotFoundException, IOException, ClassNotFoundException {
		ObjectInputStream input = new ObjectInputStream(new BufferedInputStream(new FileInputStream(new File(file))));

		// Reads until the null marker that serialize writes; a file without that marker ends in an
		// EOFException.
		GoTerm term = (GoTerm) input.readObject();
		Go go = new Go();
		while (term != null) {
			// Terms are keyed by their own id, which matches the map that parse would build.
			go.geneOntology.put(term.getIdString(), term);	
			term = (GoTerm) input.readObject();
		}
		input.close();
		
		return go;
	}
	
	public static Go parseUrl(String url) throws IOException
	{
		return parse(new URL(url));
	}
	
	public static Go parseFile(String file) throws FileNotFoundException
	{
		return parse(new File(file));
	}
	
	public static Go parse(File file) throws FileNotFoundException
	{
		return parseStream(new FileInputStream(file));
	}
	
	public static Go parse(URL url) throws IOException
	{
		return parseStream(url.openStream());
	}
	
	public static Go parseStream(InputStream input)
	{
		Go output = new Go();
		output.parse(input);
		return output;
	}
	
	private static boolean equals(String a, String b)
	{
        return a.equals(b);
	}		
	
	/**
	 * Returns the existing term for the id or registers an empty one. An is_a or relationship
	 * target seen before its own stanza therefore becomes the same object that the stanza later
	 * fills in. Throws IllegalArgumentException if the id is not GO: plus seven digits, because
	 * the GoTerm constructor checks this.
	 */
	private GoTerm getTerm(String goId)
	{		
		GoTerm term = geneOntology.get(goId);
		if (term == null) {
			term = new GoTerm(goId);
			geneOntology.put(goId, term);
		}
		return term;				
	}
		
	public void parse(InputStream input)
	{		
		
		Scanner scan = new Scanner(new BufferedInputStream(input));
		
		GoTerm term = null;
		String line = "";
		// The condition tests the line read in the previous pass, so the loop stops right after a
		// line starting with [Typedef]; only term stanzas before the first typedef are read. The
		// initial empty string lets the first pass run.
		while (scan.hasNextLine() && !line.startsWith("[Typedef]")) {
            line = scan.nextLine();
			
			if (line.trim().isEmpty()) {
				continue;
			}
				
			// Tags are split on single spaces: the tag is the first item, and most values are the
			// second.
			String[] items = line.split(" ");
			String firstItem = items[0];
			// A term header needs no action, because the following id line selects the term that
			// later tags fill.
			if (equals("[Term]", firstItem)) {
				//nop
			} else if (equals("id:", firstItem)) {
				String id = items[1];
				term	 = getTerm(id);
			} else if (equals("name:", firstItem)) {
				// Skips the tag and its following space: for name: the value starts at index 6, so
				// spaces inside the name are kept.
				int start = firstItem.length() + 1;
				String name 	 = line.substring(start);
				term.setName(name.trim());
			} else if (equals("namespace:", firstItem)) {
				String nameSpace = items[1];
				term.setNamespace(nameSpace.trim());
			} else if (equals("def:", firstItem)) {
				// Keeps only the first quoted text, quotes included: def: "A thing." [ref] gives
				// "A thing." and drops the trailing references.
				int start = line.indexOf('"');
				int end   = line.indexOf('"', start + 1);
				String def = line.substring(start, end + 1);						
				term.setDef(def.trim());
			} else if (equals("is_a:", firstItem)) {
				String isA = items[1];
				term.addIsA(getTerm(isA));
			} else if (equals("alt_id:", firstItem)) {
				String altId = items[1];
				term.addAltId(altId);
			} else if (equals("relationship:", firstItem)) {					
				// Relationship lines carry the type and then the target id, e.g. relationship:
				// part_of GO:0000042.
				String type = items[1];
				String goId = items[2];
				
				if ("part_of".equals(type)) {
					term.addPartOf(getTerm(goId));
				} else if ("positively_regulates".equals(type)) {
					term.addPositivelyRegulates(getTerm(goId));
				} else if ("negatively_regulates".equals(type)) {
					term.addNegativelyRegulates(getTerm(goId));
				} else if ("regulates".equals(type)) {
					term.addRegulates(getTerm(goId));
				} else {
					// Any other relationship type is only echoed to standard output and is not
					// stored.
					System.out.println(type);
				}
			}
			else if (equals("is_obsolete:", firstItem)) {
				term.setObsolete();
			}
			else if (equals("consider:", firstItem)) {
				String considerId = items[1];
				term.addConsiderId(considerId);				
			}									
		}		
		// Scanner hides read errors and simply reports no more lines, so the last such error is
		// rethrown here as an unchecked exception.
		if (scan.ioException() != null) {
			throw new RuntimeException(scan.ioException());
		}
	}
	
	/**
	 * Shortest distance to a root, memoized with -1 meaning not yet computed. A term with no
	 * parents gets 0, and one whose parents are at depths 2 and 4 gets 3. Parents must already be
	 * linked by doPostProcessing.
	 */
	private int determineMinDepth(GoTerm term) {
		int minDepth = Integer.MAX_VALUE;
		
		if (term.getMinDepth() != -1) {
			return term.getMinDepth();
		} 
			
		for (GoTerm parent: term.getParents()) {
			int minDepthParent = determineMinDepth(parent);
			minDepth = Math.min(minDepth, minDepthParent + 1);
		}
		
		if (minDepth == Integer.MAX_VALUE) {
			minDepth = 0;  			     
		}
			
		term.setMinDepth(minDepth);						
		return minDepth;			
	}
	
	/**
	 * Longest distance to a root, memoized the same way. Parents at depths 2 and 4 give 5, and a
	 * root keeps the starting 0.
	 */
	private int determineMaxDepth(GoTerm term) {
		int maxDepth = 0;
		
		if (term.getMaxDepth() != -1) {
			return term.getMaxDepth();
		} 
			
		for (GoTerm parent: term.getParents()) {
			int maxDepthParent = determineMaxDepth(parent);
			maxDepth = Math.max(maxDepth, maxDepthParent + 1);
		}
		
		term.setMaxDepth(maxDepth);						
		return maxDepth;
	}
	
	/**
	 * Mean over all parents of their average depth plus one. Parents averaging 2 and 4 give (3 +
	 * 5) / 2 = 4, and a root gets 0.
	 */
	private double determineAvgDepth(GoTerm term) {
		double avgDepth = 0;
		
		if (term.getAvgDepth() != -1) {
			avgDepth = term.getAvgDepth();
		} else {
			Collection<GoTerm> parents = term.getParents();
			int parentsCount = parents.size();

			for (GoTerm parent: parents) {
				double parentAvgDepth = determineAvgDepth(parent);
				avgDepth += parentAvgDepth + 1;
			}

			if (parentsCount != 0) {
				avgDepth = avgDepth / parentsCount;				
			}
		}
				
		term.setAvgDepth(avgDepth);						
		return avgDepth;
	}
	
	/**
	 * Obsolete terms are skipped as starting points, but any term reached through a parent chain
	 * still gets its depths.
	 */
	public void determineAncestors() {
		for (GoTerm term: geneOntology.values()) {
			if (!term.isObsolete()) {
				determineMinDepth(term);
				determineMaxDepth(term);
				determineAvgDepth(term);
			}
		}							
	}
	
	public void doPostProcessing() {
		// Every term must link its parents before any depth is computed, because the depth
		// recursion walks getParents of terms that this loop may not have visited yet.
		for (GoTerm term: geneOntology.values()) {
			term.doPostProcessing();
		}		
		determineAncestors();
	}
	
	/**
	 * 
	 * @return returns an unmodifiable collection of GoTerm's
	 */
	public Collection<GoTerm> getGoTerms() {
		return Collections.unmodifiableCollection(geneOntology.values());
	}
	
	public GoTerm[] getGoTermsArray() {
		Collection<GoTerm> terms = getGoTerms();
		GoTerm[] output = new GoTerm[terms.size()];
		terms.toArray(output);
		return output;
	}
	
	/**
	 * Returns the longest chain from a root at index 0 down to the given term at index maxDepth,
	 * so depths must already be computed. For example, a term with max depth 3 yields an array of
	 * 4.
	 */
	public GoTerm[] getMaxPath(GoTerm termId) {
		int pathLength = geneOntology.get(termId.getIdString()).getMaxDepth() + 1;
		GoTerm[] path = new GoTerm[pathLength];
		getMaxPath(termId, path);
		return path;
	}
	
	private void getMaxPath(GoTerm termId, GoTerm[] path) {
		GoTerm term = geneOntology.get(termId.getIdString());
		
		// Follows the parent with the highest max depth, which is exactly one less than this
		// term's, so each array slot is filled once. Ties go to the last such parent in iteration
		// order.
		if (term.getMaxDepth() > 0) {		
			Collection<GoTerm> parents = term.getParents();
			GoTerm maxParent = null;
			
			int maxDepth = 0;
			
			for (GoTerm parentTerm: parents) {
				int parentMaxDepth = parentTerm.getMaxDepth();
				if (parentMaxDepth >= maxDepth) {
					maxParent = parentTerm;
					maxDepth = parentMaxDepth;
				}
			}
		
			getMaxPath(maxParent, path);
		} 
		
		// Each level is stored at its own max depth, which puts the root at index 0.
		path[term.getMaxDepth()] = termId;
	}
	
	/**
	 * Prints one term name per line, in array order, for numeric ids turned into GO ids.
	 */
	public void printPath(int[] path, PrintStream out) {
		for (int i: path) {
			out.println(geneOntology.get(toGoId(i)).getName());
		}
	}
		
	/**
	 * Zero-pads to seven digits: 42 becomes GO:0000042.
	 */
	public static String toGoId(int id) {
		return String.format("GO:%07d", id);
	}
	
	public GoTerm getGoTerm(int id) {
		return geneOntology.get(toGoId(id));		
	}
	
	public GoTerm getGoTerm(String id) {
		return geneOntology.get(id);		
	}
	
	/**
	 * Returns the target term's cached transitive child ids; an unknown id gives a null lookup and
	 * fails with a NullPointerException.
	 */
	public Set<String> getAllChildren(String id) {
		return geneOntology.get(id).getAllChildrenIds();		
	}

	public Set<String> getAllParents(String id) {
		return geneOntology.get(id).getAllParentIds();
	}
	
	/**
	 * Parses a local OBO file, reports the parse time, links the terms and prints each term with
	 * its relatives.
	 */
	public static void main(String[] args) throws IOException {				
		final Timer t = Timer.startTimerMilli();		
		Go go = Go.parseFile("/home/example/go/go.obo");
		t.print("Time: ");

		go.doPostProcessing();
		
		for (GoTerm term: go.getGoTerms()) {
			System.out.println(term);			
			System.out.println(term.getChildren());
			System.out.println(term.getAllChildren());
			System.out.println(term.getParents());
			System.out.println(term.getAllParents());			
			System.out.println();	
		}
	}
}
