/*
 * Stores a byte-keyed trie as parallel arrays: nodes holds Node objects by index with the root at
 * 0, and values holds the byte on the edge into each node. add creates missing nodes through the
 * NodeFactory and marks the last node accepting. computeLinks must then run once, after all adds,
 * to fill the failure and output links that traverse and the matchers use. Words are read back by
 * walking parent links to the root into a shared buffer sized by longestLength.
 */
package de.welmetec.hu.wbi.common.trie;

import de.welmetec.hu.wbi.common.io.IO;
import de.welmetec.hu.wbi.common.trie.impl.TrieFactory;
import de.welmetec.hu.wbi.common.trie.legacy.Node;
import de.welmetec.hu.wbi.common.trie.legacy.NodeFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

public class Trie implements Serializable {

	private static final long serialVersionUID = -1606552866411058418L;

	/**
	 * Next free node index; starts at 1 because the root occupies slot 0.
	 */
	private int nodeCount = 1;

	/**
	 * Counts add calls, not distinct words: adding the same word twice gives 2.
	 */
	private int size = 0;

	private transient StringBuilder sb = new StringBuilder();

	/**
	 * Largest end - start passed to add; the read-back buffer must be at least this long.
	 */
	private int longestLength = 0;

	private transient NodeFactory factory;

	protected Node[] nodes;

	protected byte[] values;

	/**
	 * Shared scratch space for fillBytes; each call overwrites it, so getBytes copies it and
	 * getString decodes it right away.
	 */
	private byte[] buffer;

	public Trie(NodeFactory factory) {
		this.factory = factory;
		// Both arrays start at 1024 slots and are always grown together, so a node index addresses
		// both.
		nodes = new Node[1024];
		values = new byte[1024];
		Node root = factory.newNode();
		nodes[0] = root;
	}

	/**
	 * Shrinks both arrays to nodeCount; later adds still work because addNode doubles them again
	 * once they are full.
	 */
	public void finish() {
		nodes = Arrays.copyOf(nodes, nodeCount);
		values = Arrays.copyOf(values, nodeCount);
	}

	public void add(byte[] word) {
		add(word, 0, word.length);
	}

	public int getLongestLength() {
		return longestLength;
	}

	/**
	 * Breadth-first order makes sure a node's parent already has its failure link when
	 * computeLinks(int) runs for the node, which that method relies on. The root is skipped.
	 */
	public void computeLinks() {
		ArrayDeque<Integer> nodes = new ArrayDeque<Integer>();
		nodes.add(0);

		while (!nodes.isEmpty()) {
			int first = nodes.pollFirst();
			Node node = getNode(first);
			// Children are found by probing all 256 byte values, since Node offers only lookup by
			// byte.
			for (int i = Byte.MIN_VALUE; i <= Byte.MAX_VALUE; i++) {
				int next = node.getNext(i);
				if (next > -1) {
					nodes.addLast(next);
				}
			}
			if (first != 0) {
				computeLinks(first);
			}
		}
	}

	/**
	 * Returns true if the trie's language contains the specific word.
	 * 
	 * @param word
	 *            The input word.
	 * @return True if word is in trie's language.
	 * 
	 */
	public boolean contains(byte[] word) {
		int node = 0;
		// Bytes widen to signed ints in -128..127. Only trie edges are followed, so a missing edge
		// means the word is absent.
		for (int i : word) {
			node = getNode(node).getNext(i);
			if (node < 0) {
				return false;
			}
		}
		return getNode(node).isAccepting();
	}

	public int getNodeCount() {
		return nodeCount;
	}

	public String toStringComplete() {
		// sb is transient, so it can be null after deserialization and is recreated here.
		if (sb == null) {
			sb = new StringBuilder();
		}
		sb.setLength(0);
		toStringRecursive(0);
		return sb.toString();
	}

	/**
	 * Decodes the edge labels in node creation order, skipping the root slot; after adding "du"
	 * and "dort", slots 1 to 5 read "duort".
	 */
	public String toString() {
		int offset = 1;
		return new String(values, offset, values.length - offset);
	}

