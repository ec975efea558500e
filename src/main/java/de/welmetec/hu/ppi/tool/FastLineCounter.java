/*
 * Counts lines of a file in two ways. The fast way memory-maps the file and counts newline bytes
 * in chunks of bufSize bytes. The slow way counts the lines a Scanner reports, so a last line
 * without a newline is counted only by the slow way.
 */
package de.welmetec.hu.ppi.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Scanner;

public class FastLineCounter {

	/**
	 * Chunk size in bytes, read again on every call to countLinesFast.
	 */
	public static int bufSize = 100_000;

	public static void main(String[] args) throws IOException {
		Timer t = Timer.startTimer();
		System.out.println(countLinesFast("/data/example/omim/omim.txt"));
		t.print("");

	}

	public static int countOccurrences(byte[] template, byte[] pattern) {
		int count = 0;
		// Matches may overlap, and when the pattern is longer than the template the loop does not
		// run and the result is 0.
		int finish = template.length - pattern.length + 1;
		for (int i = 0; i < finish; i++) {
			int j = 0;
			while (j < pattern.length && template[i + j] == pattern[j])
				j++;
			if (j == pattern.length)
				count++;
		}
		return count;
	}

	public static MappedByteBuffer getMappedByteBuffer(String path) throws IOException {
		File file = new File(path);
		FileChannel ch = new FileInputStream(file).getChannel();
		MappedByteBuffer mb = ch.map(FileChannel.MapMode.READ_ONLY, 0, ch.size());
		return mb;
	}

	public static int countLinesFast(String path) throws IOException {
		MappedByteBuffer mb = getMappedByteBuffer(path);
		byte[] array = new byte[bufSize];
		int count = 0;
		while (mb.hasRemaining()) {
			// The last chunk is shorter; a 250,000-byte file is read as 100,000, 100,000 and
			// 50,000 bytes.
			int n = Math.min(mb.remaining(), bufSize);
			mb.get(array, 0, n);
			// copyOf cuts the buffer to n, so bytes left over from the previous chunk are not
			// scanned. Because the pattern is one byte, no match can span two chunks.
			count += countOccurrences(Arrays.copyOf(array, n), "\n".getBytes());
		}
		return count;

	}

	public static int countLinesSlow(String path) throws FileNotFoundException {
		Scanner scan = new Scanner(new File(path));
		int output = 0;
		while (scan.hasNextLine()) {
			output++;
			scan.nextLine();

		}
		return output;
	}
}
