/*
 * Accepts an interaction only when both of its proteins carry the same species property.
 */
package de.welmetec.hu.ppi.mediator;

import de.welmetec.hu.ppi.mediator.dbx.DBInteraction;
import de.welmetec.hu.ppi.mediator.dbx.DBProtein;

public class InteractionChecker {
    
	public static boolean check(DBInteraction interaction){
		DBProtein protein_a = interaction.getProteinA();
		DBProtein protein_b = interaction.getProteinB();
		
		// The two species strings must match exactly; any difference rejects the pair.
		if (protein_a.getProperty("species").compareTo(protein_b.getProperty("species")) !=0) return false;
	  
	    return true;
	}
}
