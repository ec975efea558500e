/*
 * Shows how a Properties object falls back to a defaults table and what store writes for each
 * table.
 */
package de.welmetec.hu.ppi.prototype;

import java.io.IOException;
import java.util.Properties;

public class PropertiesTest {

	public static void main(String[] args) {
		Properties def = new Properties();
		def.setProperty("Test1", "Wert");
		def.setProperty("Test2", "Wert");
		def.setProperty("Test3", "Wert");
		def.setProperty("Test4", "Wert");
		def.setProperty("Test5", "Wert");
		Properties pro = new Properties(def);
		// Test3 is not yet set in pro, so the lookup falls back to def and prints "Wert".
		System.out.println(pro.getProperty("Test3"));
		pro.setProperty("Hui1", "Wert");
		pro.setProperty("Hui2", "Wert");
		pro.setProperty("Test3", "Wert8");
		pro.setProperty("Hui4", "Wert");
		pro.setProperty("Hui5", "Wert");
		try {
			// store writes only pro's own entries, not those in its defaults table.
			pro.store(System.out, "Comment");
			def.store(System.out, "Comment");
		} catch (IOException e) {
			e.printStackTrace();
		}

		
	}

}
