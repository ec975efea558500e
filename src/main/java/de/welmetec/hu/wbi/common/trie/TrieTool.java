/*
 * Walks an AbstractTrie breadth first from root 0 and appends one "parent label child" entry per
 * edge to out, showing whitespace labels as '?'.
 */
package de.welmetec.hu.wbi.common.trie;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

public class TrieTool {

	public void getGraph(AbstractTrie trie, Appendable out) throws IOException {
		Deque<Integer> deque = new ArrayDeque<Integer>();
		deque.add(0);

		while (!deque.isEmpty()) {

			int first = deque.pollFirst();

			for (int i : trie.getChildren(first)) {

				char c = (char) trie.getValue(i);
				if (c == '\n' || Character.isWhitespace(c)) {
					c = '?';
				}
				out.append(first + " " + c + " " + i);

				deque.addLast(i);
				trie.getFailureLink(i);
				trie.getFailureLink(i);

			}
		}
	}
}
