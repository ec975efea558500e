/*
 * Owns the prepared statements for the lookup protein tables on one connection and builds
 * DBLookupProtein objects, either empty for insertion or filled from rows. Lookups run by primary
 * id, by any id through the id mapping table, or through the demerged table, which maps an old id
 * to one or more new ids. find and findDemerged count rows first and then rewind, so their
 * statements are prepared scrollable.
 */
package de.welmetec.hu.ppi.mediator.dbx;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class DBLookupProteinService implements DBConstants {
	
	Logger log;
	Connection con =null;
	
	protected PreparedStatement selectDemergedQuery;
	protected PreparedStatement selectByPrimaryUniprotIdQuery;
	protected PreparedStatement selectByAnyUniprotIdQuery;
	protected PreparedStatement insertProteinQuery;
	protected PreparedStatement insertUniprotIdQuery;
	protected PreparedStatement deleteUniprotIdQuery;
	
	private static final String QUERY_INSERT_LOOKUP_UNIPROT_ID 	= "INSERT IGNORE INTO lookup_uniprot_id VALUES (?,?)";
	private static final String QUERY_DELETE_UNIPROT_ID 		= "DELETE FROM lookup_uniprot_id WHERE uniprot_id = ?";
	/**
	 * Thirteen columns with the tenth always NULL; the twelve parameters follow the order set in
	 * DBLookupProtein.insert.
	 */
	private static final String QUERY_INSERT_LOOKUP_PROTEIN 	= "INSERT INTO lookup_protein VALUES (?,?,?,?,?,?,?,?,?,NULL,?,?,?)";
	private static final String QUERY_SELECT_NEW_UNIPROT_ID 	= "SELECT new_id FROM lookup_uniprot_demerged WHERE old_id = ?";
	/**
	 * Joins the id mapping on its secondary column, so a protein is found by any id mapped to it,
	 * including its primary id mapped to itself.
	 */
	private static final String QUERY_SELECT_LOOKUP_PROTEIN_VIA_ANY_UNIPROT_ID = "SELECT lookup_protein.* FROM lookup_protein, lookup_uniprot_id WHERE secondary_uniprot_id = ? AND lookup_uniprot_id.primary_uniprot_id = lookup_protein.primary_uniprot_id";
	private static final String QUERY_SELECT_LOOKUP_PROTEIN_VIA_PRIMARY_UNIPROT_ID = "SELECT * FROM lookup_protein WHERE primary_uniprot_id = ?";
	
	public DBLookupProteinService(Connection con) {
		log = Logger.getLogger(DBLookupProteinService.class);
		try {
			this.con = con;
			selectByPrimaryUniprotIdQuery 	= con.prepareStatement(QUERY_SELECT_LOOKUP_PROTEIN_VIA_PRIMARY_UNIPROT_ID);
			selectByAnyUniprotIdQuery 		= con.prepareStatement(QUERY_SELECT_LOOKUP_PROTEIN_VIA_ANY_UNIPROT_ID, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			selectDemergedQuery 	  		= con.prepareStatement(QUERY_SELECT_NEW_UNIPROT_ID, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			insertProteinQuery 				= con.prepareStatement(QUERY_INSERT_LOOKUP_PROTEIN);
			insertUniprotIdQuery 			= con.prepareStatement(QUERY_INSERT_LOOKUP_UNIPROT_ID);
			deleteUniprotIdQuery 			= con.prepareStatement(QUERY_DELETE_UNIPROT_ID);
		}
		catch (SQLException e) {
			// Failure is only logged; statements not yet prepared stay null.
			log.error("Couldn't instantiate DBLookupProteinService: "+e);
		}
	}
	
	public DBLookupProtein newDBLookupProtein() {
		return new DBLookupProtein(con, this);
	}
	
	public DBLookupProtein newDBLookupProtein(Properties properties) {
		DBLookupProtein new_prot = new DBLookupProtein(con, this);
		new_prot.setProperties(properties);
		return new_prot;
	}
	
	/**
	 * Returns the first column of the first matching row, or null when no row matches.
	 */
	public String findId(String uniprot_id) throws SQLException {
		selectByPrimaryUniprotIdQuery.setString(1, uniprot_id);
		ResultSet rs = selectByPrimaryUniprotIdQuery.executeQuery();
		if (rs.next()) {
			String upId = rs.getString(1);
			rs.close();
			return upId;
		}
		else return null;
	}
	
	/**
	 * find lookup proteins by a primary or secondary UniProt id
	 */
	public DBLookupProtein[] find(String uniprot_id) throws SQLException {
		selectByAnyUniprotIdQuery.setString(1, uniprot_id);
		ResultSet rs = selectByAnyUniprotIdQuery.executeQuery();
		
		// Rows are counted to size the array, then beforeFirst rewinds the result set, which the
		// statement is prepared scrollable for.
		int count = 0;
		while (rs.next()) {
			count++;		
		}
		// No match yields null rather than an empty array, so callers must check for null.
		if (count == 0) {
			return null;
		}
				
		rs.beforeFirst();
		DBLookupProtein foundProteins[]   = new DBLookupProtein[count];
										
		count = 0;
		while (rs.next()) {
			DBLookupProtein foundProtein = new DBLookupProtein(con, this);
			populateProtein(foundProtein, rs);
			foundProteins[count++] = foundProtein;	
		}	
		rs.close();
		return foundProteins;
	}
	
	/**
	 * Returns every new id recorded for the old id, in result order, or null when there are none.
	 */
	public String[] findDemerged(String uniprotid) throws SQLException {
		selectDemergedQuery.setString(1, uniprotid);
		ResultSet rs = selectDemergedQuery.executeQuery();
		
		int count = 0;
		while (rs.next()) {
			count++;		
		}
		if (count == 0) {
			return null;
		}
		else {
			String[] foundIDs = new String[count];
			
			rs.beforeFirst();
			count = 0;
			while (rs.next()) {
				foundIDs[count++] = rs.getString("new_id");			
			}	
			rs.close();
			return foundIDs;
		}
	}
	
	/**
	 * Appends new ids to the caller's list instead of returning an array, and leaves the list
	 * unchanged when nothing matches. A single forward pass is enough here.
	 */
	public void findDemergedNew(String uniProtId, List<String> results) throws SQLException {
		
		selectDemergedQuery.setString(1, uniProtId);
		ResultSet rs = selectDemergedQuery.executeQuery();
		
		while (rs.next()) {
			String uid = rs.getString("new_id");
			results.add( uid );
		}
		rs.close();
	}

	/**
	 * Column labels equal the property keys, so each listed column is copied under its own name;
	 * NULL columns are skipped because Properties rejects null values. Secondary ids and the
	 * experimental role are not read, so they stay unset.
	 */
	private void populateProtein(DBLookupProtein found_protein, ResultSet rs) throws SQLException {
		String[] items = {KEY_PRIMARY_UNIPROT_ID, KEY_SEQUENCE, KEY_SPECIES, KEY_PROTEIN_NAME, KEY_GENE_ID, KEY_REF_SEQ, KEY_ORG_SPECIFIC_ID, KEY_KEGG_ID,KEY_EC_NUMBER,KEY_INTERPRO_IDS,KEY_GO_IDS,KEY_REACTOME_IDS};
		for (int i=0;i<items.length;i++) {
			String prop = rs.getString(items[i]);
			if (prop != null) found_protein.setProperty(items[i], prop);
		}
	}

}
