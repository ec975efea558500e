/*
 * Helpers that read an InputStream: fill a byte array from its start, hash those bytes, count one
 * character's occurrences, or count its lines. countCharacter closes the stream; the other helpers
 * leave it open.
 */
package de.welmetec.hu.ppi.tool;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class InputStreamTool {

	/**
	 * 
	 * Reads the beginning of the inputStream into the destination. Returns the
	 * destination.
	 * 
	 * @param input
	 * @param destination
	 * @return
	 * @throws IOException
	 */

	public static byte[] readBeginning(InputStream input, byte[] destination) throws IOException {
		// A null or empty destination is returned without reading.
		if (destination != null && destination.length > 0) {
			int length = 0;
			// read may return fewer bytes than asked for, so the loop keeps reading until the
			// array is full or read returns -1 at end of stream. Bytes past the end stay 0.
			for (int offset = 0; offset < destination.length && length != -1; offset += length)
				length = input.read(destination, offset, destination.length - offset);
		}
		return destination;
	}

	public static int getBeginningHashCode(InputStream input, int length) throws IOException {
		// Streams shorter than length are padded with zeros, so "abc" hashes the same as "abc"
		// followed by zero bytes.
		return Arrays.hashCode(readBeginning(input, new byte[length]));
	}

	public static long countCharacter(InputStream input, char c) throws IOException {
		BufferedInputStream in = new BufferedInputStream(input);
		byte[] buf = new byte[4095];
		int i = in.read(buf);
		long numLines = 0;

		while (i > 0) {
			for (int j = 0; j < i; j++)
				if (buf[j] == c) {
					numLines += 1;
				}
			i = in.read(buf);
		}

		in.close();
		return numLines;
	}

	/**
	 * Counts readLine results, so a last line without a line terminator still counts and an empty
	 * stream gives 0.
	 */
	public static long countLines(InputStream input) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		String line = reader.readLine();
		long count = 0;
		while (line != null) {
			count += 1;
			line = reader.readLine();
		}
		return count;
	}

}
