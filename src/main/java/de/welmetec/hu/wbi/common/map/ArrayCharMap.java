/*
 * PrimitiveMap that keeps char keys sorted in an array beside a parallel value array, filled at
 * once by addAll from another PrimitiveMap. containsKey binary-searches and keeps the index in i,
 * which getValue() and setValue then use. Source keys are cast to char, so a byte key -24 is
 * stored as 65512; looking up with -24 casts to the same char and finds it. addAll must run before
 * the other methods, because the arrays are null until then.
 */
package de.welmetec.hu.wbi.common.map;

import java.util.Arrays;

public class ArrayCharMap implements PrimitiveMap {

	private static final long serialVersionUID = -4919654141469909707L;
	
	int i;
	char[] keys;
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
		keys = new char[size];
		values = new int[size];

		
		int[] sourceKeys = map.getKeys();    
		
		// Keys are sorted by their char value, since negative keys such as -24 become large
		// chars, e.g. 65512. The original key is kept in the low 32 bits for the lookup.
		long[] order = new long[sourceKeys.length];
		for (int j = 0; j < sourceKeys.length; j++) {
			// The high part is at most 65535 shifted left by 32, so every entry is non-negative
			// and the signed long sort orders by char value first. For keys 1, 96, -120 and -24
			// the order becomes 1, 96, 65416, 65512.
			order[j] = ((long) (char) sourceKeys[j] << 32) | (sourceKeys[j] & 0xFFFFFFFFL);
		}
		Arrays.sort(order);
		
		for (int i = 0; i < sourceKeys.length; i++) {
			// Casting to int keeps the low 32 bits, which gives back the original source key, such
			// as -24, for the source lookup.
			int key = (int) order[i];
			map.containsKey(key);
			int value = map.getValue();	    
			keys[i] = (char) key;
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

		ArrayCharMap m  = new ArrayCharMap();
		m.addAll(map);
		System.out.println(m.containsKey(1));
		System.out.println(m.getValue()); 
		// Key 2 is absent, so the next getValue prints 0.
		System.out.println(m.containsKey(2));
		System.out.println(m.getValue()); 

		// -24 is searched as char 65512, which addAll stored, so this prints true.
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
		i = Arrays.binarySearch(keys, (char) key);
		return i > -1;
	}

	@Override
	public int getValue(int key) {
		containsKey(key);
		return getValue();
	}

	@Override
	public int[] getValues() {
		// The internal array is returned, so writing to it changes the map.
		return values;
	}

}
