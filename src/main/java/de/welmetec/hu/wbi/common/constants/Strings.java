/*
 * Holds string constants shared across the program, here only EMPTY.
 */
package de.welmetec.hu.wbi.common.constants;

public class Strings {
	public static final String EMPTY = "";
}
