/*
 * Simplified XML events: element events carry the current path of names as a Deque, and text
 * arrives as a CharSequence.
 */
package de.welmetec.hu.wbi.common.layer;

import java.util.Deque;

import org.xml.sax.Attributes;

public interface XmlLayer extends Handler {


	void handleStartElement(Deque<String> path, Attributes attributes) throws Throwable;
	void handleCharacters(CharSequence characters) throws Throwable;
	void handleEndElement(Deque<String> path) throws Throwable;
}
