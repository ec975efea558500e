package de.welmetec.hu.wbi.common.performance;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one instance per distinct value, so equal values can share a single object.
 */
public class Pool<T> {

	/**
	 * Key and value are the same object, and every pooled value stays referenced for the life of
	 * the pool.
	 */
	private Map<T, T> pool = new HashMap<T, T>();

	/**
	 * Returns the first instance pooled that equals the value; an unknown value is pooled itself.
	 */
	public T pool(T value) {
		T pooled = pool.get(value);
		// A null lookup means the value is new. pool(null) stores null and returns null.
		if (pooled == null) {
			pool.put(value, value);
			pooled = value;
		}
		return pooled;
	}

	public int size() {
		return pool.size();
	}

}
