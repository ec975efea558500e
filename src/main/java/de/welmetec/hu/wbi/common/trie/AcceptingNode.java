package de.welmetec.hu.wbi.common.trie;

/**
 * Marker for nodes that end a stored string.
 */
public interface AcceptingNode extends Node {

}
