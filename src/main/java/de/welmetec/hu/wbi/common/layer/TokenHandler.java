/*
 * Receives a token as the start and end positions inside a character sequence.
 */
package de.welmetec.hu.wbi.common.layer;

public interface TokenHandler extends Handler {
	void handleToken(CharSequence charSequence, int start, int end);
}
