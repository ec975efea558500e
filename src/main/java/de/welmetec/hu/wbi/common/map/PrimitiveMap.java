/*
 * Int-keyed int map with a cursor: containsKey selects a key, then getValue() and setValue act on
 * it.
 */
package de.welmetec.hu.wbi.common.map;

import java.io.Serializable;

public interface PrimitiveMap extends Serializable {

	public void setValue(int value);

	public void addAll(PrimitiveMap primitiveMap);
	
	public boolean containsKey(int key);
	
	public int getValue();
	
	public int getValue(int key);	
	
	public int getSize();

	public int[] getKeys();
	
	public int[] getValues();
	
}
