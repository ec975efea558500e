/*
 * Token range callback like TokenHandler, but not extending Handler.
 */
package de.welmetec.hu.wbi.common.layer;

public interface TokenLayer {
	void handleToken(CharSequence charSequence, int start, int end);
}
