/*
 * Fetches UniProt entries for a list of sample ids one at a time and prints each. A failed lookup
 * prints "error" and the loop goes on with the next id.
 */
package de.welmetec.hu.ppi.prototype;

import java.io.IOException;
import java.util.List;

import uk.ac.ebi.kraken.interfaces.uniprot.UniProtEntry;
import uk.ac.ebi.kraken.uuw.services.remoting.EntryRetrievalService;
import uk.ac.ebi.kraken.uuw.services.remoting.UniProtJAPI;

public class EntryRetrievalExample2 {
	
	public static void main(String[] args) throws IOException {
		EntryRetrievalService entryRetrievalService = UniProtJAPI.factory.getEntryRetrievalService();
		
		List<String> ids = UniProtJapiTester.getSomeUniprotIds();
		UniProtEntry entry;
		for (String id : ids) {
		try
			{
				entry = entryRetrievalService.getUniProtEntry(id);
				System.out.println("entry = " + entry);
			}
		catch (Exception e)
			{
			System.out.println("error");
			}
		}
	}

}
