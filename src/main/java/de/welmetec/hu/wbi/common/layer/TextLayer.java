/*
 * Text callback; WbiXmlReader implements it by parsing the text as XML.
 */
package de.welmetec.hu.wbi.common.layer;

public interface TextLayer extends Handler {

	public abstract void handleText(CharSequence text) throws Throwable;

}
