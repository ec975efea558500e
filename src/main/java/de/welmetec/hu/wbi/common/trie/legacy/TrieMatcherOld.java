package de.welmetec.hu.wbi.common.trie.legacy;

import de.welmetec.hu.wbi.common.layer.TextLayer;
import de.welmetec.hu.wbi.common.trie.TokenLayer;
import de.welmetec.hu.wbi.common.trie.Trie;

import java.util.regex.MatchResult;

/**
 * Iterates trie words found in a CharSequence, in the style of a regex Matcher. Each char is
 * encoded to bytes and fed through the trie.
 */
public class TrieMatcherOld implements MatchResult, TextLayer {

	/*
	 * The trie is used to find matches.
	 */
	private Trie trie;

	/*
	 * The text is the local buffer
	 */
	private CharSequence text;

	/*
	 * The last found token is cached in match.
	 */
	private String match;

	/*
	 * The position index which is the beginning of the search. This is also the
	 * position until which the text has been inspected.
	 */
	private int index = 0;

	/*
	 * The current state of the traversal in the trie.
	 */
	int node = 0;

	/*
	 * The output link of the last inspected node.
	 */
	int outputLink = 0;

	private TokenLayer layer;

	public TrieMatcherOld(Trie trie) {
		this.trie = trie;
	}

	public void reset(CharSequence text) {
		this.text = text;
		this.index = 0;
		node = 0;
		outputLink = 0;
	}

	/*
	 * Encodes a single character with the platform default charset.
	 */
	public static byte[] toCharToByteArray(int c) {
		String string = String.valueOf((char) c);
		byte[] bytes = string.getBytes();
		return bytes;
	}

	public boolean find(int i) {
		// reset keeps the text but clears the trie state, so the search restarts from position i
		// at the root.
		reset(text);
		index = i;
		return find();
	}

	/*
	 * This method is used to check wether a node is a matching node. The method
	 * updates several values that are cached for later calls of take group,
	 * start and end.
	 */
	public boolean isAccepting(int n) {
		// A negative index means no link.
		if (n < 0) {
			return false;
		}

		// Every call overwrites outputLink, so the order of isAccepting calls in find decides
		// which link is pending.
		outputLink = trie.getNode(n).getOutputLink();

		if (trie.getNode(n).isAccepting()) {
			// The match text is rebuilt from the trie path, not taken from the input.
			match = trie.toString(n);
			return true;
		} else {
			match = null;
			return false;
		}
	}

	/**
	 * Finds the next occurrence, continuing the traversal of the trie from the
	 * current position in the text.
	 * 
	 * @return Boolean which says wether or not a token has been found.
	 */
	public boolean find() {
		// a pending output link of the last node may still yield a match
		if (isAccepting(outputLink)) {
			return true;
		} else if (index == text.length()) {
			return false;
		} else {
			while (index < text.length()) {

				char c = text.charAt(index);
				// With a multi-byte default charset such as UTF-8, 'ö' gives two bytes. All of
				// them pass through the trie before index advances.
				byte[] array = toCharToByteArray(c);

				for (byte b : array) {
					node = trie.traverse(node, b);
				}

				index++;

				// On a match here, outputLink stays set and is checked first by the next find
				// call.
				if (isAccepting(node) || isAccepting(outputLink)) {
					return true;
				}

			}

			return isAccepting(node);
		}
	}

	public int start() {
		if (match != null) {
			// Both index and match length count chars, so start is end minus match length.
			return index - match.length();
		} else {
			throw new IllegalStateException("No match found.");
		}
	}

	public int start(int group) {
		return start();
	}

	public int end() {
		if (match != null) {
			return index;
		} else {
			throw new IllegalStateException("No match found.");
		}
	}

	public int end(int group) {
		return end();
	}

	public String group() {
		if (match != null) {
			return match;
		} else {
			throw new IllegalStateException("No match found.");
		}
	}

	public String group(int group) {
		return group();
	}

	public int groupCount() {
		return 1;
	}

	public String toString() {
		return text.subSequence(0, index).toString();
	}

	public void pushText(CharSequence text) {
		reset(text);
		// connect must be called first.
		while (find()) {
			layer.pushToken(text, start(), end());
		}
	}

	@Override
	public void handleText(CharSequence text) {
		pushText(text);
	}

	public void connect(TokenLayer layer) {
		this.layer = layer;
	}

}
