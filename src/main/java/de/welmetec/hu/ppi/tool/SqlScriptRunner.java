package de.welmetec.hu.ppi.tool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Takes a sql file as an inputStream and returns a List of independent SQL statements as strings
 * 
 * 
 */
public class SqlScriptRunner
{
	/**
	 * Returns a list of individual queries from an SQL script. Line breaks become
	 * spaces and repeated spaces are dropped; statements starting with '-' are skipped.
	 * 
	 * @param input
	 * @return unmodifiable list of queries
	 * @throws IOException
	 */
	public static List<String> extractSqlQueries(InputStream input)
			throws IOException
	{
		List<String> queries = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		StringBuffer queryBuffer = new StringBuffer();
		char[] charBuffer = new char[1024];

		for (int readChars = reader.read(charBuffer); readChars > 0; readChars = reader.read(charBuffer))
		{
			for (int i = 0; i < readChars; i++)
			{
				switch (charBuffer[i])
				{
					case ';':
						// A ';' reached with an empty buffer, as in ";;" or a leading ';', makes
						// charAt(0) throw StringIndexOutOfBoundsException. Otherwise a statement
						// is dropped only when its first kept character is '-'.
						if (queryBuffer.charAt(0) != '-')
							queries.add(queryBuffer.toString());
						queryBuffer.setLength(0);
						break;
					case '\n':
						// A line break inside a statement separates words like a space.
						if (queryBuffer.length() > 0)
							queryBuffer.append(' ');
						break;
					case ' ':
						// Only the previous character of the same read chunk is checked, so a
						// space at index 0 of a chunk is always appended.
						if (!(i > 0 && charBuffer[i - 1] == ' '))
							queryBuffer.append(charBuffer[i]);
						break;
					default:
						queryBuffer.append(charBuffer[i]);
				}
			}
		}

		// Text after the last ';' is never added to the result.
		reader.close();

		return Collections.unmodifiableList(queries);
	}
}