	/**
	 * Tries the parent's failure link, then each further link along that failure chain, for an edge
	 * with this node's byte. It stops at the first hit and otherwise falls back to root 0. The output link becomes
	 * the failure target if that accepts, else the target's own output link; otherwise it stays
	 * unset.
	 */
	public void computeLinks(int node) {
		int failureLink = 0;
		Node nodeObject = getNode(node);
		int parent = nodeObject.getParent();
		int value = getValue(node);

		// The loop stops at the first nonzero link or at the root. In main, the 'M' node under "h"
		// gets its parent's link 0, and the root has an edge 'M', so it links to the first node of
		// "Men".
		while ((failureLink == 0) && parent > 0) {
			Node parentNodeObject = getNode(parent);
			int parentFailureLink = parentNodeObject.getFailureLink();
			failureLink = getNode(parentFailureLink).getNext(value);
			// A missing edge comes back negative and is clamped to 0, which keeps the loop walking
			// up the chain.
			failureLink = Math.max(0, failureLink);
			parent = parentFailureLink;
		}

		nodeObject.setFailureLink(failureLink);

		if (getNode(failureLink).isAccepting()) {
			nodeObject.setOutputLink(failureLink);
		} else {
			int outputLink = getNode(failureLink).getOutputLink();
			if (outputLink > -1) {
				nodeObject.setOutputLink(outputLink);
			}
		}
	}

	public int getValue(int node) {
		return values[node];
	}

	public void setValue(int node, int value) {
		values[node] = (byte) value;
	}

	/**
	 * Recurses to the root first, so the bytes land in root-to-node order. For "du", the root
	 * returns 0, 'd' is written at 0 and 'u' at 1, and the result is 2. The recursion is as deep
	 * as the word is long.
	 */
	public int fillBytes(int node) {
		if (node == 0) {
			initBuffer();
			return 0;
		}
		int parent = getNode(node).getParent();
		int i = fillBytes(parent);
		buffer[i] = (byte) getValue(node);
		return i + 1;
	}

	public byte[] getBytes(int node) {
		int i = fillBytes(node);
		return Arrays.copyOf(buffer, i);
	}

	public String getString(int node) {
		int i = fillBytes(node);
		return new String(buffer, 0, i);
	}

	private byte[] initBuffer() {
		if (buffer == null || buffer.length < longestLength) {
			// Grown to longestLength whenever a longer word was added since.
			buffer = new byte[longestLength];
		}
		return buffer;
	}

	public Node getNode(int i) {
		if (i < 0) {
			return null;
		}
		return nodes[i];
	}

	/**
	 * Depth first, with each accepting node appended before its children. Children are visited in
	 * signed byte order, so non-ASCII bytes, which are negative, come before ASCII ones.
	 */
	private void toStringRecursive(int node) {
		if (getNode(node).isAccepting()) {
			int length = fillBytes(node);
			String str = new String(initBuffer(), 0, length);
			sb.append(str);
			sb.append('\n');
		}
		for (int j = Byte.MIN_VALUE; j <= Byte.MAX_VALUE; j++) {
			int child = getNode(node).getNext(j);
			if (child > -1) {
				toStringRecursive(child);
			}
		}
	}

	public void addObjects(Object... objects) {
		for (Object object : objects) {
			addObject(object);
		}
	}

	/**
	 * The string is encoded with the platform default charset, so one non-ASCII char may become
	 * several edges.
	 */
	public void addObject(Object o) {
		String string = o.toString();
		byte[] word = string.getBytes();
		add(word);
	}

