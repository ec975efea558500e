// Stand-in for UniProt's remote Java API (no registry serves it): a list that refuses null elements.
package uk.ac.ebi.kraken.util;

import java.util.AbstractList;
import java.util.List;

public class NoNullElementsList<E> extends AbstractList<E> implements List<E> {
	private final List<E> list;

	public NoNullElementsList(List<E> list) {
		this.list = list;
	}

	public E get(int index) {
		return list.get(index);
	}

	public int size() {
		return list.size();
	}

	public E set(int index, E element) {
		return list.set(index, notNull(element));
	}

	public void add(int index, E element) {
		list.add(index, notNull(element));
	}

	public E remove(int index) {
		return list.remove(index);
	}

	private static <E> E notNull(E element) {
		if (element == null) {
			throw new IllegalArgumentException("null element");
		}
		return element;
	}
}
