/*
 * Static helpers that compare and search StringBuilder or CharSequence contents and read whole
 * streams into a StringBuilder, opening streams through IO.open.
 */
package de.welmetec.hu.wbi.common.misc;

import de.welmetec.hu.wbi.common.io.IO;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class StringBuilders
{
	
	public static boolean equals(StringBuilder builder, String string)
	{
		int lengthString = string.length();
		int lengthBuilder = builder.length();
		boolean commonLength = lengthBuilder == lengthString;
		if(commonLength)
		{
			// With equal lengths, a match at index 0 means the contents are identical.
			int i = builder.indexOf(string);
			return i == 0;
		}
		return false;
	}
	
	public static boolean equals(CharSequence builder, CharSequence string)
	{
		int lengthString = string.length();
		int lengthBuilder = builder.length();
		boolean commonLength = lengthBuilder == lengthString;
		if(commonLength)
		{
			for(int i=0; i<lengthString; i++)
			{
				char a = builder.charAt(i);
				char b = string.charAt(i);
				if(a != b)
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}

	
	public static boolean contains(StringBuilder builder, String string)
	{
		int index = builder.indexOf(string);
		return index > -1;
	}
	
	public static boolean endsWith(StringBuilder builder, String string)
	{
		int lastIndex = builder.lastIndexOf(string);
		// The match must end exactly at the builder's end. The -1 guard matters: a builder of
		// length 2 and an absent string of length 3 give -1 + 3 == 2.
		return (string.length() + lastIndex == builder.length()) && lastIndex > -1;

	}
	
	public static StringBuilder appendReaderContent(StringBuilder output, Reader reader) throws IOException
	{
		// A null output gets a fresh builder, and only the return value exposes it.
		if(output == null)
		{
			output = new StringBuilder();
		}
		int block = 8192;
		char[] target = new char[block];
		// Reads in blocks of 8192 chars until read returns -1, appending only the chars actually
		// read each time.
		int read = reader.read(target);
		while(read > -1)
		{
			output.append(target, 0, read);
			read = reader.read(target);
		}
		return output;
	}
	
	public static StringBuilder getContent(StringBuilder output, String id) throws IOException
	{
		InputStream open = IO.open(id);
		InputStreamReader reader = new InputStreamReader(open);
		appendReaderContent(output, reader);
		return output;
	}

	public static StringBuilder getContent(String locator) throws IOException
	{
		InputStream open = IO.open(locator);
		InputStreamReader reader = new InputStreamReader(open);
		return appendReaderContent(new StringBuilder(), reader);
	}

	/**
	 * Removes everything before the first occurrence of start, so "abcXYZ" with "X" leaves "XYZ".
	 * If start is absent, delete(0, -1) throws StringIndexOutOfBoundsException.
	 */
	public static void removePrefixUntil(StringBuilder content, String start)
	{
		int end = content.indexOf(start);
		content.delete(0, end);
	}
}
