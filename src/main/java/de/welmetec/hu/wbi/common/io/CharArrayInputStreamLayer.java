/*
 * Reads an input stream as characters into a reusable buffer and splits each chunk at newline
 * characters. Each segment goes to the connected CharArrayHandler, and each newline is signalled
 * to the connected NewLineHandler, so both must be connected before handleInputStream runs. A line
 * longer than the buffer, or one crossing a refill, arrives in several pieces, so the receiver
 * must join pieces until the newline signal.
 */
package de.welmetec.hu.wbi.common.io;

import de.welmetec.hu.wbi.common.layer.CharArrayHandler;
import de.welmetec.hu.wbi.common.layer.InputStreamHandler;
import de.welmetec.hu.wbi.common.layer.NewLineHandler;
import de.welmetec.hu.wbi.common.layer.TextHandler;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class CharArrayInputStreamLayer implements InputStreamHandler {

	private static final int DEFAULT_BUFFER_SIZE = 8192;
	private char[] b;
	private CharArrayHandler charArrayLayer;
	private NewLineHandler newLineLayer;

	public CharArrayInputStreamLayer(char[] buffer) {
		this.b  = buffer;
	}
	
	public CharArrayInputStreamLayer(int bufferSize) {
		this.b = new char[bufferSize];
	}
	
	public CharArrayInputStreamLayer() {
		this.b = new char[DEFAULT_BUFFER_SIZE];
	}

	public void connect(CharArrayHandler layer) {
		this.charArrayLayer = layer;
	}
	
	public void connect(NewLineHandler layer) {
		this.newLineLayer = layer;
	}
	
	@Override
	public void handleInputStream(InputStream input) throws Throwable {
		Reader in = new InputStreamReader(input);
		// InputStreamReader decodes with the platform default charset.
		int read = in.read(b);

		while (read >= 0) {
			int start = 0;
			for (int i = 0; i < read; i++) {
				if (this.b[i] == '\n') {
					// The newline is excluded: the segment covers start up to, but not including,
					// index i.
					this.charArrayLayer.handleCharArray(b, start, i-start);
					this.newLineLayer.handleNewLine();
					start = i+1;
				}	
			}
			// The tail after the last newline is passed without a newline signal; when the chunk
			// ends in a newline its count is zero.
			this.charArrayLayer.handleCharArray(b, start, read-start);
			read = in.read(b);
		}
	}
	
	public static void main(String[] args) throws Throwable {
		InputStream stream = IO.open("/data/example/Example.java");
		
		LineExtractor a = new LineExtractor();
		TextHandler layer = new TextHandler() {
			@Override
			public void handleText(CharSequence line) {
				System.out.println("ahhlo: " + line);
			}
		};
		
		a.connect(layer);
		a.handleInputStream(stream);
	}
}
