/*
 * Collects GO annotations in memory as a set per database id, optionally only for chosen ids. GO
 * ids are kept as ints, and static helpers convert between those ints and "GO:" strings.
 */
package de.welmetec.hu.ppi.parser.goa;

import de.welmetec.hu.wbi.common.performance.Pool;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MemoryGoAnnotationListener implements GoAnnotationListener {

	private Map<String, Set<GoAnnotation>> annotations;
	/**
	 * null accepts every database id.
	 */
	private Set<String> relevantIds = null;
	private Pool<String> stringPool;
	/**
	 * Counts every accepted call, even when the set already held an equal annotation.
	 */
	private int annotationCount;

	public MemoryGoAnnotationListener() {
		annotations = new HashMap<String, Set<GoAnnotation>>();
		stringPool = new Pool<String>();
	}

	public Map<String, Set<GoAnnotation>> getAnnotations() {
		return annotations;
	}

	@Override
	public void handleGoAnnotation(String databaseId, String goIdString,
			String type) {
		boolean isRelevant = relevantIds != null
				&& relevantIds.contains(databaseId);
		if (isRelevant || relevantIds == null) {
			int goId = convertToIntegerIdUnsave(goIdString);
			type = stringPool.pool(type);
			GoAnnotation annotation = new GoAnnotation();
			annotation.setGoId(goId);
			annotation.setType(type);
			Set<GoAnnotation> annotationSet = annotations.get(databaseId);
			if (annotationSet == null) {
				annotationSet = new HashSet<GoAnnotation>();
				annotations.put(databaseId, annotationSet);
			}
			annotationSet.add(annotation);
			annotationCount++;
		}
	}

	public void setRelevantIds(Set<String> ofInterest) {
		this.relevantIds = ofInterest;
	}

	/**
	 * Drops the first three characters: "GO:0008150" gives 8150. A non-numeric rest throws
	 * NumberFormatException.
	 */
	public static int convertToIntegerIdUnsave(String goId) {
		return Integer.parseInt(goId.substring(3));
	}

	/**
	 * Zero-pads to seven digits: 8150 gives "GO:0008150".
	 */
	public static String convertToStringId(int goId) {
		return String.format("GO:%07d", goId);
	}

}
