package de.welmetec.hu.wbi.common.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Static helper class to do some stuff with Collections (Sets, Maps, Lists,...)
 *
 */
public class CollectionKit {
	/**
	 * Returns a new {@link List} of type ({@code T}) with a maximal size of {@code size}.
	 * {@code input} is enumerated and the first elements are added to the new list, whether the
	 * parameter {@code shuffle} is true, the list is randomly shuffled.
	 * 
	 * @param input
	 * @param size
	 * @param shuffle
	 * @return
	 */
	public static <T> List<T> head(Collection<T> input, int size, boolean shuffle){
		// Capacity is the requested maximum, so a negative size throws here before the input is
		// read.
		List<T> output = new ArrayList<T>(size);
		for (T t : input) {
			// Stops once size elements are taken; with size 0 the result is empty.
			if (size == 0)
				break;
			output.add(t);
			size--;
		}
		if (shuffle) {
			// Only the taken prefix is shuffled, so the elements chosen depend on the input's own
			// iteration order, not on chance.
			Collections.shuffle(output, new Random());
		}
		return output;
	}

	public static <T> ArrayList<T> deduplicate(Collection<T> input) {
		int before = input.size();
		// Duplicates are found by equals and hashCode; the order of the input is not kept.
		ArrayList<T> output = new ArrayList<T>(new HashSet<T>(input));
		int after = output.size();
		// Prints to standard output on every call, e.g. "before: 5, after: 3" for [a,b,a,c,b].
		System.out.format("Deduplication: before: %d, after: %d\n", before, after);
		System.gc();
		return output;
	}

	/**
	 * Returns a new {@link Set} containing the given elements.
	 * @param <T>
	 * @param a
	 * @return
	 */
	public static <T> Set<T> asSet(T ... a) {
		// Duplicate arguments collapse into one element; no arguments give an empty set.
		return new HashSet<T>(Arrays.asList(a));
	}
}
