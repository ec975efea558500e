/*
 * Compares character sequences by content, scanning from the end backwards; equals reuses the
 * suffix check once the lengths match.
 */
package de.welmetec.hu.wbi.common.misc;

public class CharSequences
{

	public static boolean endsWith(CharSequence sequence, CharSequence suffix)
	{
		if (suffix.length() > sequence.length())
		{
			return false;
		}
		return endsWithNoCheck(sequence, suffix);
	}
	
	/**
	 * The caller must ensure suffix is no longer than sequence, or charAt gets a negative index.
	 * The result is true only when every suffix character matched, leaving posSuffix at -1, so an
	 * empty suffix always matches.
	 */
	public static boolean endsWithNoCheck(CharSequence sequence, CharSequence suffix)
	{
		int posSequence = sequence.length() - 1;
		int posSuffix = suffix.length() - 1;
		for (; posSuffix >= 0; posSuffix--)
		{
			char a = sequence.charAt(posSequence);
			char b = suffix.charAt(posSuffix);
			if (a != b)
			{
				break;
			}
			posSequence--;
		}

		return (posSuffix == -1);
	}

	public static boolean equals(CharSequence a, CharSequence b)
	{
		if (a == b)
		{
			return true;
		}
		if (a.length() == b.length())
		{
			return endsWithNoCheck(a, b);
		}
		return false;
	}

	public static void main(String[] args)
	{
		System.out.println(equals("Test", new String("Test")));
	}
}
