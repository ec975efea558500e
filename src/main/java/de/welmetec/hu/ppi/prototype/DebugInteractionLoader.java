/*
 * Loads two serialized maps from interaction id to flag. It prints every id of the first map whose
 * flag differs in the second, in ascending id order.
 */
package de.welmetec.hu.ppi.prototype;

import de.welmetec.hu.wbi.common.io.IO;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

public class DebugInteractionLoader {
	
	public static final String OLD_PATH = "/vol/fob-vol5/mi06/jdoe/Desktop/test/old.bin";
	public static final String NEW_PATH = "/vol/fob-vol5/mi06/jdoe/Desktop/test/new.bin";
	public static void main(String... args) throws FileNotFoundException, IOException, ClassNotFoundException{
		@SuppressWarnings("unchecked")
		Map<Integer, Boolean> oldMap  = (Map<Integer, Boolean>) IO.deserialize(OLD_PATH,false);
		@SuppressWarnings("unchecked")
		Map<Integer, Boolean> newMap  = (Map<Integer, Boolean>) IO.deserialize(NEW_PATH,false);
		
		Integer interaction;
		boolean bOld, bNew;
		// Copying the keys into a TreeSet sorts them; ids present only in the new map are never
		// visited.
		for (Iterator<Integer> it = new TreeSet<Integer>(oldMap.keySet()).iterator();it.hasNext();){
			interaction = it.next();
			bOld = oldMap.get(interaction);
			bNew = newMap.get(interaction);
			// True exactly when the two flags differ; for example, id 7 with old true and new
			// false prints "7:\t true : false".
			if (bOld && !bNew || !bOld && bNew){
				System.out.format("%d:\t %s : %s\n", interaction, bOld, bNew);
			}
		}
		
	}

}
