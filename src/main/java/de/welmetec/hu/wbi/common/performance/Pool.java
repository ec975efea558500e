package de.welmetec.hu.wbi.common.performance;

import java.util.HashMap;
import java.util.Map;

/**
 * Canonicalizing pool: hands out one shared instance per distinct (equal) value.
 */
public class Pool<T> {

	private Map<T, T> pool = new HashMap<T, T>();

	public T pool(T value) {
		T pooled = pool.get(value);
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
