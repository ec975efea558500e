/*
 * Feeds text one char at a time through a MatcherTrie's transitions from root 0, and reports each
 * accepting node, and every node reached along output-link chains, to the TokenHandler. connect
 * must be called before handleText.
 */
package de.welmetec.hu.wbi.common.trie;

import de.welmetec.hu.wbi.common.layer.TextHandler;
import de.welmetec.hu.wbi.common.layer.TokenHandler;

public class TrieMatcher implements TextHandler {

	private MatcherTrie t;
	private TokenHandler layer;

	public TrieMatcher(MatcherTrie trie) {
		t = trie;
	}

	public void handleText(CharSequence text) {
		int node = 0;
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			node = t.traverseChar(node, c);
			if (node == 0) {
				start = i;
			}
			if (t.isAccepting(node)) {
				start = i - t.getDepth(node);
				layer.handleToken(text, start, i);
			}

			handleOutputLinks(text, node, i);
		}
	}

	/**
	 * Follows the output-link chain recursively, reporting each link above 0 as a span ending at
	 * i. A link of 0 or below ends the recursion.
	 */
	private void handleOutputLinks(CharSequence text, int node, int i) {
		if (node > 0) {
			int outputLink = t.getOutputLink(node);
			if (outputLink > 0) {
				int depth = t.getDepth(outputLink);
				layer.handleToken(text, i - depth, i);
			}
			handleOutputLinks(text, outputLink, i);
		}
	}

	public void connect(TokenHandler layer) {
		this.layer = layer;
	}

}
