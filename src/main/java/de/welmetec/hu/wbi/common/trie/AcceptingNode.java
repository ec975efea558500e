/*
 * Marker that adds no members to Node.
 */
package de.welmetec.hu.wbi.common.trie;

import de.welmetec.hu.wbi.common.trie.legacy.Node;

public interface AcceptingNode extends Node {

}
