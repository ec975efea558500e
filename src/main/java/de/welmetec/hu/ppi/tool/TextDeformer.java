package de.welmetec.hu.ppi.tool;

public class TextDeformer
{
	public static final boolean DECODE = false;
	public static final boolean ENCODE = true;

	private static final int[] offsets = { 43, 1, 43, 946, 2, 500, 7, 62, 24,
			54241, 15461, 134, 31451, 516, 41, 361, 361, 36, 1346, 13, 46, 1,
			6, 36, 247, 12, 1, 63 };

	/**
	 * The offset depends only on the position and the total length, never on the character.
	 * Decoding with the same offsets therefore reverses encoding. Example: i=0 and length 3 give
	 * index (1+3)%28 = 4.
	 */
	public static String deformString(String source, int[] offsets, boolean encode)
	{
		StringBuilder builder = new StringBuilder(source.length());
		for (int i = 0; i < source.length(); i++)
		{
			int c = source.charAt(i);
			// From i=5 on, 93^i exceeds the int range and the cast saturates at Integer.MAX_VALUE.
			// All later positions then share one index per length.
			int offset = offsets[Math.abs((int) Math.pow(93, i)
									+ source.length())
									% offsets.length];
			if (encode)
				c += offset;
			else
				c -= offset;

			// The char cast wraps modulo 65536, so encode and decode still invert each other.
			builder.append((char) c);
		}

		return builder.toString();
	}

	/**
	 * Decode the input source string using an offest array
	 * 
	 * @param source
	 * @param offsets
	 * @return decoded source string
	 */
	public static String decode(String source, int[] offsets)
	{
		return deformString(source, offsets, DECODE);
	}

	/**
	 * Decode the input source string using the default offsets
	 * 
	 * @param source
	 * @return decoded source string
	 */
	public static String decode(String source)
	{
		return deformString(source, offsets, DECODE);
	}

	/**
	 * Encode the source string using the given offsets array
	 * 
	 * @param source
	 * @param offsets
	 * @return encoded source string
	 */
	public static String encode(String source, int[] offsets)
	{
		return deformString(source, offsets, ENCODE);
	}

	/**
	 * Encode the source string using the default offsets
	 * 
	 * @param source
	 * @return encoded source string
	 */
	public static String encode(String source)
	{
		return deformString(source, offsets, ENCODE);
	}
}
