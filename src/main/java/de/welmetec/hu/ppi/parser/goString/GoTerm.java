/*
 * Represents one ontology term: its id, name, definition, namespace, obsolete flag, alternative
 * and consider ids, and typed relations to other terms. The parser adds relations by type.
 * doPostProcessing later merges all types into one parent set and adds this term to each parent's
 * child set, so parent and child queries only work after that step. Transitive parents and
 * children, and their id strings, are built recursively on first request and then cached. Depth
 * fields start at -1 until Go fills them. The integer parsed from the seven id digits serves as
 * hash code and ordering key.
 */
package de.welmetec.hu.ppi.parser.goString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoTerm implements Comparable<GoTerm>, Serializable {
	/**
	 * Namespaces with a one-letter code; UNDEFINED stays when a namespace line is missing or not
	 * recognized.
	 */
	public static enum Namespace {
		BIOLOGICAL_PROCESS('P'), 
		MOLECULAR_FUNCTION('F'), 
		CELLULAR_COMPONENT('C'), 
		UNDEFINED('U');
		
		private final char charRepresentation;
		
		private Namespace(char representation) {
			this.charRepresentation = representation;
		}
		
		public char getCharRepresentation() {
			return charRepresentation;
		}
	}
	
	public static enum Relationship {
		IS_A, PART_OF, REGULATES, POSITIVELY_REGULATES, NEGATIVELY_REGULATES
	}
	
	private static final long serialVersionUID = 6939020027037892836L;
	private String id = "";
	private String name = "";	
	private String def = "";
	private int minDepth = -1;
	private int maxDepth = -1;
	private double avgDepth = -1;
	private boolean isObsolete = false;
	private Namespace namespace = Namespace.UNDEFINED;
	/**
	 * Relations as parsed, with one lazily created set per type; a type that was never added has
	 * no entry.
	 */
	private Map<Relationship, Set<GoTerm>> relationships = new HashMap<Relationship, Set<GoTerm>>();
	/**
	 * Both start as the shared empty list and are swapped for an ArrayList on the first add,
	 * because the empty list rejects additions.
	 */
	private Collection<String> altIds = Collections.emptyList();
	private Collection<String> considerIds = Collections.emptyList();
	/**
	 * Filled only by doPostProcessing; children are added by the child terms themselves.
	 */
	private Set<GoTerm> parents = new HashSet<GoTerm>();
	private Set<GoTerm> children = new HashSet<GoTerm>();
	/**
	 * Lazily built transitive caches, where null means not yet computed.
	 */
	private Set<GoTerm> allChildren = null;
	private Set<GoTerm> allParents = null;
	
	private Set<String> allChildrenIds;
	private Set<String> allParentIds;
	
	/**
	 * Numeric part of the id, e.g. 42 for GO:0000042.
	 */
	private int hash;
	
	/**
	 * Strips the first three characters of each id without checking the format; the output order
	 * follows the set's iteration order.
	 */
	public static int[] convertToIntegerIds(Set<String> integers) {
		int[] output = new int[integers.size()];
		
		int i = 0;
		for (String s: integers) {
			output[i] = convertToIntegerIdUnsave(s);
			i++;
		}
		
		return output;
	}
	
	private static final String goPattern = "GO:\\d\\d\\d\\d\\d\\d\\d";
	
	/**
	 * Rejects an id that does not match the pattern with IllegalArgumentException before storing
	 * anything.
	 */
	public GoTerm(String goId) {
		this.hash = convertToIntegerId(goId);
		this.id = goId;
	}
	
	private void addRelationship(Relationship relationship, GoTerm term) {
		Set<GoTerm> isA = relationships.get(relationship);
		if (isA == null) {
			isA = new HashSet<GoTerm>();
			relationships.put(relationship, isA);
		} 
		isA.add(term);
	}

	public void addIsA(GoTerm term) {
		addRelationship(Relationship.IS_A, term);
	}
	
	/**
	 * Must run on every term before getParents, getChildren or their transitive forms are used.
	 * Because sets ignore duplicates, running it twice adds no extra links.
	 */
	public void doPostProcessing() {
		for (Relationship r: Relationship.values()) {
			Set<GoTerm> relatingTerms = relationships.get(r);
			if (relatingTerms != null) {
				parents.addAll(relatingTerms);
			}
		}
		
		for (GoTerm parent: parents) {
			parent.children.add(this);
		}		
	}
	
	/**
	 * 
	 * @return an unmodifiable collection
	 */
	public Collection<GoTerm> getParents() {
		return Collections.unmodifiableCollection(parents);
	}
	
	public Collection<GoTerm> getNegativelyRegulates() {
		return getRelatingParents(Relationship.NEGATIVELY_REGULATES);
	}
	
	public Collection<GoTerm> getPositivelyRegulates() {
		return getRelatingParents(Relationship.POSITIVELY_REGULATES);
	}
	
	public Collection<GoTerm> getPartOf() {
		return getRelatingParents(Relationship.PART_OF);
	}
	
	public Collection<GoTerm> getIsA() {
		return getRelatingParents(Relationship.IS_A);
	}
	
	public Collection<GoTerm> getRegulates() {
		return getRelatingParents(Relationship.REGULATES);
	}
			
	/**
	 * 
	 * @return returns the goId without the "GO:" prefix
	 */
	private static int convertToIntegerIdUnsave(String goId) {
		return Integer.parseInt(goId.substring(3));
	}	
	
	/**
	 * 
	 * @return returns the goId without the "GO:" prefix
	 */
	public static int convertToIntegerId(String goId) {
		if (goId.matches(goPattern)) {
			return convertToIntegerIdUnsave(goId);
		} else {
			throw new IllegalArgumentException("Argument '" + goId + "' is not a goId.");
		}
	}

	/**
	 * 
	 * @return returns the goId including the "GO:" prefix
	 */
	public String getIdString() {
		return id;
	}	
	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public void setDef(String def) {
		this.def = def;
	}
	
	public String getDef() {
		return def;
	}
	
	public void setObsolete() {
		this.isObsolete = true;
	}
	
	public boolean isObsolete() {
		return this.isObsolete;
	}
	
	public void setNamespace(Namespace namespace) {
		this.namespace = namespace;
	}

	public Namespace getNamespace() {
		return namespace;
	}
	
	public int getId() {
		return convertToIntegerIdUnsave(id);
	}

	/**
	 * Matches an enum constant name case-insensitively, e.g. biological_process; any other text
	 * leaves the namespace unchanged.
	 */
	public void setNamespace(String namespace) {
		if (Namespace.BIOLOGICAL_PROCESS.toString().equalsIgnoreCase(namespace)) {
			setNamespace(Namespace.BIOLOGICAL_PROCESS);
		} else if (Namespace.CELLULAR_COMPONENT.toString().equalsIgnoreCase(namespace)) {
			setNamespace(Namespace.CELLULAR_COMPONENT);
		} else if (Namespace.MOLECULAR_FUNCTION.toString().equalsIgnoreCase(namespace)) {
			setNamespace(Namespace.MOLECULAR_FUNCTION);
		}				
	}	
	
	public void addAltId(String altId) {
		// After the first add the list is no longer empty, so it is replaced only once.
		if (altIds.isEmpty()) {
			altIds = new ArrayList<String>();
		}		
		
		altIds.add(altId);				
	}	
	
	/**
	 * 
	 * @return an unmodifiable collection
	 */
	public Collection<String> getAltIds() {
		return Collections.unmodifiableCollection(altIds);
	}

	public void addConsiderId(String considerId) {
		if (considerIds.isEmpty()) {
			considerIds = new ArrayList<String>();
		}
		
		considerIds.add(considerId);
	}
	
	/**
	 * 
	 * @return an unmodifiable collection
	 */
	public Collection<String> getConsiderIds() {
		return Collections.unmodifiableCollection(considerIds);
	}
	
	public void addRegulates(GoTerm term) {
		addRelationship(Relationship.REGULATES, term);
	}

	public void addPartOf(GoTerm term) {
		addRelationship(Relationship.PART_OF, term);
	}
	
	public void addPositivelyRegulates(GoTerm term) {
		addRelationship(Relationship.POSITIVELY_REGULATES, term);		
	}

	public void addNegativelyRegulates(GoTerm term) {
		addRelationship(Relationship.NEGATIVELY_REGULATES, term);
	}

	public String toString() {		
		return id;
	}

	public void setMinDepth(int minDepth) {
		this.minDepth = minDepth;
	}
	
	public int getMinDepth() {
		return minDepth;
	}

	public void setMaxDepth(int maxDepth) {
		this.maxDepth = maxDepth;
	}
	
	public int getMaxDepth() {
		return maxDepth;
	}
	
	public void setAvgDepth(double avgDepth) {
		this.avgDepth = avgDepth;
	}

	public double getAvgDepth() {
		return avgDepth;
	}
	
	/**
	 * Returns the live set of targets for one relation type, or null if none were added;
	 * getParents holds the targets of all types together.
	 */
	public Collection<GoTerm> getRelatingParents(Relationship rel) {
		return relationships.get(rel);
	}

	@Override
	public int hashCode() {
		return hash;
	}
	
	@Override
	public int compareTo(GoTerm o) {
		for (String test: Arrays.asList(new String[]{"test"})) {
			System.out.println(test);
		}
		// Ids have at most seven digits, so the difference cannot overflow: GO:0000042 against
		// GO:0000040 gives 2.
		return (convertToIntegerId(id) - convertToIntegerId(o.id));
	}

	/**
	 * 
	 * @return an unmodifiable collection
	 */
	public Collection<GoTerm> getChildren() {
		return Collections.unmodifiableCollection(children);
	}
	
	/**
	 * Unions each direct child with that child's own cached descendants. Children come from
	 * doPostProcessing, and a cache filled before that step is not refreshed.
	 */
	public Set<GoTerm> getAllChildren() {
		if (allChildren == null) {
			allChildren = new HashSet<GoTerm>();
			for (GoTerm child: children) {
				allChildren.add(child);
				allChildren.addAll(child.getAllChildren());
			}
			allChildren = Collections.unmodifiableSet(allChildren);
		}
		return allChildren;
	}

	/**
	 * Same recursion as getAllChildren, walking upward through the merged parent links.
	 */
	public Set<GoTerm> getAllParents() {
		if (allParents == null) {
			allParents = new HashSet<GoTerm>();
			for (GoTerm parent: parents) {
				allParents.add(parent);
				allParents.addAll(parent.getAllParents());
			}
			allParents = Collections.unmodifiableSet(allParents);
		}
		return allParents;
	}
	
	/**
	 * Caches the id strings of the transitive children, building the term set first if needed.
	 */
	public Set<String> getAllChildrenIds() {
	  if (allChildrenIds == null) {
	    allChildrenIds = toStringArray(getAllChildren());
	  }
	  return allChildrenIds;
	}
	
	public Set<String> getAllParentIds() {
	  if (allParentIds == null) {
	    allParentIds = toStringArray(getAllParents());
	  }
	  return allParentIds;
	}

  /**
   * Collects the id strings of the given terms into a new set sized to match.
   */
  private Set<String> toStringArray(Set<GoTerm> allChildrenSet) {
    int size = allChildrenSet.size();
    Set<String> output = new HashSet<String>(size);
    for (GoTerm goTerm : allChildrenSet) {
      output.add(goTerm.getIdString());
    }
    return output;
  }
}
