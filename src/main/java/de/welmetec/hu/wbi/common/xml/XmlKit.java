package de.welmetec.hu.wbi.common.xml;

import java.io.StringReader;

import org.xml.sax.InputSource;

/**
 * Static helpers for SAX parsing.
 */
public class XmlKit {

	/**
	 * Wraps the text as a SAX input, read as characters, so no charset is involved.
	 */
	public static InputSource getInputSource(CharSequence text) {
		// toString copies the sequence, so later changes to a StringBuilder argument do not reach
		// the parser.
		return new InputSource(new StringReader(text.toString()));
	}

}
