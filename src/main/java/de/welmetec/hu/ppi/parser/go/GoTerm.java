/*
 * Holds one Gene Ontology term: its text and numeric id, name, definition, namespace, obsolete
 * flag, alternate and consider ids, and the ids it relates to under five relationship kinds.
 * Relation ids arrive as "GO:" strings from the parser and are stored as int arrays.
 * doPostProcessing merges all kinds into one sorted parents array, which Go's depth and path code
 * reads. The depth fields start at -1, meaning not yet computed.
 */
package de.welmetec.hu.ppi.parser.go;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Set;

public class GoTerm implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each constant carries a one-letter code; setNamespace(String) matches the constant names,
	 * not these letters.
	 */
	public enum Namespace {
		BIOLOGICAL_PROCESS('P'), MOLECULAR_FUNCTION('F'), CELLULAR_COMPONENT(
				'C'), UNDEFINED('U');

		private final char charRepresentation;

		Namespace(char c) {
			charRepresentation = c;
		}

		public char getCharRepresentation() {
			return charRepresentation;
		}
	}

	public enum Relationship {
		IS_A, PART_OF, REGULATES, POSITIVELY_REGULATES, NEGATIVELY_REGULATES
	}

	private String idString = "";
	private String name = "";
	private String def = "";
	private int id = -1;
	private int minDepth = -1;
	private int maxDepth = -1;
	private double avgDepth = -1;
	private boolean isObsolete = false;
	private Namespace namespace = Namespace.UNDEFINED;
	/**
	 * One id array per Relationship, indexed by ordinal; each starts empty, so counts are 0 until
	 * the setters run.
	 */
	private int[][] relationships = new int[Relationship.values().length][0];
	private int[] altIds = new int[0];
	private int[] considerIds = new int[0];
	private int[] parents = new int[0];
	private int[] children = new int[0];
	/**
	 * Exactly "GO:" followed by seven digits; matches() requires the whole string to fit.
	 */
	private static final String goPattern = "GO:\\d\\d\\d\\d\\d\\d\\d";

	/**
	 * Does not check the pattern. Each string must have a three-character prefix followed by
	 * digits, e.g. "GO:0008150" gives 8150; otherwise parseInt throws NumberFormatException.
	 * Element order follows the set's iteration order.
	 */
	public static int[] convertToIntegerIds(Set<String> integers) {
		int[] output = new int[integers.size()];
		int i = 0;
		for (String s : integers) {
			output[i] = convertToIntegerIdUnsave(s);
			i++;
		}
		return output;
	}

	public void setIsA(Set<String> isASet) {
		relationships[Relationship.IS_A.ordinal()] = convertToIntegerIds(isASet);
	}

	/**
	 * Copies the five relation arrays in ordinal order into one array, then sorts it; an id listed
	 * under two kinds appears twice.
	 */
	public void doPostProcessing() {
		int parentCount = getIsA().length + getPartOf().length
				+ getRegulates().length + getNegativelyRegulates().length
				+ getPositivelyRegulates().length;
		parents = new int[parentCount];
		int offset = 0;
		for (Relationship r : Relationship.values()) {
			int i = r.ordinal();
			System.arraycopy(relationships[i], 0, parents, offset,
					relationships[i].length);
			offset += relationships[i].length;
		}
		Arrays.sort(parents);
	}

	public int[] getParents() {
		return parents;
	}

	public void setIsA(int[] isA) {
		setRelatingParents(Relationship.IS_A, isA);
	}

	public int[] getIsA() {
		return getRelatingParents(Relationship.IS_A);
	}

	public void setPartOf(Set<String> partOfSet) {
		setPartOf(convertToIntegerIds(partOfSet));
	}

	public void setPartOf(int[] partOf) {
		setRelatingParents(Relationship.PART_OF, partOf);
	}

	public int[] getPartOf() {
		return getRelatingParents(Relationship.PART_OF);
	}

	public void setRegulates(Set<String> regulatesSet) {
		setRegulates(convertToIntegerIds(regulatesSet));
	}

	public void setRegulates(int[] regulates) {
		setRelatingParents(Relationship.REGULATES, regulates);
	}

	public int[] getRegulates() {
		return getRelatingParents(Relationship.REGULATES);
	}

	/**
	 * A null or non-matching string is ignored, which leaves id at -1 and idString empty.
	 */
	public void setIdString(String idString) {
		if (idString != null && idString.matches(goPattern)) {
			this.idString = idString;
			this.id = convertToIntegerIdUnsave(idString);
		}
	}

	/**
	 * Skips the three-character prefix; parseInt drops the leading zeros.
	 */
	private static int convertToIntegerIdUnsave(String goId) {
		return Integer.parseInt(goId.substring(3));
	}

	public static int convertToIntegerId(String goId) {
		if (goId.matches(goPattern)) {
			return convertToIntegerIdUnsave(goId);
		} else {
			throw new IllegalArgumentException("Argument '" + goId
					+ "' is not a goId.");
		}
	}

	public String getIdString() {
		return idString;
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
		return isObsolete;
	}

	public void setNamespace(Namespace namespace) {
		this.namespace = namespace;
	}

	public Namespace getNamespace() {
		return namespace;
	}

	public int getId() {
		return id;
	}

	/**
	 * Compares case-insensitively with the constant names, so "biological_process" selects
	 * BIOLOGICAL_PROCESS; any other value leaves the namespace unchanged.
	 */
	public void setNamespace(String namespace) {
		if (Namespace.BIOLOGICAL_PROCESS.toString().equalsIgnoreCase(namespace)) {
			setNamespace(Namespace.BIOLOGICAL_PROCESS);
		} else if (Namespace.CELLULAR_COMPONENT.toString().equalsIgnoreCase(
				namespace)) {
			setNamespace(Namespace.CELLULAR_COMPONENT);
		} else if (Namespace.MOLECULAR_FUNCTION.toString().equalsIgnoreCase(
				namespace)) {
			setNamespace(Namespace.MOLECULAR_FUNCTION);
		}
	}

	public void setAltIds(Set<String> altIds) {
		this.altIds = convertToIntegerIds(altIds);
	}

	public void setAltIds(int[] altIds) {
		this.altIds = altIds;
	}

	public int[] getAltIds() {
		return altIds;
	}

	public void setConsiderIds(Set<String> considerIds) {
		this.considerIds = convertToIntegerIds(considerIds);
	}

	public void setConsiderIds(int[] considerIds) {
		this.considerIds = considerIds;
	}

	public int[] getConsiderIds() {
		return considerIds;
	}

	public void setPositivelyRegulates(int[] positively_regulates) {
		setRelatingParents(Relationship.POSITIVELY_REGULATES,
				positively_regulates);
	}

	public int[] getPositivelyRegulates() {
		return getRelatingParents(Relationship.POSITIVELY_REGULATES);
	}

	public void setNegativelyRegulates(int[] negativelyRegulates) {
		setRelatingParents(Relationship.NEGATIVELY_REGULATES, negativelyRegulates);
	}

	public int[] getNegativelyRegulates() {
		return getRelatingParents(Relationship.NEGATIVELY_REGULATES);
	}

	public void setNegativelyRegulates(Set<String> negativelyRegulatesSet) {
		setNegativelyRegulates(convertToIntegerIds(negativelyRegulatesSet));
	}

	public void setPositivelyRegulates(Set<String> positivelyRegulatesSet) {
		setPositivelyRegulates(convertToIntegerIds(positivelyRegulatesSet));
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GeneOntologyTerm [idString=");
		builder.append(idString);
		builder.append(", isObsolete=");
		builder.append(isObsolete);
		builder.append(", parents=");
		builder.append(Arrays.toString(getParents()));
		builder.append("]");
		return builder.toString();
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
	 * Returns the stored array itself, so changing its elements alters this term.
	 */
	public int[] getRelatingParents(Relationship rel) {
		return relationships[rel.ordinal()];
	}

	public void setRelatingParents(Relationship rel, int[] parents) {
		relationships[rel.ordinal()] = parents;
	}

	/**
	 * Hashes by numeric id while equals stays Object's identity check, so two objects with the
	 * same id are still distinct in hash sets.
	 */
	@Override
	public int hashCode() {
		return id;
	}

}
