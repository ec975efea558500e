/*
 * Prepares the interaction SQL once per connection and hands the statements to each DBInteraction
 * it creates, so all of them share one set of statements. exists and find run the same pair
 * lookup. find also rebuilds a DBInteraction with both proteins from DBProteinService and the
 * stored flags as string properties.
 */
package de.welmetec.hu.ppi.mediator.dbx;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.log4j.Logger;

public class DBInteractionService {

	Logger log;
	Connection con =null;
	DBProteinService dbProteinService;
	
	protected PreparedStatement selectInteractionQuery;
	protected PreparedStatement insertInteractionQuery;
	protected PreparedStatement deleteInteractionQuery;
	protected PreparedStatement deleteExperimentQuery;
	protected PreparedStatement insertExperimentQuery;

	public DBInteractionService(Connection con, DBProteinService dbProteinService) {
		log = Logger.getLogger(DBInteractionService.class);
		try {
			this.con = con;
			this.dbProteinService = dbProteinService;
			// Parameters bind as (a, b, b, a, source), so a stored pair matches in either
			// orientation.
			selectInteractionQuery  = con.prepareStatement("SELECT * FROM protein_interaction WHERE ((protein_id_a = ? AND protein_id_b = ?) OR (protein_id_a = ? AND protein_id_b = ?)) AND db_source_id = ?");
			// The leading NULL lets the database assign interaction_id; the ten placeholders
			// follow the order set in DBInteraction.insert.
			insertInteractionQuery  = con.prepareStatement("INSERT INTO protein_interaction VALUES(NULL,?,?,?,?,?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
			// INSERT IGNORE skips a row the database rejects as a duplicate instead of raising an
			// error.
			insertExperimentQuery   = con.prepareStatement("INSERT IGNORE INTO experiment VALUES(?,?,?)");
			deleteInteractionQuery  = con.prepareStatement("DELETE FROM protein_interaction WHERE interaction_id = ?");
			deleteExperimentQuery   = con.prepareStatement("DELETE FROM experiment WHERE interaction_id = ?");

		}
		catch (Exception e) {
			// On failure the error is only logged, and any statement not yet prepared stays null.
			log.error("Couldn't instantiate DBInteractionService: "+e);
		}
	}

	public DBInteraction newDBInteraction() {
		return new DBInteraction(con, this);
	}
	
	public DBInteraction newDBInteraction(Properties properties) {
		DBInteraction new_int = new DBInteraction(con, this);
		new_int.setProperties(properties);
		return new_int;
	}

	/**
	 * Returns true when at least one row matches; db_source_id must parse as an int.
	 */
	public boolean exists(int protein_id_a, int protein_id_b, String db_source_id) throws SQLException {
		selectInteractionQuery.setInt(1, protein_id_a);
		selectInteractionQuery.setInt(2, protein_id_b);
		selectInteractionQuery.setInt(3, protein_id_b);
		selectInteractionQuery.setInt(4, protein_id_a);
		selectInteractionQuery.setInt(5, Integer.parseInt(db_source_id));
		ResultSet rs = selectInteractionQuery.executeQuery();
		if (rs.next()) {
			rs.close();
			return true;
		}
		else return false;
	}


	/**
	 * find the interaction by IDs
	 */
	public DBInteraction find(int protein_id_a, int protein_id_b, String db_source_id) throws SQLException {
		selectInteractionQuery.setInt(1, protein_id_a);
		selectInteractionQuery.setInt(2, protein_id_b);
		selectInteractionQuery.setInt(3, protein_id_b);
		selectInteractionQuery.setInt(4, protein_id_a);
		selectInteractionQuery.setInt(5, Integer.parseInt(db_source_id));
		ResultSet rs = selectInteractionQuery.executeQuery();
		// Only the first matching row is read. null is returned when no row matches or when either
		// protein id is not found.
		if (rs.next()) {

			DBProtein protein_a = dbProteinService.find(protein_id_a);
			DBProtein protein_b = dbProteinService.find(protein_id_b);

			if (protein_a != null && protein_b != null  ) {
				DBInteraction found_interaction = new DBInteraction(con, this);
				found_interaction.setProteins(protein_a, protein_b);
				found_interaction.setProperty(DBConstants.KEY_DB_SOURCE_ID, rs.getString(DBConstants.KEY_DB_SOURCE_ID));

				String interactionType = rs.getString("interaction_type");
				// Properties cannot hold a null value, so a NULL type is left unset and
				// getProperty returns null for it.
				if (interactionType != null) {
					found_interaction.setProperty("interaction_type", interactionType);
				}

				found_interaction.setProperty("predicted", rs.getString("predicted"));
				found_interaction.setProperty("complex_ppi", rs.getString("complex_ppi"));
				found_interaction.setProperty("disease_ppi", rs.getString("disease_ppi"));
				found_interaction.setProperty("demerged", rs.getString("demerged"));
				// interaction_id is kept as text; DBInteraction.insert parses it back to delete
				// the old record.
				found_interaction.setProperty("interaction_id", rs.getString("interaction_id"));

				rs.close();
				return found_interaction;
			}
		}
		rs.close();
		return null;
	}

}
