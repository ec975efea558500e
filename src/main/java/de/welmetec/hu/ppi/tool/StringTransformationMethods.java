package de.welmetec.hu.ppi.tool;

import de.welmetec.hu.ppi.parser.FileParsingException;

import java.util.Scanner;

public final class StringTransformationMethods
{
	/**
	 * Checks if an input character is a number and returns true if it is.
	 * 
	 * @param character
	 * @return isNumber
	 */
	public static boolean isNumber(char character)
	{
		// '/' and ':' sit directly before '0' and after '9' in ASCII, so only '0' to '9' pass.
		if (character > '/' && character < ':')
			return true;
		return false;
	}

	/**
	 * Determines, where to start processing the buffer parameter for strtoint
	 * or strtodouble.
	 * 
	 * @param buffer
	 * @return start
	 */
	private static int determineStart(String buffer)
	{
		if (buffer == null)
			return -1;
		int start = 0;
		// An empty string makes charAt(0) throw. A null buffer gives -1, which both parsers turn
		// into 0.
		if (buffer.charAt(0) == '-')
			start = 1;
		return start;
	}

	/**
	 * Determines the integer part of the input buffer.
	 * 
	 * @param buffer
	 * @param start
	 * @param length
	 * @return intPart
	 * @throws NumberFormatException
	 *             if the buffer contains non-number characters
	 */
	private static int determineIntPart(String buffer, int start, int length)
			throws NumberFormatException
	{
		int value = 0;
		for (int i = start; i < length; i++)
		{
			if (!isNumber(buffer.charAt(i)))
				throw new NumberFormatException();
			// There is no overflow check; values beyond Integer.MAX_VALUE wrap. Example: "123"
			// gives ((1*10)+2)*10+3 = 123.
			value *= 10;
			value += buffer.charAt(i) - '0';
		}
		return value;
	}

	/**
	 * This method manually parses a string.
	 * 
	 * @param buffer
	 * @return result
	 * @throws NumberFormatException
	 *             if the buffer string contains illegal characters
	 */
	public static int strtoint(String buffer) throws NumberFormatException
	{
		int start = determineStart(buffer);
		if (start == -1)
			return 0;

		int value = determineIntPart(buffer, start, buffer.length());

		// The sign is applied after parsing, so "-" alone yields 0.
		if (start == 1)
			value *= -1;
		return value;
	}

	/**
	 * If the string representation of buffer contains non-digit characters,
	 * this method throws an exception. Both ',' and '.' are accepted as
	 * decimal separator.
	 * 
	 * @param buffer
	 * @return result
	 * @throws NumberFormatException
	 */
	public static double strtodouble(String buffer)
			throws NumberFormatException
	{
		int start = determineStart(buffer);
		if (start == -1)
			return 0;

		// ',' wins over '.', so "1,5" gives 1.5. A second separator is not a digit and throws.
		int position = buffer.indexOf(',');
		if (position == -1)
			position = buffer.indexOf('.');

		double value = 0;
		if (position == -1)
		{
			value = determineIntPart(buffer, start, buffer.length());
		}
		else
		{
			value = determineIntPart(buffer, start, position);

			for (int i = position + 1; i < buffer.length(); i++)
			{
				if (!isNumber(buffer.charAt(i)))
					throw new NumberFormatException();
				// Each digit is weighted by 10^(position-i). Example: "2.25" gives 2 + 2*0.1 +
				// 5*0.01 = 2.25.
				value += (buffer.charAt(i) - '0') * Math.pow(10, (position - i));
			}
		}
		if (start == 1)
			value *= -1;
		return value;
	}

	/**
	 * Returns the next token of the scanner.
	 * 
	 * @param scanner
	 * @param message
	 * @return String
	 * @throws FileParsingException
	 *             with the given message if there is no next token
	 */
	public static String processToNextDelimiter(Scanner scanner, String message)
			throws FileParsingException
	{
		if (!scanner.hasNext())
			throw new FileParsingException(message);
		return scanner.next();
	}

	public static String removeUnecessaryStuffAndCutOff(String tmp, int length)
	{
		// The reluctant "+?" removes each "&...;" run separately, e.g. "&amp;" and "&lt;", rather
		// than everything from the first '&' to the last ';'.
		tmp = tmp.replaceAll("&.+?;", "");
		tmp = tmp.replaceAll("(name copied from entity in Homo sapiens)", "");
		if (tmp.length() > length)
		{
			System.err.println("Had to cut: " + tmp);
			tmp = tmp.substring(0, length - 1);
			System.err.println("\tresult: " + tmp);
		}

		return tmp;
	}

	public static boolean isEmptyOrBlank(String str)
	{
		return str == null || str.trim().isEmpty();
	}

}
