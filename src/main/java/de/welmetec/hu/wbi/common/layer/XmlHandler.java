/*
 * Mirrors the SAX ContentHandler events one for one, with handle-prefixed names and Throwable
 * allowed on every method. Implementers can therefore take parse events without extending a SAX
 * class. Character data and ignorable whitespace arrive as a char array slice given by start
 * offset and length.
 */
package de.welmetec.hu.wbi.common.layer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public interface XmlHandler extends Handler {

	void handleDocumentLocator(Locator locator) throws Throwable;
	void handleStartDocument() throws Throwable;
	void handleEndDocument() throws Throwable;
	void handleStartPrefixMapping(String prefix, String uri) throws Throwable;
	void handleEndPrefixMapping(String prefix) throws Throwable;
	void handleStartElement(String uri, String localName, String qName, Attributes attributes) throws Throwable;
	void handleEndElement(String uri, String localName, String qName) throws Throwable;
	void handleCharacters(char[] ch, int start, int length) throws Throwable;
	void handleIgnorableWhitespace(char[] ch, int start, int length) throws Throwable;
	void handleProcessingInstruction(String target, String data) throws Throwable;
	void handleSkippedEntity(String name) throws Throwable;

}
