/*
 * Callback receiving a slice of a char array as start and length.
 */
package de.welmetec.hu.wbi.common.layer;

public interface CharArrayHandler extends Handler {

	public abstract void handleCharArray(char[] charArray, int start, int length) throws Throwable;

}