	/**
	 * Adding "du" creates nodes 1 ('d') and 2 ('u'). Adding "dort" then reuses node 1 and creates
	 * nodes 3, 4 and 5.
	 */
	public void add(byte[] bytes, int start, int end) {

		longestLength = Math.max(longestLength, end - start);

		int node = 0;

		// end is clamped to the array length; start is used as given.
		end = Math.min(bytes.length, end);

		for (int pos = start; pos < end; pos++) {

			int value = bytes[pos];
			Node nodeObject = getNode(node);

			int next = nodeObject.getNext(value);
			if (next < 0) {
				Node newNode = factory.newNode();
				next = addNode(newNode, node, value);
			}
			node = next;
		}

		// For an empty range the loop does not run, so the root itself becomes accepting.
		toAcceptingNode(node);

		size++;
	}

	/**
	 * The factory's accepting node replaces the old object at the same index, so the parent's edge
	 * to this index stays valid.
	 */
	private void toAcceptingNode(int node) {
		Node newAcceptingNode = factory.newAcceptingNode(getNode(node));
		nodes[node] = newAcceptingNode;
	}

	/**
	 * Capacity is checked before writing, so slot nodeCount always exists; the parent's edge is
	 * set last, once the node is stored.
	 */
	public int addNode(Node node, int parent, int value) {
		if (nodeCount == nodes.length) {
			allocate();
		}
		int i = nodeCount;
		setValue(i, value);
		nodes[i] = node;
		nodeCount++;

		node.setParent(parent);
		getNode(parent).setNext(value, i);
		return i;
	}

	private void allocate() {
		int length = nodes.length << 1;
		nodes = Arrays.copyOf(nodes, length);
		values = Arrays.copyOf(values, length);
	}

	public int getSize() {
		return size;
	}

	/**
	 * Without an edge, the failure link is followed recursively until some node has the edge. If
	 * the root lacks it too, the result is the root 0, so the result is never negative.
	 */
	public int traverse(int node, int value) {
		Node nodeObject = getNode(node);
		int result = nodeObject.getNext(value);
		if (result < 0) {
			if (node == 0) {
				result = node;
			} else {
				int failureLink = nodeObject.getFailureLink();
				result = traverse(failureLink, value);
			}
		}
		return result;
	}

	/**
	 * Writes one "parent label child" line per edge in breadth-first order, shows whitespace
	 * labels as '?', and closes out at the end.
	 */
	public void getGraph(PrintStream out) {
		Deque<Integer> deque = new ArrayDeque<Integer>();
		deque.add(0);

		while (!deque.isEmpty()) {
			int first = deque.pollFirst();

			for (int i = Byte.MIN_VALUE; i < Byte.MAX_VALUE; i++) {
				int next = getNode(first).getNext(i);
				if (next > -1) {
					char c = (char) getValue(next);
					if (c == '\n' || Character.isWhitespace(c)) {
						c = '?';
					}
					out.println(first + " " + c + " " + next);
					deque.addLast(next);
					getNode(next).getFailureLink();
					getNode(next).getOutputLink();
				}
			}
		}

		out.close();
	}

	public String toString(int node) {
		int i = fillBytes(node);
		return new String(buffer, 0, i);
	}

	public static void main(String[] args) throws IOException {

		Trie t = TrieFactory.newTrie();
		t.add("du".getBytes());
		t.add("Hallo".getBytes());
		t.add("hMensc".getBytes());
		t.add("Men".getBytes());
		t.add("dort".getBytes());
		t.computeLinks();

		System.out.println(t.toString());

		de.welmetec.hu.wbi.common.trie.legacy.TrieMatcherOld m = new de.welmetec.hu.wbi.common.trie.legacy.TrieMatcherOld(t);

		m.reset("sfhahMensch");
		while (m.find()) {
			System.out.println(m.group() + ":\t" + m.start() + "-" + m.end());
		}
	}

	/**
	 * Written uncompressed through IO; deserialize must read it with decompression off as well.
	 */
	public void serialize(String file) throws IOException {
		boolean compress = false;
		IO.serialize(this, file, compress);
	}

	public static Trie deserialize(String file) throws FileNotFoundException,
			ClassNotFoundException, IOException {
		boolean decompress = false;
		return (Trie) IO.deserialize(file, decompress);
	}
}
