/*
 * Byte-keyed int map offering put, get, size and copying from another such map.
 */
package de.welmetec.hu.wbi.common.map;

import java.io.Serializable;

public interface PrimitveMap extends Serializable {

	public void put(int b, int i);
	
	public int get(int b);
	
	public int getSize();
	
	public void addAll(PrimitveMap byteIntHashMap);
	
}
