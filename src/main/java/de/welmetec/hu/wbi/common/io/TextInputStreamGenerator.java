/*
 * Hands out the stored text as a new in-memory byte stream on every generate call, so the same
 * text can be read more than once.
 */
package de.welmetec.hu.wbi.common.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

class TextInputStreamGenerator implements WbiXmlReader.InputStreamGenerator {

	final CharSequence text;

	final WbiXmlReader reader;

	TextInputStreamGenerator(WbiXmlReader reader, CharSequence text) {
		this.reader = reader;
		this.text = text;
	}

	@Override
	public InputStream generate() {
		// getBytes without an argument encodes with the platform default charset.
		byte[] buf = text.toString().getBytes();
		ByteArrayInputStream stream = new ByteArrayInputStream(buf);
		return stream;
	}

}
