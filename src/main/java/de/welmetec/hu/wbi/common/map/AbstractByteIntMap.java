package de.welmetec.hu.wbi.common.map;

public abstract class AbstractByteIntMap implements PrimitveMap {

    public static final byte[] BYTES = new byte[256];

    private static final long serialVersionUID = 6352429590935951806L;

    static {
        // Fills BYTES with every byte value in ascending order, e.g. index 0 holds -128 and index
        // 255 holds 127.
        for (int i = 0; i < 256; i++) {
            BYTES[i] = (byte) (i - Byte.MAX_VALUE - 1);
        }
    }   
    
    @Override
    public void addAll(PrimitveMap map) {
	// Copies every byte key whose value is not 0; a stored 0 is treated as absent, and so is a key
	// missing from a HashByteIntMap source, whose get reads -1.
	for (byte b : BYTES) {
	    if (map instanceof HashByteIntMap && !((HashByteIntMap) map).containsKey(b))
		continue;
	    int i = map.get(b);
	    if (i != 0) 
		put(b,i);
	}
    }

}
