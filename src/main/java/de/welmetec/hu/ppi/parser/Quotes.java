package de.welmetec.hu.ppi.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is used to determine the positions of quotes in a string.
 *
 */
public class Quotes {

	/**
	 * Absolute positions across all appended text, in ascending order.
	 */
	private List<Integer> quotePosition = new ArrayList<Integer>();

	private int index = -1;
	
	/**
	 * Must still be 0 during the constructor's scan, so it is only set after the scan.
	 */
	private int lengthOfString = 0;

	public Quotes(String stringWithQuotes) {
		determineQuotesPositions(stringWithQuotes);
		
		// store the number of characters that has been processed
		lengthOfString = stringWithQuotes.length();
	}
	
	protected void determineQuotesPositions(String stringWithQuotes) {
		// get indexes of quotes in the string
		int position = stringWithQuotes.indexOf("\"");
		while (position != -1) {
			// adjust the position of the quote by adding the already processed characters
			quotePosition.add(position + lengthOfString);
			position = stringWithQuotes.indexOf("\"", position + 1);
		}
	}
	
	/**
	 * Appends new characters.
	 * Can be used to add new lines to a previous line that was wrapped in double quotes.
	 * @param stringWithQuotes Characters to be added.
	 */
	public void append(String stringWithQuotes) {
		determineQuotesPositions(stringWithQuotes);
		// Updated after scanning, so the scan uses the length of the text before this piece.
		lengthOfString += stringWithQuotes.length();
	}

	/**
	 * Resets the position of index to start again at the first quote.
	 */
	public void reset() {
		index = -1;
	}

	/**
	 * Returns the number of quotes.
	 * @return Number of quotes
	 */
	public int getCount() {
		return quotePosition.size();
	}

	/**
	 * If an even number of quotes are in a string, there exists a pair of quotes for each quote.
	 * @return If the number of quotes is odd.
	 */
	public boolean hasOddCount() {
		if (quotePosition.size() % 2 == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Whether at least one more quote remains until the end of quotes sequence.
	 * @return One or more remaining quotes?
	 */
	public boolean hasNext() {
		// True while index + 1 is still a valid position, i.e. getNext would succeed.
		if (index + 2 > quotePosition.size())
			return false;
		return true;
	}

	/**
	 * Returns the index of the next quote.
	 * @return Index of the next quote
	 * @throws IndexOutOfBoundsException
	 */
	public int getNext() throws IndexOutOfBoundsException {
		// Moves the cursor forward before reading; after reset the first call returns the first
		// quote.
		index++;
		if (index == quotePosition.size()) throw new IndexOutOfBoundsException();
		return quotePosition.get(index);
	}

	
	public static void main(String args[]) {
		String tmp1 = "<tag attr1=\"foo\" attr2=\"";
		String tmp2 = "bar\"";
		Quotes quotes = new Quotes(tmp1);
		if (quotes.hasOddCount()) {
			System.out.println("odd");
			quotes.append(tmp2);
		} else {
			System.out.println("arg");
		}
		tmp1 = tmp1.concat(tmp2);
		// Consecutive getNext calls give an opening and a closing quote; substring starts at the
		// opening quote itself, so the result keeps it.
		System.out.println(tmp1.substring(quotes.getNext(), quotes.getNext()));
		System.out.println(tmp1.substring(quotes.getNext(), quotes.getNext()));
	}
}
