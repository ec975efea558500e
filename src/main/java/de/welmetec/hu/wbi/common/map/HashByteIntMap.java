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
	    if (map instanceof HashByteIntMap && !((HashByteIntMap) map).containsKey(b))
		continue;
	    int i = map.get(b);
	    // Values of 0 are skipped. A missing key in this class's own get reads as -1, so
	    // bytes absent from a HashByteIntMap source are skipped above.
	    if (i != 0) 
		put(b,i);
	}
    }

}
