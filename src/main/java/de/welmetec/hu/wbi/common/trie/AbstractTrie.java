/*
 * Base of array-backed tries where a node is an int index into parallel arrays of child maps,
 * parents, failure links and outputs, with node 0 as the root. Subclasses store each node's
 * character and choose the child map type. A string is added by a chain of add(node, value) steps
 * closed by end. computeLinks then fills failure and output links breadth-first, finish trims the
 * arrays to nodeCount, and traverse follows edges or falls back along failure links.
 */
package de.welmetec.hu.wbi.common.trie;

import de.welmetec.hu.wbi.common.map.PrimitiveMap;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Arrays;

public abstract class AbstractTrie implements Serializable {

    private static final long serialVersionUID = -1606552866411058418L;

    /**
     * Next free node index; starts at 1 because index 0 is the root.
     */
    protected int nodeCount;
    /**
     * Counts calls to end, so a string added twice counts twice.
     */
    protected int size;
    /**
     * Longest added string, in steps.
     */
    protected int maxLength;
    /**
     * Steps taken by add since the last end.
     */
    protected int depth;

    protected PrimitiveMap[] maps;
    /**
     * For each node, the nearest accepting node on its failure chain, or 0 if there is none.
     */
    protected int[] outputs;
    protected int[] failures;
    /**
     * Parent index, with Integer.MIN_VALUE added when the node is accepting; getParent removes the
     * offset.
     */
    protected int[] parents;

    /**
     * Initial array capacity; add doubles it when full.
     */
    protected int bufferSize = 2;


    public static final int OFFSET = Integer.MIN_VALUE;

    public AbstractTrie() {
        maps = new PrimitiveMap[bufferSize];
        outputs = new int[bufferSize];
        failures = new int[bufferSize];
        parents = new int[bufferSize];

        nodeCount = 1;
        depth = 0;
        maxLength = 0;
        size = 0;
    }

    public void addStrings(final Object... objects) {
        for (final Object object : objects) {
            addString(object);
        }
    }

    public abstract void addString(Object string);

    /**
     * Must run after all strings are added. Breadth-first order means a node's failure link is
     * always shallower and already computed when its own outputs read it.
     */
    public void computeLinks() {
        final ArrayDeque<Integer> nodes = new ArrayDeque<Integer>();
        nodes.add(0);

        // breadth-first traversal, so failure links of parents are known first
        while (!nodes.isEmpty()) {
            final int node = nodes.pollFirst();
            final PrimitiveMap map = maps[node];

            if (map != null) {
                int[] keys = map.getKeys();
                for (int key : keys) {
                    // The map's value for a key is the index of that child node.
                    int value = map.getValue(key);
                    nodes.addLast(value);
                }
            }

            if (node != 0) {
                computeLinks(node);
            }
        }
    }

    private void computeLinks(int node) {
        int failure = 0;

        // Children of the root keep failure 0, because a parent of 0 skips the loop.
        int parent = getParent(node);
        char value = (char) getValue(node);
        // Follows the parent's failure chain until a node has a child with this node's
        // value; without a match the link stays at the root, 0.
        while (failure == 0 && parent > 0) {
            final int parentFailureLink = failures[parent];
            parent = parentFailureLink;
            final PrimitiveMap map = maps[parentFailureLink];
            if (map != null && map.containsKey(value)) {
                failure = map.getValue();
            }
        }

        failures[node] = failure;

        // An accepting failure target is itself the output; otherwise the node inherits the
        // target's output. Example: with "Tes" and "es" added, "es" is accepting, so the "s" of
        // "Tes" gets it as its output.
        if (isAccepting(failure)) {
            outputs[node] = failure;
        }
        else {
            outputs[node] = outputs[failure];
        }
    }

    /**
     * Shrinks every array to nodeCount; a later add grows them again by doubling.
     */
    public void finish() {
        allocate(nodeCount);
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getNodeCount() {
        return nodeCount;
    }

    public int getSize() {
        return size;
    }

    /**
     * Example: an accepting node with parent 5 stores -2147483643, and subtracting MIN_VALUE gives
     * back 5.
     */
    public int getParent(int node) {
        int parent = parents[node];
        if (parent < 0) {
            parent -= Integer.MIN_VALUE;
        }
        return parent;
    }

    public boolean isAccepting(int node) {
        return parents[node] < 0;
    }

    /**
     * The guard keeps a second call from adding MIN_VALUE again, which would overflow back to the
     * plain parent.
     */
    protected void setAccepting(int node) {
        if (!isAccepting(node)) {
            parents[node] += Integer.MIN_VALUE;
        }
    }

    /**
     * Returns the child reached by value; on a miss it retries from the failure link. At the root
     * with no matching edge it returns 0.
     */
    public int traverse(final int node, final int value) {
        PrimitiveMap map = maps[node];
        int nextNode = 0;
        // A node without a map may still have one child, found at index node+1 when that node has
        // this parent and this value; this matches maps dropped by CharTrie.finish.
        if (map == null && (node + 1 < maps.length) && (getParent(node + 1) == node)
                && (value == getValue(node + 1))) {
            nextNode = node + 1;
        }
        else if (map != null && map.containsKey(value)) {
            nextNode = map.getValue();
        }
        else if (node > 0) {
            final int failureLink = failures[node];
            nextNode = traverse(failureLink, value);

        }
        return nextNode;
    }

    public abstract int getValue(int node);

    abstract PrimitiveMap newMap();

    abstract void setValue(int index, int value);

    /**
     * Returns the existing child for value, or creates it at index nodeCount. Arrays double when
     * full, for example from 2 to 4 when nodes 0 and 1 exist. Each call also counts one step of
     * the current string in depth.
     */
    public int add(final int node, final int value) {
        PrimitiveMap map = maps[node];
        int next = 0;
        if (map == null) {
            map = newMap();
            maps[node] = map;
        }

        if (!map.containsKey(value)) {
            if (nodeCount==parents.length) {
                allocate(maps.length << 1);
            }
            next = nodeCount;
            setValue(next, value);
            nodeCount++;
            parents[next] = node;
            map.setValue(next);
        }
        else {
            next = map.getValue();
        }

        depth++;

        return next;
    }

    /**
     * Closes the string built by the preceding add steps and resets depth for the next one.
     */
    protected void end(final int node) {
        setAccepting(node);
        maxLength = Math.max(maxLength, depth);
        size++;
        depth = 0;
    }

    /**
     * Keeps all parallel arrays at one length; subclasses extend it to resize their value array
     * too.
     */
    protected void allocate(final int length) {
        maps = Arrays.copyOf(maps, length);
        outputs = Arrays.copyOf(outputs, length);
        parents = Arrays.copyOf(parents, length);
        failures = Arrays.copyOf(failures, length);
    }

    /**
     * Prints one line per accepting node, in index order.
     */
    public void print(final Appendable out) throws IOException {
        for (int i = 0; i < parents.length; i++) {
            if (isAccepting(i)) {
                printNode(i, out);
                out.append('\n');
            }
        }
    }

    public abstract boolean containsString(Object string);

    abstract void printNode(int index, Appendable out) throws IOException;

    public int getFailureLink(int i) {
        return failures[i];
    }

    /**
     * null for a node without a map, including single-child nodes after CharTrie.finish.
     */
    public int[] getChildren(int node) {
        final PrimitiveMap map = maps[node];
        if (map != null) {
            return map.getValues();
        }
        return null;
    }

}
