/*
 * Writes the working copy's revision into ppi.properties. getRevision scans the .svn/entries file
 * under a path for the line "dir" and parses the line after it as the revision. main rewrites the
 * properties file line by line, replacing any line starting with ppi.client.revision by the
 * revision of the current directory.
 */
package de.welmetec.hu.ppi.tool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.apache.axis.utils.ByteArrayOutputStream;

public class RevisionUpdater {
	public static int getRevision(String path) throws IOException {
		File revInfoFile = new File(path + "/.svn/entries");
		BufferedReader reader = new BufferedReader(new FileReader(revInfoFile));
		String line = reader.readLine().trim();
		// The revision is expected on the line directly after the first line that equals "dir".
		while (line != null && !"dir".equals(line))
			line = reader.readLine();
		line = reader.readLine().trim();
		int revision = Integer.parseInt(line);
		return revision;
	}

	// Schreibt die aktuelle SVN-Revision in die ppi.properties
	public static void main(String[] args) throws IOException {
		File ppiPropertiesFile = new File("src/de/welmetec/hu/ppi/ressource/ppi.properties");
		BufferedReader reader = new BufferedReader(new FileReader(ppiPropertiesFile));
		// The new content is collected in memory because it replaces the file being read, and
		// opening the FileOutputStream below truncates that file.
		ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(byteOutputStream));

		String line = reader.readLine();
		// The first line is written as is and every later line is preceded by a newline, so the
		// output has no trailing newline.
		writer.write(line);

		for (line = reader.readLine(); line != null; line = reader.readLine()) {
			// Any line with this prefix is replaced whole, including ones such as
			// "ppi.client.revision.old=...".
			if (line.startsWith("ppi.client.revision"))
				line = "ppi.client.revision=" + getRevision(".");
			writer.newLine();
			writer.write(line);
		}
		// Without this flush, buffered text would still sit in the BufferedWriter when toByteArray
		// copies the bytes.
		writer.flush();
		byte[] bytes = byteOutputStream.toByteArray();
		writer.close();
		reader.close();

		FileOutputStream outputStream = new FileOutputStream(ppiPropertiesFile);
		outputStream.write(bytes);
		outputStream.flush();
		outputStream.close();
	}

}
