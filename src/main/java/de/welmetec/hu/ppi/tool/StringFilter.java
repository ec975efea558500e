package de.welmetec.hu.ppi.tool;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface StringFilter
{
	/**
	 * Accepts an input string and returns true if the string is accepted or
	 * false otherwise.
	 * 
	 * @param input
	 * @return accepted?
	 */
	public boolean acceptString(String input);
}
