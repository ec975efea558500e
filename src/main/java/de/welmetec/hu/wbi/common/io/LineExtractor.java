/*
 * Turns text into newline-separated lines for a connected TextHandler. For a stream, it wires
 * itself to a CharArrayInputStreamLayer as both the character and the newline receiver, collecting
 * pieces in a StringBuilder and flushing at each newline. handleText instead splits a given text
 * at '\n' and forwards every piece, including empty ones and the piece after the last newline.
 */
package de.welmetec.hu.wbi.common.io;

import de.welmetec.hu.wbi.common.layer.CharArrayHandler;
import de.welmetec.hu.wbi.common.layer.InputStreamHandler;
import de.welmetec.hu.wbi.common.layer.NewLineHandler;
import de.welmetec.hu.wbi.common.layer.TextHandler;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LineExtractor implements CharArrayHandler, InputStreamHandler, TextHandler, NewLineHandler {

	private TextHandler layer;
	private StringBuilder b;
	private CharArrayInputStreamLayer i;
	private Matcher matcher;

	public LineExtractor() {
		b = new StringBuilder();
		String regex = "\n";
		matcher = Pattern.compile(regex).matcher("");
	}
	
	public void connect(TextHandler layer) {
		this.layer = layer;
	}

	@Override
	public void handleCharArray(char[] array, int offset, int count) {
		this.b.append(array, offset, count);
	}

	@Override
	public void handleNewLine() throws Throwable {
		// The same builder is passed and then cleared, so a receiver that keeps it must copy it;
		// text after the final newline stays in the builder.
		this.layer.handleText(b);
		this.b.setLength(0);
	}

	public void pushInputStream(String locator) throws Throwable {
		InputStream input = IO.open(locator);
		handleInputStream(input);
	}

	@Override
	public void handleInputStream(InputStream input) throws Throwable {
		// The stream layer is created once and reused across calls.
		if (this.i == null) {
			this.i = new CharArrayInputStreamLayer();
		}
		this.i.connect((NewLineHandler) this);
		this.i.connect((CharArrayHandler) this);
		this.i.handleInputStream(input);
	}

	@Override
	public void handleText(CharSequence text) throws Throwable {
		int start = 0;
		this.matcher.reset(text);
		
		while (this.matcher.find(start)) {
			int newMatch = this.matcher.start();
			CharSequence line = text.subSequence(start, newMatch);
			this.layer.handleText(line);
			// The +1 skips the one-character newline match.
			start = newMatch + 1;
		}

		CharSequence lastLine = text.subSequence(start, text.length());
		this.layer.handleText(lastLine);
	}
	
	public static void main(String[] args) throws Throwable {
		LineExtractor extractor = new LineExtractor();
		extractor.connect(new TextHandler() {
			@Override
			public void handleText(CharSequence text) {
				System.out.println(text);
			}
		});
		// The handler receives Dies, ist, ein, three empty lines, test, and a final empty string
		// after the trailing newline.
		extractor.handleText("Dies\nist\nein\n\n\n\ntest\n");
	}
}
