/*
 * Declares a single test that decides whether an element is accepted.
 */
package de.welmetec.hu.wbi.common.filter;

public interface Filter<T> {
	boolean accept(T t);
}
