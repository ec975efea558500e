package de.welmetec.hu.wbi.common.map;

import java.util.HashMap;
import java.util.Map;

/**
 * HashMap that stores byte keys; get returns -1 for a missing key.
 */
public class HashByteIntMap extends HashMap<Byte, Integer> implements PrimitveMap {

    private static final long serialVersionUID = -4135132546258766734L;

    public HashByteIntMap() {
	super();
    }

    @Override
    public void put(int b, int i) {
	// The key is cast to byte, so 256 is stored as 0.
	super.put((byte)b, i );
    }

    @Override
    public int get(int b) {
	Integer i = super.get((byte)b);
	if (i == null) {
	    return -1;
	}
	return i;
    }

    public HashByteIntMap(int initialCapacity, float loadFactor) {
	super(initialCapacity, loadFactor);
    }

    public HashByteIntMap(int initialCapacity) {
	super(initialCapacity);
    }

    public HashByteIntMap(Map<? extends Byte, ? extends Integer> m) {
	super(m);
    }
    
    @Override
    public int getSize() {
	return super.size();
    }
    
    @Override
    public void addAll(PrimitveMap map) {
	for (byte b : AbstractByteIntMap.BYTES) {
	    int i = map.get(b);
	    // Values of 0 are skipped, but a missing key in this class's own get reads as -1. A
	    // HashByteIntMap source would therefore copy -1 for every absent byte.
	    if (i != 0) 
		put(b,i);
	}
    }

}
