/*
 * Selects the elements of a collection that a Filter accepts, or takes a leading slice of a list;
 * main runs a divisibility filter on 1 to 10.
 */
package de.welmetec.hu.wbi.common.collection;

import de.welmetec.hu.wbi.common.filter.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class Lists {
	public static <T> List<T> filter(Collection<T> input, Filter<? super T> filter){
		List<T> out = new ArrayList<T>();
		// A null filter yields an empty list, not a copy of the input.
		if(filter != null)
			for (T t : input) {
				if(filter.accept(t))
					out.add(t);
			}
		return out;
	}
	
	public static void main(String[] args) {
		List<Integer> n = Arrays.asList(1,2,3,4,5,6,7,8,9,10);
		
		Filter<Integer> filter = new Filter<Integer>() {
			@Override
			public boolean accept(Integer t) {
				// Of 1 to 10, only 6 is divisible by both 2 and 3, so main prints [6].
				return t % 2 == 0 && t % 3 == 0;
			}
		};
		
		n = filter(n, filter);
		System.out.println(n);
	}

	/**
	 * returns the first {@code size} elements in {@code files}
	 * @param files
	 * @param size
	 * @return
	 */
	public static <T> List<T> head(List<T> files, int size) {
		// Clamping keeps subList in range when size exceeds the list length; the result is a view
		// backed by files, not a copy.
		size = Math.min(files.size(), size);
		return files.subList(0, size);
	}
}
