/*
 * Line break callback like NewLineHandler, but outside the Handler type.
 */
package de.welmetec.hu.wbi.common.layer;

public interface NewLineLayer {

	public abstract void handleNewLine() throws Throwable;

}
