/*
 * Reads text line by line and hands each line to performLine, stopping at end of input, after
 * maxLineNumber lines, or once interruptParsing has been called.
 */
package de.welmetec.hu.wbi.common.misc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class LineBasedParser
{

	protected int currentLineNumber;
	protected long maxLineNumber = Long.MAX_VALUE;
	/**
	 * Nothing resets this flag, so after an interrupt any later parse call on the same instance
	 * processes no lines.
	 */
	private boolean isInterrupted = false;

	public int getCurrentLineNumber()
	{
		return currentLineNumber;
	}
	
	public abstract void performLine(String line);
	
	public void setMaxLineNumber(long maxLineNumber)
	{
		this.maxLineNumber = maxLineNumber;
	}
	
	public void parse(InputStream input) throws IOException
	{
		// The reader decodes with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		parse(reader);
	}
	
	public void interruptParsing()
	{
		isInterrupted = true;
	}

	public void parse(BufferedReader reader) throws IOException
	{
		currentLineNumber = 0;
		String line = reader.readLine();
		while (line != null && !isInterrupted && currentLineNumber < maxLineNumber)
		{
			currentLineNumber++;
			performLine(line);
			
			// Prints a progress line each time the line count is a multiple of this constant.
			if(currentLineNumber % (0xf4240) == 0)
			{
				System.out.format("Zeile: %d\n",currentLineNumber);
			}

			line = reader.readLine();
		}
	}
	
	
}
