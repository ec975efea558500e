/*
 * A filter that accepts every element, so filtering keeps everything.
 */
package de.welmetec.hu.wbi.common.filter;

public class NothingFilter<T> implements Filter<T> {

	@Override
	public boolean accept(T t) {
		return true;
	}
}
