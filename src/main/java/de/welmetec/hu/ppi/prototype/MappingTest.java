/*
 * Holds two file-reading helpers. One memory-maps a file and copies it into a byte array. The
 * other counts the lines of a fixed mapping file while printing progress dots.
 */
package de.welmetec.hu.ppi.prototype;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class MappingTest {

	public static byte[] getFileContentAsByteArray(String path) throws IOException {
		byte[] output;
		File input = new File(path);
		System.out.println("Length: "  + input.length());
		// The second print shows the length after the int cast, which is the value used for the
		// array size and the mapped region.
		System.out.println("Length: " + (int) input.length());
		output = new byte[(int) input.length()];
		MappedByteBuffer buffer;
		FileInputStream is = new FileInputStream(input);
		FileChannel channel = is.getChannel();
		buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, (int) input.length());
		buffer.get(output);
		return output;
	}
	
	
	public static void countLinesOfMappingFile() throws FileNotFoundException, IOException{
		BufferedReader reader = new BufferedReader(new FileReader("/vol/home-vol3/wbi/wbi_stud/ppi_data/mapping/idmapping2.dat"));
		int numberLines = 0;
		String line = reader.readLine();
		while (line != null){
			// The check runs before the increment, so the first dot appears before the first line
			// is counted.
			if (numberLines % 1000000 == 0)
				System.out.print('.');
			numberLines++;
			line = reader.readLine();
		}
		System.out.println("\nNumber of lines:\t" + numberLines);
	}
	
	
	public static void main(String[] args) throws IOException {
	}
}
