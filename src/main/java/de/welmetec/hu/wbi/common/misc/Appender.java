/*
 * Wraps an Appendable so callers need not handle checked exceptions, because each IOException is
 * rethrown as a RuntimeException. append writes each argument's toString, appendLine adds a
 * newline, and toString delegates to the wrapped target.
 */
package de.welmetec.hu.wbi.common.misc;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

public class Appender<A extends Appendable>
{
	
	/**
	 * Can be swapped through setAppendable, and every later append goes to the current target.
	 */
	private A appendable;
	
	public Appender(A appendable)
	{
		this.appendable = appendable;
	}
	
	public void setAppendable(A appendable)
	{
		this.appendable = appendable;
	}
	
	public A getAppendable()
	{
		return appendable;
	}
	
	public void append(Object... objects)
	{
		for(Object object : objects)
		{
			try
			{
				appendable.append(object.toString());
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		}
	}
	
	public void appendLine(Object... objects)
	{
		append(objects);
		try
		{
			appendable.append('\n');
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Writes to the Appendable passed in, not the wrapped one, and repeats the whole argument list
	 * repetition times.
	 */
	public void repeat(Appendable a, int repetition, Object... objects)
	{
		for(int i=0; i<repetition; i++)
		{
			for(Object object : objects)
			{
				try
				{
					a.append(object.toString());
				}
				catch (IOException e)
				{
					throw new RuntimeException(e);
				}
			}
		}
	}
	
	public String toString()
	{
		return appendable.toString();
	}
	
	public static void main(String[] args)
	{
		Appender<PrintStream> out = new Appender<PrintStream>(System.out);
		
		out.append(0,1,2,3,4,5,6,7,8,9);
		out.appendLine();
		out.append(0,1,2,3.9,4,5,6,7,8,9, new Date());
		// Appending the Appender itself writes the PrintStream's toString, through the delegating
		// toString.
		out.append(out);
	}
	
}
