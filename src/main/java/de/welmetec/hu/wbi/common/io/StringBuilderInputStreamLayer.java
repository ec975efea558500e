/*
 * Collects characters from a CharArrayInputStreamLayer into a StringBuilder and hands the line to
 * a connected LineLayer at each newline. connect must be called before any input is processed.
 */
package de.welmetec.hu.wbi.common.io;

import de.welmetec.hu.wbi.common.layer.CharArrayHandler;
import de.welmetec.hu.wbi.common.layer.InputStreamHandler;
import de.welmetec.hu.wbi.common.layer.LineLayer;
import de.welmetec.hu.wbi.common.layer.NewLineHandler;

import java.io.InputStream;

public class StringBuilderInputStreamLayer implements CharArrayHandler, InputStreamHandler, NewLineHandler {

	private LineLayer layer;
	private StringBuilder b;

	public StringBuilderInputStreamLayer() {
		this.b = new StringBuilder();
	}

	public void connect(LineLayer layer) {
		this.layer = layer;
	}

	@Override
	public void handleCharArray(char[] array, int offset, int count) {
		this.b.append(array, offset, count);
	}

	@Override
	public void handleNewLine() {
		// The builder itself is passed and then emptied, so a LineLayer that keeps it must copy
		// its content first.
		this.layer.pushLine(b);
		this.b.setLength(0);
	}

	public void pushInputStream(String locator) throws Throwable {
		InputStream input = IO.open(locator);
		handleInputStream(input);
	}

	@Override
	public void handleInputStream(InputStream input) throws Throwable {
		// A fresh stream layer is created for each call and wired to this object for both
		// characters and newlines.
		CharArrayInputStreamLayer i = new CharArrayInputStreamLayer();
		i.connect((NewLineHandler) this);
		i.connect((CharArrayHandler) this);
		i.handleInputStream(input);
	}
}
