/*
 * Command-line runner that loads the source named by args[0] on a background thread and prints its
 * progress every half second until the processed count reaches the total.
 */
package de.welmetec.hu.ppi.mediator;

import de.welmetec.hu.ppi.PpiConstants;

public class Test {
	public static void main(String[] args) {
		
		SourceLoader loader = new SourceLoader(PpiConstants.DB_ID.valueOf(args[0]));
		
		// Counted before the load starts so that getProgress has a total to divide by.
		int totalcount = loader.getTotalInteractionCount();
		
		System.out.println("Loading source with " + totalcount + " interaction");
		
		new Thread(loader).start();
		
		while (loader.getCurrentInteractionNumber()<totalcount) {
			try {
				Thread.sleep(500);
				System.out.println ( loader.getProgress() );
			}
			catch (Exception e) { System.out.println(e); System.exit(1); }
		}
		
		System.out.println("Done loading this source");
	}
}
