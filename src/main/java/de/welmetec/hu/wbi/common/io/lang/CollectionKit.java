/*
 * head copies at most size elements into a new list, optionally from a shuffled copy that leaves
 * the input as it is. deduplicate returns the distinct elements as a list in HashSet iteration
 * order.
 */
package de.welmetec.hu.wbi.common.io.lang;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class CollectionKit {

	public static <T> Collection<T> head(Collection<T> input, int size, boolean shuffle) {
		// A negative size makes this ArrayList constructor throw IllegalArgumentException.
		List<T> output = new ArrayList<T>(size);
		if (shuffle) {
			List<T> shuffled = new ArrayList<T>(input);
			Collections.shuffle(shuffled);
			input = shuffled;
		}
		for (T t : input) {
			if (size == 0)
				break;
			output.add(t);
			size--;
		}
		return output;

	}

	public static <T> Collection<T> deduplicate(Collection<T> input) {
		Collection<T> output = new HashSet<T>(input);
		output = new ArrayList<T>(output);
		System.gc();
		return output;
	}

}
