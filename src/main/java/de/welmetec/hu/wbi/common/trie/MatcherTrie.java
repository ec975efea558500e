/*
 * Matching automaton addressed by int state: step on a char, test acceptance, read output link and
 * depth.
 */
package de.welmetec.hu.wbi.common.trie;

public interface MatcherTrie {

    int traverseChar(int state, char value);

    boolean isAccepting(int state);

    int getOutputLink(int state);
    
    int getDepth(int state);

}
