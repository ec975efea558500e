/*
 * Holds one protein-protein interaction as two DBProtein interactors plus a string property map,
 * and writes it to the database through prepared statements borrowed from the DBInteractionService
 * that created it. insert stores both proteins first to get their ids, then asks the service
 * whether the pair already exists for the same source. It either adds a new row with its
 * experiment rows or, when an existing complex record meets a pairwise one, swaps the complex
 * record for the pairwise one. Both interactors must be set before insert is called.
 */
package de.welmetec.hu.ppi.mediator.dbx;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class DBInteraction implements DBConstants {
	
	Logger log;
	Properties properties;
	Connection con =null;
	DBInteractionService dbInteractionService;
	String[] required_properties;
	/**
	 * These statements are the service's own objects, not copies, so every interaction from one
	 * service shares them; setting parameters and executing must not interleave across
	 * interactions.
	 */
	PreparedStatement selectInteractionQuery;
	PreparedStatement insertInteractionQuery;
	PreparedStatement insertExperimentQuery;
	PreparedStatement deleteInteractionQuery;
	PreparedStatement deleteExperimentQuery;
	DBProtein dbProtein_a;
	DBProtein dbProtein_b;
	
	
	public DBInteraction(Connection con, DBInteractionService dbInteractionService) {
		this.con = con;
		this.dbInteractionService = dbInteractionService;
		properties = new Properties();
		this.init();
		log = Logger.getLogger(DBInteraction.class);
	}
	
	private void init() {
		dbProtein_a = null;
		dbProtein_b = null;
		selectInteractionQuery = dbInteractionService.selectInteractionQuery;
		insertInteractionQuery = dbInteractionService.insertInteractionQuery;
		insertExperimentQuery  = dbInteractionService.insertExperimentQuery;
		deleteInteractionQuery = dbInteractionService.deleteInteractionQuery;
		deleteExperimentQuery  = dbInteractionService.deleteExperimentQuery;
	}
	
	public void setProteins(DBProtein prot_a, DBProtein prot_b) {
		this.dbProtein_a = prot_a;
		this.dbProtein_b = prot_b;
	}
	
	public void setProteinA(DBProtein prot_a) {
		this.dbProtein_a = prot_a;
	}
	
	public void setProteinB(DBProtein prot_b) {
		this.dbProtein_b = prot_b;
	}
	
	public DBProtein getProteinA() {
		return dbProtein_a;
	}
	
	public DBProtein getProteinB() {
		return dbProtein_b;
	}

	public void insert() throws SQLException {
		if (dbProtein_a != null && dbProtein_b != null) {
			// insert proteins and retrieve protein ids
			int proteinAId = dbProtein_a.insert();
			int proteinBId = dbProtein_b.insert();	
			
			// exists matches the pair in either order, so (A,B) and (B,A) from the same source
			// count as one interaction; db_source_id must be a numeric string or parseInt throws
			// NumberFormatException.
			if (! dbInteractionService.exists(proteinAId, proteinBId , getProperty(KEY_DB_SOURCE_ID))) {
				log.info("+++ Inserting new interaction! ");
				
				insertInteractionQuery.setInt(1,proteinAId);
				insertInteractionQuery.setInt(2,proteinBId);
				insertInteractionQuery.setInt(3, Integer.parseInt(getProperty(KEY_DB_SOURCE_ID)));
				String interactionType = getProperty("interaction_type");
				// A missing or blank interaction type is stored as SQL NULL rather than as an
				// empty string.
				if (interactionType == null || interactionType.trim().isEmpty()) {
					insertInteractionQuery.setString(4, null);
				}
				else {
					insertInteractionQuery.setString(4, getProperty("interaction_type"));					
				}
				insertInteractionQuery.setString(5, getProperty("predicted"));
				insertInteractionQuery.setString(6, getProperty("complex_ppi"));
				insertInteractionQuery.setString(7, getProperty("disease_ppi"));
				insertInteractionQuery.setString(8, getProperty("demerged"));
				// Experimental roles come from each DBProtein, not from this property map.
				insertInteractionQuery.setString(9, dbProtein_a.getExperimentalRole());
				insertInteractionQuery.setString(10, dbProtein_b.getExperimentalRole());
				
				// Exactly one row must be written; any other count aborts before experiments are
				// added.
				if (insertInteractionQuery.executeUpdate() != 1) throw new SQLException("Insertion of new Interaction didn't return '1'");
				
				int interaction_id = 0;
				// Keys are available because the service prepared this statement with
				// RETURN_GENERATED_KEYS.
				ResultSet r1 = insertInteractionQuery.getGeneratedKeys();
				if(r1.next()) {
					interaction_id = r1.getInt(1);				
					log.info(" (PK: "+ interaction_id + " )");
					
					String experimentsValue = getProperty(KEY_EXPERIMENTS);
					if (experimentsValue != null) {
						// For example 'm1---e1|null---e2' yields two experiment rows, (m1, e1) and
						// (NULL, e2), since the literal text null becomes SQL NULL. Each entry
						// needs a '---', or properties[1] is out of range.
						String[] experiments=experimentsValue.split("[|]");
						for (int i=0;i<experiments.length;i++) {
							String[] properties = experiments[i].split("---");

							String detectionMethod = properties[0];
							String experimenterName = properties[1];
							
							insertExperimentQuery.setInt(1, interaction_id);
							insertExperimentQuery.setString(2, "null".equals(detectionMethod) ? null : detectionMethod);
							insertExperimentQuery.setString(3, "null".equals(experimenterName) ? null : experimenterName);
							insertExperimentQuery.executeUpdate();
						}
					}					
				}
				else
				{
					log.error("Couldn't get Interaction PK!");
				}
			}
			else {
				
				// The pair already exists. A new complex record never replaces it, and an existing
				// pairwise record is kept too.
				if ("1".equals(getProperty("complex_ppi"))) return;
				
				// check if old interaction is a complex ! 
				DBInteraction old_interaction = dbInteractionService.find(proteinAId, proteinBId , getProperty(KEY_DB_SOURCE_ID));
				// Only an existing record flagged complex_ppi '1' is replaced, here by the new
				// pairwise one.
				if (! "1".equals(old_interaction.getProperty("complex_ppi"))) return;
					
				deleteExperimentQuery.setInt(1, Integer.parseInt(old_interaction.getProperty("interaction_id")));
				deleteInteractionQuery.setInt(1, Integer.parseInt(old_interaction.getProperty("interaction_id")));
				// Experiment rows for the old id are removed before the interaction row, so none
				// are left keyed to a deleted interaction.
				deleteExperimentQuery.executeUpdate();
				deleteInteractionQuery.executeUpdate();
				log.info("complex ppi removed from db to favour pairwise interaction:");
				// re-insert interaction
				log.info("+++ Inserting new interaction! ");
				
				// From here the steps repeat the new-interaction branch, with the same parameters,
				// checks and experiment parsing.
				insertInteractionQuery.setInt(1,proteinAId);
				insertInteractionQuery.setInt(2,proteinBId);
				insertInteractionQuery.setInt(3, Integer.parseInt(getProperty(KEY_DB_SOURCE_ID)));
				String interactionType = getProperty("interaction_type");
				if (interactionType == null || interactionType.trim().isEmpty()) {
					insertInteractionQuery.setString(4, null);
				}
				else {
					insertInteractionQuery.setString(4, getProperty("interaction_type"));					
				}
				insertInteractionQuery.setString(5, getProperty("predicted"));
				insertInteractionQuery.setString(6, getProperty("complex_ppi"));
				insertInteractionQuery.setString(7, getProperty("disease_ppi"));
				insertInteractionQuery.setString(8, getProperty("demerged"));
				insertInteractionQuery.setString(9, dbProtein_a.getExperimentalRole());
				insertInteractionQuery.setString(10, dbProtein_b.getExperimentalRole());
				
				if (insertInteractionQuery.executeUpdate() != 1) throw new SQLException("Insertion of new Interaction didn't return '1'");
				
				int interaction_id = 0;
				ResultSet r1 = insertInteractionQuery.getGeneratedKeys();
				if(r1.next()) {
					interaction_id = r1.getInt(1);				
					log.info(" (PK: "+ interaction_id + " )");
					
					String experimentsValue = getProperty(KEY_EXPERIMENTS);
					if (experimentsValue != null) {
						String[] experiments=experimentsValue.split("[|]");
						for (int i=0;i<experiments.length;i++) {
							String[] properties = experiments[i].split("---");

							String detectionMethod = properties[0];
							String experimenterName = properties[1];
							
							insertExperimentQuery.setInt(1, interaction_id);
							insertExperimentQuery.setString(2, "null".equals(detectionMethod) ? null : detectionMethod);
							insertExperimentQuery.setString(3, "null".equals(experimenterName) ? null : experimenterName);
							insertExperimentQuery.executeUpdate();
						}
					}					
				}
				else
				{
					log.error("Couldn't get Interaction PK!");
				}
			}
		}
		else {
			throw new SQLException("Need to set both interactors before performing an insert of the interaction!");
		}

	}

	/**
	 * Getters & Setters
	 */
	public Connection getConnection() {
		return con;
	}
	
	/**
	 * Returns the previous value for the key, or null if there was none.
	 */
	public String setProperty (String key, String value) {
		return (String)properties.setProperty(key, value);
	}
	
	/**
	 * Stores the given object by reference, so later setProperty calls also change the caller's
	 * Properties.
	 */
	public void setProperties (Properties properties ) {
		this.properties = properties;
	}
	
	public String getProperty (String key) {
		return properties.getProperty(key);		
	}
	
	public Properties getProperties (){
		return properties;
	}


	/**
	 * Returns true when no required keys are defined; otherwise returns false at the first
	 * required key with no value.
	 */
	public boolean checkRequired(){
		if (required_properties == null) return true;
		for (int i=0; i<required_properties.length; i++) {
			if (getProperty(required_properties[i]) == null) return false;
		}
		return true;
	}

	
}
