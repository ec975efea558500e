/*
 * Trie over bytes. Strings enter as arrays from getBytes in the default charset, each node keeps
 * its byte in values, and children sit in HashByteMap. Words are rebuilt by following parent links
 * into one shared buffer sized to the longest word. contains walks trie edges from the root.
 */
package de.welmetec.hu.wbi.common.trie;

import de.welmetec.hu.wbi.common.map.HashByteMap;
import de.welmetec.hu.wbi.common.map.PrimitiveMap;

import java.io.IOException;
import java.util.Arrays;

public class ByteTrie extends AbstractTrie {

    private static final long serialVersionUID = 5360099023534518428L;

    /**
     * transient, so it is null after deserialization; toStringComplete recreates it.
     */
    private transient StringBuilder stringBuilder = new StringBuilder();

    /**
     * Starts larger than the base arrays, but allocate copies it to their length, so from the
     * first resize on it matches them.
     */
    protected byte[]              values       = new byte[1024];

    /**
     * Reused by fillBytes across calls; getBytes and getString copy out of it before returning.
     */
    private byte[]                buffer;

    @Override
    PrimitiveMap newMap() {
        return new HashByteMap();
    }

    /**
     * Lists every stored word on its own line, in depth-first order from the root.
     */
    public String toStringComplete() {
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        }
        stringBuilder.setLength(0);
        toStringRecursive(0);
        return stringBuilder.toString();
    }

    /**
     * A node's word is appended before its children's, so "ab" comes before "abc".
     */
    private void toStringRecursive(final int node) {
        if (isAccepting(node)) {
            final int length = fillBytes(node);
            final String str = new String(initBuffer(), 0, length);
            stringBuilder.append(str);
            stringBuilder.append('\n');
        }
        final PrimitiveMap map = maps[node];
        if (map != null) {
            final int[] values = map.getValues();
            for (final int value : values) {
                toStringRecursive(value);
            }
        }
    }

    @Override
    public int getValue(final int node) {
        // Returns the signed byte, so byte 0xE4 reads as -28; add stores bytes with the same sign,
        // so comparisons in traverse agree.
        return values[node];
    }

    @Override
    void setValue(final int node, final int value) {
        values[node] = (byte) value;
    }

    @Override
    protected void allocate(final int length) {
        super.allocate(length);
        values = Arrays.copyOf(values, length);
    }

    public void add(final byte[] bytes, final int start, int end) {
        int node = 0;

        // end is capped at the array length; start is used as given.
        end = Math.min(bytes.length, end);

        for (int pos = start; pos < end; pos++) {
            final int value = bytes[pos];
            node = add(node, value);
        }
        end(node);
    }

    /**
     * Writes the path from the root to node into the shared buffer and returns its length. The
     * buffer is grown to maxLength whenever it is shorter.
     */
    public int fillBytes(final int node) {
        if (node == 0) {
            initBuffer();
            return 0;
        }
        final int parent = getParent(node);
        // Recursion reaches the root first, so bytes land in root-to-node order; for "abc" they
        // fill positions 0, 1 and 2 and the call returns 3.
        final int i = fillBytes(parent);
        buffer[i] = (byte) getValue(node);
        return i + 1;
    }

    public byte[] getBytes(final int node) {
        final int i = fillBytes(node);
        return Arrays.copyOf(buffer, i);
    }

    public String getString(final int node) {
        final int i = fillBytes(node);
        return new String(buffer, 0, i);
    }

    protected byte[] initBuffer() {
        if (buffer == null || buffer.length < maxLength) {
            buffer = new byte[maxLength];
        }
        return buffer;
    }

    public String toString(final int node) {
        final int i = fillBytes(node);
        return new String(buffer, 0, i);
    }

    /**
     * An empty word gives isAccepting(0), which is true only after an empty string was added.
     */
    public boolean contains(final byte[] word) {
        int node = 0;
        for (final byte b : word) {
            final int next = traverse(node, b);
            // Only a step along a trie edge continues the word; a failure link means it is absent.
            if (next == 0 || getParent(next) != node) {
                return false;
            }
            node = next;
        }
        return isAccepting(node);
    }

    public void add(final byte[] word) {
        add(word, 0, word.length);
    }

    @Override
    public void addString(final Object o) {
        final String string = o.toString();
        final byte[] bytes = string.getBytes();
        add(bytes);
    }

    @Override
    void printNode(final int index, final Appendable out) throws IOException {
    }

    @Override
    public boolean containsString(final Object string) {
        final byte[] bytes = string.toString().getBytes();
        return contains(bytes);
    }

}
