/*
 * Receives text one line at a time through pushLine.
 */
package de.welmetec.hu.wbi.common.layer;

public interface LineLayer {
	
	void pushLine(CharSequence seq);
	
}
