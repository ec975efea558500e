/*
 * Trie over chars that keeps each node's character in values and its children in HashCharMap while
 * words are added. finish trims the arrays and then replaces each child map: a map with one entry
 * is dropped, leaving traverse to find the child at node+1, and larger maps become ArrayCharMap.
 * containsString walks trie edges from the root, and printNode rebuilds a word through parent
 * links.
 */
package de.welmetec.hu.wbi.common.trie;

import de.welmetec.hu.wbi.common.map.ArrayCharMap;
import de.welmetec.hu.wbi.common.map.HashCharMap;
import de.welmetec.hu.wbi.common.map.PrimitiveMap;

import java.io.IOException;
import java.util.Arrays;

public class CharTrie extends AbstractTrie {

    private static final long serialVersionUID = -83007138315258241L;

    private char[]            values;
    /**
     * Receives every char passed to setValue, one per created node, in creation order.
     */
    private StringBuilder     content          = new StringBuilder();

    public CharTrie() {
        values = new char[bufferSize];
        values[0] = '?';
    }

    @Override
    public int getValue(final int node) {
        return values[node];
    }

    @Override
    void setValue(final int node, final int value) {
        final char c = (char) value;
        content.append(c);
        values[node] = c;
    }

    @Override
    public void addString(final Object o) {
        CharSequence sequence = null;
        // A value that is not a CharSequence is added as the text of its toString.
        if (!(o instanceof CharSequence)) {
            sequence = o.toString();
        }
        else {
            sequence = (CharSequence) o;
        }
        final int length = sequence.length();
        add(sequence, 0, length);
    }

    /**
     * Adds the length chars starting at offset; add("xabc", 1, 3) stores "abc".
     */
    void add(final CharSequence s, final int offset, final int length) {
        int node = 0;
        for (int i = 0; i < length; i++) {
            final char value = s.charAt(i + offset);
            node = add(node, value);
        }
        end(node);
    }

    void add(final char s[], final int offset, final int length) {
        int node = 0;
        for (int i = 0; i < length; i++) {
            node = add(node, s[i + offset]);
        }
        end(node);
    }

    @Override
    PrimitiveMap newMap() {
        return new HashCharMap();
    }

    @Override
    protected void allocate(final int length) {
        super.allocate(length);
        values = Arrays.copyOf(values, length);
    }

    @Override
    public void printNode(final int index, final Appendable out) throws IOException {
        final int parent = getParent(index);
        // Recursion stops above the root, so the root's value is never printed and chars come out
        // in root-to-node order.
        if (parent > 0) {
            printNode(parent, out);
        }
        final char value = (char) getValue(index);
        out.append(value);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so maps holds exactly nodeCount entries.
        for (int i = 0; i < maps.length; i++) {
            final PrimitiveMap map = maps[i];
            if (map != null) {
                final int size = map.getSize();
                if (size == 0) {
                    System.out.println("Null!");
                }
                // A dropped map leaves traverse to look at node+1 only, and getChildren returns
                // null for this node.
                if (map.getSize() == 1) {
                    maps[i] = null;
                }
                else {
                    final ArrayCharMap arrayCharMap = new ArrayCharMap();
                    arrayCharMap.addAll(map);
                    maps[i] = arrayCharMap;
                }
            }
        }
    }

    @Override
    public boolean containsString(final Object string) {
        CharSequence sequence = null;
        if (string instanceof CharSequence) {
            sequence = (CharSequence) string;
        }
        else {
            sequence = string.toString();
        }

        int node = 0;
        for (int i = 0; i < sequence.length(); i++) {
            final char value = sequence.charAt(i);
            final int next = traverse(node, value);
            // Only a step along a trie edge continues the word; a failure link means it is absent.
            if (next == 0 || getParent(next) != node) {
                return false;
            }
            node = next;
        }

        return isAccepting(node);
    }

    /**
     * Five words share the prefixes "Tes" and "es". containsString("T") prints false, because "T"
     * is only a prefix. print then lists Tes, Test, Tesd, es, est in node index order.
     */
    public static void main(final String[] args) throws IOException {
        final CharTrie charTrie = new CharTrie();
        charTrie.addString("Test");
        charTrie.addString("Tesd");
        charTrie.addString("Tes");
        charTrie.addString("es");
        charTrie.addString("est");

        // computeLinks must come before finish, because its breadth-first walk reads the child
        // maps that finish drops for single-child nodes.
        charTrie.computeLinks();
        charTrie.finish();
        final boolean containsString = charTrie.containsString("T");
        System.out.println(containsString);
        charTrie.print(System.out);
    }

}
