/*
 * Holds the settings of one input entry: a kind code from the four constants, a key, a tooltip, a
 * label and default values.
 */
package de.welmetec.hu.ppi.client;

public class EntryInfo {

	public static final int TEXT = 0;
	public static final int PASSWORD = 1;
	public static final int COMBO = 2;
	public static final int PATH = 3;

	public int type = TEXT;

	public String key = String.valueOf( this.hashCode() );

	public String tooltip = "No tooltip available.";

	public String label = "noname";

	public String defaults[] = new String[0];
}
