/*
 * Accepts a lookup protein only when its species property is one of six fixed taxonomy ids and it
 * has a sequence property. Each rejection is logged at info level along with its reason.
 */
package de.welmetec.hu.ppi.mediator;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.mediator.dbx.DBLookupProtein;

import org.apache.log4j.Logger;

public class ProteinChecker implements PpiConstants{
	
	static Logger log = Logger.getLogger(ProteinChecker.class);
	
	static String wanted_species[];
	    
	public static boolean check(DBLookupProtein protein){
	    
	    //Yeast(4932) Worm(6239) Fly(7227) Human(9606) Mouse(10090) Rat(10116)
	    wanted_species = new String[6];
	    // The shared static array is rebuilt on every call.
	    wanted_species[0] = "4932";
	    wanted_species[1] = "6239";
	    wanted_species[2] = "7227";
	    wanted_species[3] = "9606";
	    wanted_species[4] = "10090";
	    wanted_species[5] = "10116";
	    
	    // A null species matches no wanted id and is rejected.
	    String species = protein.getProperty("species");
	    
	    boolean ok = false;
	    for (int i = 0; i < wanted_species.length; i++) {
			if (wanted_species[i].equals(species)){
				ok = true;
				break;
			}
		}
	    
	    if (!ok) {
	    	log.info("species is not wanted: " + species);
	    	return false;
	    }
	    
	    // Sequence presence is checked only after the species passes, so a protein failing both
	    // checks logs only the species message.
	    if (protein.getProperty("sequence") == null){
	    	log.info("protein has no sequence");
	    	return false;
	    }
	    
	    return true;
	}
}
