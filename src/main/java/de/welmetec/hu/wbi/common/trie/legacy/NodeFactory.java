/*
 * Creates plain nodes, or accepting ones from a given node.
 */
package de.welmetec.hu.wbi.common.trie.legacy;

public interface NodeFactory {

    Node newNode();

    Node newAcceptingNode(Node node);

}
