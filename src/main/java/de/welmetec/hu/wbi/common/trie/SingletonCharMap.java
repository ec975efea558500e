/*
 * Holds exactly one char key and one int value behind the PrimitiveMap interface, filled by
 * copying the first entry of another map; main copies a HashCharMap into an ArrayCharMap and then
 * into this map.
 */
package de.welmetec.hu.wbi.common.trie;

import de.welmetec.hu.wbi.common.map.ArrayCharMap;
import de.welmetec.hu.wbi.common.map.HashCharMap;
import de.welmetec.hu.wbi.common.map.PrimitiveMap;

public class SingletonCharMap implements PrimitiveMap {

	private char key;
	private int value;

	private static final long serialVersionUID = 8504263338157507444L;

	public void setValue(int value) {
		this.value = value;
	}

	public SingletonCharMap() {
	}

	/**
	 * Only the first entry of m is kept, with its key narrowed to char.
	 */
	public void addAll(PrimitiveMap m) {
		this.key = (char) m.getKeys()[0];
		this.value = m.getValues()[0];
	}

	/**
	 * The argument is narrowed to char before the comparison, so 0x10061 compares equal to a
	 * stored 'a'.
	 */
	public boolean containsKey(int key) {
		return this.key == (char) key;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Ignores key and returns the one stored value, so callers need containsKey to know whether it
	 * belongs to their key.
	 */
	public int getValue(int key) {
		return this.value;
	}

	public int getSize() {
		return 1;
	}

	public int[] getKeys() {
		return new int[] { this.key };
	}

	public int[] getValues() {
		return new int[] { this.value };
	}

	public static void main(String[] args) {
		HashCharMap hm = new HashCharMap();
		hm.containsKey('a');
		hm.setValue(3);

		ArrayCharMap a = new ArrayCharMap();
		a.addAll(hm);

		SingletonCharMap s = new SingletonCharMap();
		s.addAll(a);

		System.out.println(s.containsKey('b'));
		System.out.println(s.containsKey('a'));

		System.out.println(s.getValue());
		System.out.println(s.getValue('a'));
	}
}
