/*
 * PrimitiveMap backed by a HashMap from Byte to Integer. The cursor methods share the key field:
 * containsKey stores its argument cast to byte, and getValue() and setValue then read or write
 * that key, so containsKey must come first. getValue(int), getKeys and getValues read the HashMap
 * directly, and getKeys and getValues build new arrays in the map's iteration order.
 */
package de.welmetec.hu.wbi.common.map;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HashByteMap extends HashMap<Byte, Integer> implements PrimitiveMap {

    private static final long serialVersionUID = -4135132546258766734L;

    /**
     * Key chosen by the last containsKey call; it starts at 0.
     */
    private byte key;


    public HashByteMap() {
	super();
    }



    public HashByteMap(int initialCapacity, float loadFactor) {
	super(initialCapacity, loadFactor);
    }

    public HashByteMap(int initialCapacity) {
	super(initialCapacity);
    }

    public HashByteMap(Map<? extends Byte, ? extends Integer> m) {
	super(m);
    }

    @Override
    public int getSize() {
	return super.size();
    }

    @Override
    public void addAll(PrimitiveMap map) {
	for (int key : map.getKeys()) {
	    map.containsKey(key);
	    int value = map.getValue();
	    // The byte cast keeps the low 8 bits, so a source key such as 200 is stored as -56.
	    super.put((byte) key, value);
	}


    }

    @Override
    public void setValue(int value) {
	// Because HashMap.put inserts, setValue adds the current key if it is missing.
	super.put(key, value);
    }

    @Override
    public boolean containsKey(int key) {
	this.key = (byte) key;
	return super.containsKey(this.key);
    }

    @Override
    public int getValue() {
	Integer i = super.get(key);
	return i;
    }

    @Override
    public int[] getKeys() {
	Set<Byte> keySet = super.keySet();
	int[] keys = new int[keySet.size()];
	int i = 0;
	for (Byte key : keySet) {
	    keys[i] = key;
	    i++;
	}
	return keys;
    }

    @Override
    public int getValue(int key) {
	return super.get((byte) key);
    }

    @Override
    public int[] getValues() {
	Collection<Integer> values = super.values();
	int[] keys = new int[values.size()];
	int i = 0;
	for (Integer key : values) {
	    keys[i] = key;
	    i++;
	}
	return keys;
    }

}
