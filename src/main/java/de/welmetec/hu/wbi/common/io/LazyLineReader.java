/*
 * Reads lines from a Reader into one reused StringBuilder, refilling a char buffer as needed, and
 * exposes them through a single iterator. Each line overwrites the builder, so callers must copy
 * its content before advancing. The '\n' is dropped, but a preceding '\r' stays in the line.
 */
package de.welmetec.hu.wbi.common.io;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;

public class LazyLineReader implements Iterable<StringBuilder> {

	private static final int DEFAULT_BUFFER_SIZE = 8192;
	private Reader in;
	/**
	 * Number of chars from the last fill, or -1 once the reader is exhausted.
	 */
	private int read;
	/**
	 * start marks where the next line begins in buf, and i is the scan position.
	 */
	private int start;
	private int end;
	private int i;
	private char[] buf;
	private StringBuilder builder;
	private Iterator<StringBuilder> iterator;

	public LazyLineReader(Reader input, int bufferSize, StringBuilder builder) {
		this.in = input;
		this.buf = new char[bufferSize];
		this.start = 0;
		this.end = 0;
		this.read = 0;
		this.i = 0;
		this.builder = builder;
	}
	
	public LazyLineReader(Reader reader) {
		this(reader, DEFAULT_BUFFER_SIZE, new StringBuilder());
	}
	
	public LazyLineReader(String locator) {
		this(IO.read(locator), DEFAULT_BUFFER_SIZE, new StringBuilder());
	}
	
	public int readLine() throws IOException {
		boolean lineFound = false;
		this.builder.setLength(0);
		
		if(read < 0)
			return read;
		
		while (!lineFound) {
			// i equal to read means the buffer is used up, which includes the initial state where
			// both are 0.
			if (i == read) {
				this.read = this.in.read(this.buf);

				if (read < 0) {
					// At end of input, -1 comes back only if no partial line is pending; otherwise
					// the unterminated line's length is returned, and the next call returns -1
					// because read stays negative.
					if (builder.length() == 0) {
						return read;
					} else {
						return builder.length();
					}
				}

				this.start = 0;
				this.end = read;
			}

			this.i = this.start;
			while (i < read) {
				char c = buf[i];

				if (c == '\n') {
					lineFound = true;
					end = i - 1;
					break;
				}

				i++;
			}

			// end is inclusive; with no newline found, the rest of the buffer is appended and the
			// loop refills.
			if (i == read)
				end = i - 1;

			builder.append(buf, start, end - start + 1);

			// Skips the newline at end+1; a newline at index 5 appends buf[start..4] and sets
			// start to 6.
			if (lineFound)
				this.start = end + 2;
		}

		return builder.length();
	}

	@Override
	public Iterator<StringBuilder> iterator() {
		// Only one iterator is ever handed out; a second call throws.
		if (iterator == null)
			iterator = new Iterator<StringBuilder>() {
				@Override
				public void remove() {
					throw new UnsupportedOperationException();
				}
				private boolean fetched;
				private boolean hasLine;
				@Override
				public StringBuilder next() {
					// The same builder is returned each time; next reads only when hasNext has not.
					if(hasNext()) {
						fetched = false;
						return builder;
					} else
						return null;
				}
				
				@Override
				public boolean hasNext() {
					try {
						// A line is read once and kept until next consumes it.
						if (!fetched) {
							int readLine = readLine();
							// An empty line gives length 0 and still counts as a line; only -1
							// ends the iteration.
							hasLine = readLine >= 0;
							fetched = true;
						}
						return hasLine;
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			};
		else
			throw new UnsupportedOperationException(
					"No cuncurrent/multiple iteration supported.");
		return iterator;
	}

	/**
	 * closes the underlying {@link Reader}
	 * @throws IOException
	 */
	public void close() throws IOException {
		in.close();
	}
}
