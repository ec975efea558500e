/*
 * Byte-keyed int map contract with put, get, size and bulk copy.
 */
package de.welmetec.hu.wbi.common.map;

import java.io.Serializable;

public interface ByteIntMap extends Serializable {

	public void put(int b, int i);
	
	public int get(int b);
	
	public int getSize();
	
	public void addAll(ByteIntMap byteIntHashMap);
	
}
