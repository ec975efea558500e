package de.welmetec.hu.wbi.common.map;

import java.util.Arrays;

/**
 * Sorted byte key array with parallel int values, filled only by addAll.
 */
public class MyByteIntMap implements PrimitveMap {
	
	private static final long serialVersionUID = -4919654141469909707L;

	byte[] keys;
	int[] values;
	

	@Override
	public void put(int b, int i) {
		// An absent key gives a negative index, which throws ArrayIndexOutOfBoundsException.
		int j = Arrays.binarySearch(keys, (byte)b);
		values[j] = i;
	}

	@Override
	public int get(int b) {
		int i = Arrays.binarySearch(keys, (byte)b);
		if (i < 0) {
			return -1;
		} else {
			return values[i];
		}
	}

	@Override
	public int getSize() {
		return keys.length;
	}
	
	@Override
	public void addAll(PrimitveMap map) {
		// Array sizes come from getSize, but keys are taken as values that are 0 or more; if those
		// counts differ, the loop throws or the arrays are trimmed to the keys taken.
		int size = map.getSize();
		keys = new byte[size];
		values = new int[size];
		
		int i = 0;
		// Walking BYTES in ascending order keeps keys sorted for binarySearch.
		for (byte key : AbstractByteIntMap.BYTES) {
			int value = map.get(key);
			if (value >= 0) {
				keys[i] = key;
				values[i] = value;
				i++;
			}
		}
		keys = Arrays.copyOf(keys, i);
		values = Arrays.copyOf(values, i);
	}
	
	public static void main(String[] args) {
		HashByteIntMap byteIntHashMap = new HashByteIntMap();
				
		byteIntHashMap.put(1,17);
		byteIntHashMap.put(-120,6);
		byteIntHashMap.put(-24,3563);
		byteIntHashMap.put(96, -254);


		MyByteIntMap m  = new MyByteIntMap();
		m.addAll(byteIntHashMap);
		System.out.println(m.get(1));
		System.out.println(m.get(2));
		System.out.println(m.get(-24));

	}

}
