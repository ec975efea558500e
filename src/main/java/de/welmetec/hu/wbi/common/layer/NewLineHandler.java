/*
 * Callback that signals a line break and carries no data.
 */
package de.welmetec.hu.wbi.common.layer;

public interface NewLineHandler extends Handler {

	public abstract void handleNewLine() throws Throwable;

}
