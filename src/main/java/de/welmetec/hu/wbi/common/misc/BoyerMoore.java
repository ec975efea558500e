/*
 * Finds pattern in template using a skip table keyed on the character just past the current
 * window. Each find call resumes at the stored offset, compares right to left, stores a match
 * start for next, and prints each alignment it tries.
 */
package de.welmetec.hu.wbi.common.misc;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BoyerMoore
{

	/**
	 * Start of the current window in template; it persists across find calls.
	 */
	private int offset = 0;
	private CharSequence template;
	private CharSequence pattern;
	private int patternLength;
	private int templateLength;
	Map<Character, Integer> shift = new HashMap<Character, Integer>();

	public BoyerMoore(CharSequence template, CharSequence pattern)
	{
		super();
		this.template = template;
		this.pattern = pattern;
		this.templateLength = template.length();
		this.patternLength = pattern.length();
		this.offset = 0;
		init();
	}

	public void init()
	{
		for (int i = 0; i < patternLength; i++)
		{
			char c = pattern.charAt(i);
			// Later occurrences overwrite earlier ones. For pattern abca, a maps to 1, b to 3 and
			// c to 2.
			int index = patternLength - i;
			shift.put(c, index);
		}
	}
	
	public boolean find()
	{
		boolean found = false;
		
		while( offset + pattern.length() < template.length() +1 && !found)
		{
			int i = patternLength - 1;
			while (i >= 0 && equalChars(offset, i))
			{
				--i;
			}
			if (i == -1)
			{
				next = offset;
				found = true;
			}
			Integer s = null;
			// A character absent from the pattern, or a window already at the template's end,
			// shifts by patternLength.
			int j = offset + patternLength;
			if (j < templateLength)
			{
				char c = template.charAt(j);
				s = shift.get(c);
			}
			
			if (s == null)
			{
				s = patternLength;
			}
			System.out.println(template);
			try
			{
				Appendables.repeat(System.out, offset, ' ');
			}
			catch (IOException e)
			{
			}
			System.out.println(pattern);
			// The offset advances even after a match, so the next find call searches past it.
			offset += s;
		}
		return found;
	}

	public boolean equalChars(int offset, int i)
	{
		char a = template.charAt(offset + i);
		char b = pattern.charAt(i);
		return a == b;
	}

	public int indexOf(int start)
	{
		return 0;
	}

	private int next;

	private int next()
	{
		return next;
	}

	public static void main(String[] args)
	{
		BoyerMoore s = new BoyerMoore("aaaaaaaaaaaaaaaaaaaaaa", "bbbbbba");
		while (s.find())
		{
			System.out.println("Found: " + s.next());
		}
	}

}
