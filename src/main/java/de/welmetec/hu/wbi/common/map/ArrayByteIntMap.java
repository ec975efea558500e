/*
 * Byte-keyed int map stored in a 256-slot array indexed by key plus 128, so keys -128 to 127 fill
 * slots 0 to 255.
 */
package de.welmetec.hu.wbi.common.map;

public class ArrayByteIntMap extends AbstractByteIntMap {


	private static final long serialVersionUID = 4370810506919069386L;

	private int[] ints = new int[256];

	public static final int BYTE_OFFSET = 128;


	@Override
	public void put(int b, int i) {
		ints[b + BYTE_OFFSET] = i;
	}

	@Override
	public int get(int b) {
		return ints[b + BYTE_OFFSET];
	}

	@Override
	public int getSize() {
		// Only non-zero slots are counted, so a key stored with value 0 does not add to the size.
		int i = 0;
		for (int j = 0; j < ints.length; j++) {
			if (ints[j] != 0)
				i++;
		}
		return i;
	}

}
