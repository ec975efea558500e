/*
 * Combines filters so that an element passes only if every one of them accepts it; main shows the
 * conjunction on 1 to 9 through Lists.filter.
 */
package de.welmetec.hu.wbi.common.filter;

import de.welmetec.hu.wbi.common.collection.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class AndFilter<T> implements Filter<T>{

	private ArrayList<Filter<T>> filters;

	public AndFilter(Collection<? extends Filter<T>> filters) {
		// The given collection is copied, so later changes to it do not alter this filter.
		this.filters = new ArrayList<Filter<T>>(filters);
	}

	@Override
	public boolean accept(T t) {
		for (int i = 0; i < filters.size(); i++) {
			Filter<T> filter = filters.get(i);
			// Stops at the first rejecting filter, so later filters are not called; an empty
			// filter list accepts everything.
			if (!filter.accept(t)) {
				return false;
			}
		}
		return true;
	}
	
	public static void main(String[] args) {
		List<Integer> list = Arrays.asList(1,2,3,4,5,6,7,8,9);
		Filter<Integer> even = new Filter<Integer>() {
			@Override
			public boolean accept(Integer t) {
				return t % 2 == 0;
			}
		};
		Filter<Integer> three = new Filter<Integer>() {
			@Override
			public boolean accept(Integer t) {
				return t % 3 == 0;
			}
		};
		// Only 6 of 1 to 9 is both even and a multiple of three, so main prints [6].
		Filter<Integer> test = new AndFilter<Integer>(Arrays.asList(even, three));
		System.out.println(Lists.filter(list, test));
	}
}
