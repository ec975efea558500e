/*
 * Counts the lines of files or streams in several ways: a memory-mapped scan in fixed chunks, a
 * buffered byte-stream scan, and line-by-line reading through Scanner or BufferedReader. The byte
 * scans count '\n' bytes, so a final line without a trailing newline is not counted, while the
 * line-reading methods do count it.
 */
package de.welmetec.hu.wbi.common.io;

import de.welmetec.hu.wbi.common.misc.Timer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Scanner;

public class FastLineCounter {
	
	/**
	 * Chunk size in bytes for countLinesFast; it is public and mutable, so changing it affects
	 * every later call.
	 */
	public static int bufSize = 100000;
	
	public static void main(String[] args) throws IOException {
		Timer t = Timer.startTimerMilli();
		System.out.println(countLinesFast("/data/example/omim/omim.txt"));
		t.print("");
	}
	
	public static int countOccurrences(byte[] template, byte[] pattern, int len) {
		int count = 0;
		// Start positions are limited to len and to the last index where the whole pattern still
		// fits in template; for example, template length 10, pattern length 1 and len 4 give
		// finish 4.
		int finish = Math.min(template.length - pattern.length + 1, len);
		for (int i = 0; i < finish; i++) {
			int j;
			// The loop has an empty body: j advances while bytes match, and j reaching
			// pattern.length means a full match at i.
			for (j = 0; j < pattern.length && template[i+j] == pattern[j]; j++) ;

			if (j == pattern.length)
				count++;
		}
		return count;
	}
	
	public static int countOccurrences(byte[] template, byte[] pattern) {
		return countOccurrences(template, pattern, template.length);
	}
	
	public static MappedByteBuffer getMappedByteBuffer(String path) throws IOException {
		File file = new File(path);
		FileChannel ch = new FileInputStream(file).getChannel();
		// Maps the whole file read-only, from offset 0 to the channel size.
		MappedByteBuffer mb = ch.map(FileChannel.MapMode.READ_ONLY, 0L, ch.size());
		return mb;
	}

	public static int countLinesFast(String path) throws IOException {
		MappedByteBuffer mb = getMappedByteBuffer(path);
		byte[] array = new byte[bufSize];
		int count = 0;
		while(mb.hasRemaining()) {
			// Each pass copies at most bufSize bytes; 250000 bytes with bufSize 100000 take passes
			// of 100000, 100000 and 50000, and n limits counting to the bytes copied in this pass.
			int n = Math.min(mb.remaining(), bufSize);
			mb.get(array, 0, n);
			count += countOccurrences(array, "\n".getBytes(), n);
		}
		return count;
	}
	
	/**
	 * a cleaner but slow way to count the lines
	 * 
	 * @param path
	 * @return
	 * @throws FileNotFoundException
	 */
	public static int countLinesSlow(String path) throws FileNotFoundException {
		Scanner scan = new Scanner(new File(path));
		int output = 0;
		while (scan.hasNextLine()) {
			output++;
			scan.nextLine();
		}
		return output;
	}
	
	public static int countLinesBufferedReader(BufferedReader reader) throws IOException {
		String line = reader.readLine();
		int count = 0;
		while (line != null) {
			count++;
			line = reader.readLine();
			// Prints progress after every millionth line.
			if (count % 1000000 == 0)
				System.out.println(count);
		}
		return count;
	}
	
	public static int countLinesInputStream(InputStream input) throws IOException {
		int lines = 0;
		// 100 MiB, that is 104857600 bytes, used for both the array and the BufferedInputStream.
		int bufferSize = 100*1024*1024;
		int len = 1;
		byte[] buffer = new byte[bufferSize];
		byte[] pattern = { '\n' };
		input = new BufferedInputStream(input, bufferSize);
		
		while (len > 0) {
			// At end of stream read returns -1; finish is then negative, so nothing is counted and
			// the loop ends.
			len = input.read(buffer);
			lines += countOccurrences(buffer, pattern, len);
		}
		
		return lines;
	}
	
	/**
	 * a cleaner but slow way to count the lines
	 * 
	 * @param stream
	 * @return
	 */
	public static int countLinesScanner(InputStream stream) {
		Scanner scan = new Scanner(stream);
		int output = 0;
		while (scan.hasNextLine()) {
			output++;
			scan.nextLine();
		}
		return output;
	}
}
