/*
 * Runs the BioGRID update plugin's release number lookup once and does nothing else.
 */
package de.welmetec.hu.ppi.prototype;

import de.welmetec.hu.ppi.update.plugin.BioGridUpdatePlugin;

import java.io.IOException;

public class PiPaPrototype
	{
	
	public static void main(String[] args) throws IOException{
		BioGridUpdatePlugin.getReleasNumber2();
	}
}
