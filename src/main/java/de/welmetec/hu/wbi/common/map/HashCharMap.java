/*
 * PrimitiveMap backed by a HashMap from Character to Integer, using the same cursor scheme as
 * HashByteMap. containsKey and getValue(int) store the key cast to char in the key field, and
 * getValue() and setValue act on that key. setValue inserts the key when it is missing.
 */
package de.welmetec.hu.wbi.common.map;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class HashCharMap extends HashMap<Character, Integer> implements PrimitiveMap {

    private static final long serialVersionUID = 1268115156805358918L;
    /**
     * The key starts at char 0, so setValue before any lookup writes under that key.
     */
    Character key = (char) 0;

    @Override
    public void setValue(int value) {
	super.put(key, value);
    }

    @Override
    public void addAll(PrimitiveMap map) {
	for (int key : map.getKeys()) {
	    int value = map.getValue(key);
	    // A negative source key becomes a large char, so -24 is stored as 65512.
	    super.put((char)key, value);
	}
    }

    @Override
    public boolean containsKey(int key) {    	
	this.key = (char) key;	
	return super.containsKey(this.key);
    }

    @Override
    public int getValue() {

	Integer value = super.get(key);
	return value;
    }

    @Override
    public int getValue(int key) {	
	// The cursor moves here too, so a following setValue writes to this key.
	this.key = (char) key;
	return getValue();
    }

    @Override
    public int getSize() {
	return super.size();
    }

    @Override
    public int[] getKeys() {
	Set<Character> keySet2 = super.keySet();
	int[] keys = new int[keySet2.size()];
	int i = 0;
	for (Character character : keySet2) {
	    keys[i] = character;
	    i++;
	}
	return keys;
    }

    @Override
    public int[] getValues() {
	Collection<Integer> values2 = super.values();
	int[] values = new int[values2.size()];
	int i = 0;
	for (Integer integer : values2) {
	    values[i] = integer;
	    i++;
	}
	return values;
    }

}
