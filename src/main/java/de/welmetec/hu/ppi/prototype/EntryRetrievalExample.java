/*
 * Reads proteins that have a UniProt id from the database. Through the UniProt remote API it
 * fetches their entries and stores MIM cross-references whose description starts with "gene" as
 * reference rows. getAllProteins supplies the id-to-accession map. insertOmimGenoTypes sets up the
 * environment and database service, walks that map in id order and batches the inserts. main only
 * fetches and prints one entry.
 */
package de.welmetec.hu.ppi.prototype;

import de.welmetec.hu.ppi.PpiToolkit;
import de.welmetec.hu.ppi.db.DbService;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseCrossReference;
import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseType;
import uk.ac.ebi.kraken.interfaces.uniprot.UniProtEntry;
import uk.ac.ebi.kraken.interfaces.uniprot.dbx.mim.Mim;
import uk.ac.ebi.kraken.uuw.services.remoting.EntryRetrievalService;
import uk.ac.ebi.kraken.uuw.services.remoting.UniProtJAPI;

public class EntryRetrievalExample {
	
	/**
	 * Returns database id mapped to primary UniProt accession for molecules with taxonomy id 9606;
	 * the HashMap drops the query's id ordering.
	 */
	public static Map<Integer,String> getAllProteins() throws SQLException{
		Connection c = DbService.getCurrentService().getNewConnection();
		Statement s = c.createStatement();
		ResultSet result = s.executeQuery("select id, primary_uniprot_id from molecule where primary_uniprot_id is not null and tax_id = 9606 order by id");
		Map<Integer,String> output = new HashMap<Integer, String>();
		int id;
		String uid;
		while (result.next()){
			id = result.getInt(1);
			uid = result.getString(2);
			output.put(id, uid);
		}
		return output;
	}
	public void addOmimRef(int id, String uid){
		
	}
	
	
	public static void main(String[] args) throws Throwable {
		
		EntryRetrievalService service = UniProtJAPI.factory.getEntryRetrievalService(); 
		UniProtEntry entry = service.getUniProtEntry("P05091");
		System.out.println("Tax id: " + entry.getNcbiTaxonomyIds().get(0).getValue());
		
		
		System.out.println("entry = " + entry);
		if (entry!=null){
			System.out.println(entry.getGenes().size());
			System.out.println(entry.getDatabaseCrossReferences(DatabaseType.MIM));
			System.out.println(entry.getGenes().get(0).getGeneName().getValue());
		}
	}
	
	private static void insertOmimGenoTypes() throws IOException, Exception,
			SQLException {
		// The environment and database service are set up first because getAllProteins asks the
		// current service for its connection.
		PpiToolkit.setupEnvironment();
		DbService.createMyDbService();
		
		Map<Integer,String> allProteins = getAllProteins();
		int count = 0;
		Connection con = DbService.getCurrentService().getNewConnection();
		// MySQL's insert ignore skips rows that would duplicate an existing key instead of failing
		// the batch.
		PreparedStatement statement = con.prepareStatement("insert ignore into reference values (?, ?, ?)");
		
		EntryRetrievalService service = UniProtJAPI.factory.getEntryRetrievalService(); 
		
		String uid;
		
		// A TreeSet restores the ascending id order that the HashMap lost.
		for (Integer id: new TreeSet<Integer>(allProteins.keySet())) {
			uid = allProteins.get(id);
			UniProtEntry uniProtEntry = service.getUniProtEntry(uid);
			if (uniProtEntry!=null){
				List<DatabaseCrossReference> databaseCrossReferences = uniProtEntry.getDatabaseCrossReferences(DatabaseType.MIM);
				if (databaseCrossReferences!=null){
					
					for (DatabaseCrossReference ref: databaseCrossReferences) {
						Mim mimRef = (Mim)ref;
						
						if (mimRef.hasMimAccessionNumber()){
							String description = mimRef.getMimDescription().getValue();
							if (description.startsWith("gene")){
								
								String mim = mimRef.getMimAccessionNumber().getValue();
								statement.setInt(1, id);
								statement.setString(2, "omim_genotype");
								statement.setString(3, mim);
								statement.addBatch();
								count++;
								// Sends the batch every 250 rows, for example after the 250th and
								// 500th insert, to bound its size.
								if (count % 250 == 0){
									statement.executeBatch();
								}
								System.out.println(allProteins.keySet().size() + ":" + count);
							}
						}
					}
				}

			}
		}
		// Flushes the rows added since the last multiple of 250.
		statement.executeBatch();
	}

}
