package de.welmetec.hu.wbi.common.trie;

/**
 * Marker for the start node of a trie.
 */
public interface RootNode extends Node {

}
