/*
 * Static helpers that write the toString of each argument to an Appendable, optionally followed by
 * a newline or repeated a set number of times.
 */
package de.welmetec.hu.wbi.common.misc;

import java.io.IOException;

public class Appendables
{
	public static void append(Appendable a, Object... objects) throws IOException
	{
		for(Object object : objects)
		{
			// A null argument throws NullPointerException here.
			a.append(object.toString());
		}
	}
	
	public static void appendLine(Appendable a, Object... objects) throws IOException
	{
		append(a, objects);
		a.append('\n');
	}
	
	public static void repeat(Appendable a, int repetition, Object... objects) throws IOException
	{
		// A repetition of zero or less writes nothing.
		for(int i=0; i<repetition; i++)
		{
			append(a, objects);
		}
	}
	
}
