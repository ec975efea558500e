package de.welmetec.hu.wbi.common.trie.impl;

import de.welmetec.hu.wbi.common.trie.Trie;
import de.welmetec.hu.wbi.common.trie.legacy.Node;
import de.welmetec.hu.wbi.common.trie.legacy.NodeFactory;

/**
 * Creates tries whose nodes keep their children in a hash map.
 */
public class TrieFactory implements NodeFactory {

	public static Trie newTrie() {
		return new Trie(new TrieFactory());
	}

	@Override
	public Node newNode() {
		return new HashNode(false);
	}

	/**
	 * Copies children, parent and links into a new node that accepts.
	 */
	@Override
	public Node newAcceptingNode(Node node) {
		// accepting is final in HashNode, so a node is made accepting by building a copy.
		HashNode accepting = new HashNode(true);
		// The copy takes over the children, parent and links, so it can stand in for the old node,
		// which stays non-accepting.
		accepting.addAll(node);
		accepting.setParent(node.getParent());
		accepting.setFailureLink(node.getFailureLink());
		accepting.setOutputLink(node.getOutputLink());
		return accepting;
	}

}
