/*
 * Holds one lookup protein as string properties and writes it through statements owned by its
 * DBLookupProteinService. insert adds the protein only when its primary UniProt id is not yet
 * stored. It then records the primary id and every non-empty secondary id in the id mapping table,
 * and returns the primary id in either case.
 */
package de.welmetec.hu.ppi.mediator.dbx;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class DBLookupProtein implements DBConstants {

	Logger log;
	Properties properties;
	Connection con =null;
	String[] required_properties;
	String proteinRel = "lookup_protein";
	String uniprotidRel = "lookup_uniprot_id";
	private String experimentalRole=null;
	
	DBLookupProteinService service;

	public DBLookupProtein(Connection con, DBLookupProteinService service) {
		this.con = con;
		this.service = service;
		properties = new Properties();
		log = Logger.getLogger(DBLookupProtein.class);
	}

	public String insert() throws SQLException {
		// findId returns the first column of a matching row, so a non-null result means the
		// primary id is already stored and nothing is written.
		String up_id =  service.findId(getProperty(KEY_PRIMARY_UNIPROT_ID));
		if (up_id != null) return getProperty(KEY_PRIMARY_UNIPROT_ID); //return primary_uniprot_id

		service.insertProteinQuery.setString(1,getProperty(KEY_PRIMARY_UNIPROT_ID));
		// A missing protein name is written as an empty string; other missing keys are written as
		// SQL NULL.
		service.insertProteinQuery.setString(2,getProperty(KEY_PROTEIN_NAME,""));
		service.insertProteinQuery.setString(3,getProperty(KEY_SEQUENCE));
		service.insertProteinQuery.setString(4,getProperty(KEY_SPECIES));
		service.insertProteinQuery.setString(5,getProperty(KEY_GENE_ID));
		service.insertProteinQuery.setString(6,getProperty(KEY_REF_SEQ));
		service.insertProteinQuery.setString(7,getProperty(KEY_ORG_SPECIFIC_ID));
		service.insertProteinQuery.setString(8,getProperty(KEY_KEGG_ID));
		service.insertProteinQuery.setString(9,getProperty(KEY_EC_NUMBER));
		service.insertProteinQuery.setString(10,getProperty(KEY_INTERPRO_IDS));
		service.insertProteinQuery.setString(11,getProperty(KEY_GO_IDS));
		service.insertProteinQuery.setString(12,getProperty(KEY_REACTOME_IDS));

		int inserted = service.insertProteinQuery.executeUpdate();
		// Any update count other than one aborts before the ids are mapped.
		if (inserted != 1) throw new SQLException("Insertion of new LookupProtein didn't return '1'");

		String primary_up_id = getProperty(KEY_PRIMARY_UNIPROT_ID);

		service.insertUniprotIdQuery.setString(1, primary_up_id);
		// Mapping the primary id to itself lets the any-id lookup, which joins on the secondary
		// column, find the protein by its primary id too.
		service.insertUniprotIdQuery.setString(2, primary_up_id);
		service.insertUniprotIdQuery.executeUpdate();

		// The secondary id property must be present. For example 'P1;;P2' splits into 'P1', '' and
		// 'P2', and the empty entry is skipped.
		String[] sec_accessions = getProperty(KEY_SECONDARY_UNIPROT_IDS).split(SEPARATOR_CHAR);
		for (int i=0;i<sec_accessions.length;i++) {
			if (!sec_accessions[i].isEmpty()) {
				service.insertUniprotIdQuery.setString(1, primary_up_id);
				service.insertUniprotIdQuery.setString(2, sec_accessions[i]);
				service.insertUniprotIdQuery.executeUpdate();
			}
		}
		log.info("... inserted into DB");
		return primary_up_id;
	}

	/**
	 * Getters & Setters
	 */
	public Connection getConnection() {
		return con;
	}
	
	public String setProperty (String key, String value) {
		return (String)properties.setProperty(key, value);
	}
	
	public void setProperties (Properties properties ) {
		this.properties = properties;
	}
	
	public String getProperty (String key) {
		return properties.getProperty(key);		
	}
	
	/**
	 * Returns default_value when the key has no value.
	 */
	public String getProperty (String key, String default_value) {
		return properties.getProperty(key,default_value);		
	}
	
	public Properties getProperties (){
		return properties;
	}
	/**
	 * Passes when no required keys are defined; fails at the first required key without a value.
	 */
	public boolean checkRequired(){
		if (required_properties == null) return true;
		for (int i=0; i<required_properties.length; i++) {
			if (getProperty(required_properties[i]) == null) return false;
		}
		return true;
	}

	/**
	 * @param experimentalRole the experimentalRole to set
	 */
	public void setExperimentalRole(String experimentalRole) {
		this.experimentalRole = experimentalRole;
	}

	/**
	 * @return the experimentalRole
	 */
	public String getExperimentalRole() {
		return experimentalRole;
	}
}
