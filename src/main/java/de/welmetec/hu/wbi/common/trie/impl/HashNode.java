package de.welmetec.hu.wbi.common.trie.impl;

import de.welmetec.hu.wbi.common.map.HashByteMap;
import de.welmetec.hu.wbi.common.trie.legacy.Node;

/**
 * Trie node that maps each edge byte to the index of the child. Failure links start at the root
 * and output links at -1 (none).
 */
class HashNode extends HashByteMap implements Node {

	private static final long serialVersionUID = 5143580961357846424L;

	private final boolean accepting;

	/**
	 * 0 is the root's index, so a new node points its parent and failure link at the root.
	 */
	private int parent = 0;

	private int failureLink = 0;

	/**
	 * -1 means no output link; TrieMatcherOld treats any negative index as none.
	 */
	private int outputLink = -1;

	HashNode(boolean accepting) {
		this.accepting = accepting;
	}

	@Override
	public int getNext(int value) {
		if (containsKey(value)) {
			return getValue();
		}
		// -1 marks a missing child.
		return -1;
	}

	@Override
	public void setNext(int value, int child) {
		// Keys are bytes, so the int is narrowed: 256 and 0 land on the same key.
		put((byte) value, child);
	}

	@Override
	public boolean isAccepting() {
		return accepting;
	}

	@Override
	public int getParent() {
		return parent;
	}

	@Override
	public void setParent(int parent) {
		this.parent = parent;
	}

	@Override
	public int getFailureLink() {
		return failureLink;
	}

	@Override
	public void setFailureLink(int failureLink) {
		this.failureLink = failureLink;
	}

	@Override
	public int getOutputLink() {
		return outputLink;
	}

	@Override
	public void setOutputLink(int outputLink) {
		this.outputLink = outputLink;
	}

}
