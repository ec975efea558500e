/*
 * Combines Integer filters so that an element passes if any one of them accepts it; the code
 * always tests Integer values, whatever T is.
 */
package de.welmetec.hu.wbi.common.filter;

import de.welmetec.hu.wbi.common.collection.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrFilter<T> implements Filter<Integer>{

	private List<Filter<Integer>> filters;

	public OrFilter(List<Filter<Integer>> filters) {
		// The given list is copied, so later changes to it do not alter this filter.
		this.filters = new ArrayList<Filter<Integer>>(filters);
	}

	@Override
	public boolean accept(Integer t) {
		for (int i = 0; i < filters.size(); i++) {
			Filter<Integer> filter = filters.get(i);
			// Returns at the first accepting filter; an empty list rejects every element.
			if (filter.accept(t)) {
				return true;
			}
		}
		return false;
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
		// Of 1 to 9, the even numbers and the multiples of three pass, so main prints [2, 3, 4, 6,
		// 8, 9].
		Filter<Integer> test = new OrFilter<Integer>(Arrays.asList(even, three));
		System.out.println(Lists.filter(list, test));
	}
}
