/*
 * PrimitiveMap that keeps byte keys in a sorted array beside a parallel value array, filled at
 * once by addAll from another map. Lookups use a cursor: containsKey runs a binary search and
 * keeps the index in i, and getValue() and setValue then act on that slot. addAll must run before
 * the other methods, since keys and values stay null until then. setValue changes only a key that
 * is already present.
 */
package de.welmetec.hu.wbi.common.map;

import java.util.Arrays;

public class ArrayByteMap implements PrimitiveMap {

    private static final long serialVersionUID = -4919654141469909707L;

    /**
     * Last binary search result; a negative value means the last key looked up was absent.
     */
    int i;
    byte[] keys;
    int[] values;

    @Override
    public void setValue(int value) {
	if (i > -1)
	    values[i] = value;	
    }

    @Override
    public int getValue() {
	if (i < 0) {
	    return 0;
	} else {
	    return values[i];
	}
    }

    @Override
    public int getSize() {
	return keys.length;
    }

    @Override
    public void addAll(PrimitiveMap map) {

	int size = map.getSize();
	keys = new byte[size];
	values = new int[size];


	int[] sourceKeys = map.getKeys();    

	// Sorting the int keys gives their byte order as long as every key lies in the byte range, and
	// binarySearch on keys needs that order.
	Arrays.sort(sourceKeys);

	for (int i = 0; i < sourceKeys.length; i++) {
	    int key = sourceKeys[i];
	    // containsKey moves the source map's cursor so that getValue reads the value for this key.
	    map.containsKey(key);
	    int value = map.getValue();	    
	    keys[i] = (byte) key;
	    values[i] = value;
	}	

    }    


    public static void main(String[] args) {

	HashByteMap map = new HashByteMap();

	map.put((byte)1,17);
	map.put((byte)-120,6);
	map.put((byte)-24,3563);
	map.put((byte) 96, -254);

	System.out.println(Arrays.toString(map.getValues()));

	ArrayByteMap m  = new ArrayByteMap();
	m.addAll(map);
	System.out.println(m.containsKey(1));
	System.out.println(m.getValue()); 
	// Key 2 is absent, so the next getValue prints 0.
	System.out.println(m.containsKey(2));
	System.out.println(m.getValue()); 

	System.out.println(m.containsKey(-24));

	System.out.println(m.getValue());
	System.out.println(Arrays.toString(m.getKeys())); 
	System.out.println(Arrays.toString(m.getValues())); 

    }

    @Override
    public int[] getKeys() {
	int[] buffer = new int[keys.length];
	for (int i = 0; i < keys.length; i++) {
	    buffer[i] = keys[i];
	}
	return buffer;
    }

    @Override
    public boolean containsKey(int key) {
	i = Arrays.binarySearch(keys, (byte) key);
	return i > -1;
    }

    @Override
    public int getValue(int key) {
	containsKey(key);
	return getValue();
    }

    @Override
    public int[] getValues() {
	// The internal array itself is returned, so writing to it changes the map.
	return values;
    }

}
