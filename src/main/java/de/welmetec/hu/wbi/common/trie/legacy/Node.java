/*
 * Trie node that is itself a PrimitiveMap and also carries its parent, failure link and output
 * link as ints, an accepting flag, and next entries addressed by position.
 */
package de.welmetec.hu.wbi.common.trie.legacy;

import de.welmetec.hu.wbi.common.map.PrimitiveMap;

public interface Node extends PrimitiveMap {

    int getOutputLink();

    void setOutputLink(int outputLink);

    int getParent();

    void setParent(int parent);

    int getFailureLink();

    void setFailureLink(int failureLink);

    boolean isAccepting();

    int getNext(int position);

    void setNext(int next, int position);

}
