/*
 * Keeps one protein's attributes as string properties and writes them to the database once, using
 * prepared statements owned by a DBProteinService. insert first calls isPersistent, which uses a
 * cached id or looks the protein up by its primary UniProt id, so a protein already stored returns
 * its existing id and adds no rows. Otherwise the molecule row is inserted and its generated key
 * becomes proteinId, which then keys the InterPro, GO, GO evidence, Reactome, sequence and
 * reference rows. Multi-valued properties are semicolon-separated lists. The statements and their
 * parameters belong to the shared service, so inserts of proteins that share a service must run
 * one after another.
 */
package de.welmetec.hu.ppi.mediator.dbx;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.db.DbConstants;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;

import uk.ac.ebi.kraken.interfaces.uniprot.UniProtEntry;

public class DBProtein implements DBConstants, DbConstants, PpiConstants {
	Logger log = Logger.getLogger(DBProtein.class);
	Properties properties;
	Connection con = null;
	/**
	 * When this stays null, checkRequired accepts any property set.
	 */
	String[] required_properties;
	DBProteinService service;
	/**
	 * -1 means no database id is known yet; insert or isPersistent replaces it.
	 */
	private int proteinId = -1;
	private String experimentalRole;
	private UniProtEntry entry;

	/**
	 * Starts with no properties; con is only handed back by getConnection, since all SQL runs
	 * through the service's statements.
	 */
	public DBProtein(Connection con, DBProteinService service) {
		this.con = con;
		this.service = service;
		properties = new Properties();
	}

	/**
	 * Takes its connection, properties and experimental role from the lookup object.
	 */
	public DBProtein(DBLookupProtein dbLookupProtein, DBProteinService service) {
		con = dbLookupProtein.getConnection();
		this.service = service;
		properties = dbLookupProtein.getProperties();
		experimentalRole = dbLookupProtein.getExperimentalRole();
	}

	public String getExperimentalRole() {
		return experimentalRole;
	}

	public int insert() throws SQLException {
		// Returns early for a known protein, so repeated calls never insert a second molecule row.
		if (isPersistent()) {
			return getProteinId();
		}
		int type = PpiConstants.MOLECULE_TYPE.PROTEIN.ordinal();
		String name = getProperty("protein_name");
		String shortName = getProperty("protein_short_name");
		String primaryUniprotId = getProperty("primary_uniprot_id");
		// species must hold a decimal integer; a missing or non-numeric value makes parseInt throw
		// NumberFormatException before anything is written.
		int taxId = Integer.parseInt(getProperty("species"));
		proteinId = insertMolecule(type, name, shortName, primaryUniprotId, taxId);
		// A -1 id (no generated key) skips every related insert, and -1 is returned.
		if (proteinId != -1) {
			String interpro_ids;
			log.info("inserting interpro");
			interpro_ids = getProperty("interpro_ids");
			if (interpro_ids != null) {
				String[] ip_ids = interpro_ids.split(";");
				// The protein id goes into parameter 2 once because parameters persist across
				// addBatch calls; only the InterPro id changes per row.
				service.insertInterProRel.setInt(2, proteinId);
				for (int k = 0; k < ip_ids.length; k++) {
					service.insertInterProRel.setString(1, ip_ids[k]);
					try {
						service.insertInterProRel.addBatch();
					} catch (SQLException e) {
					}
				}
				service.insertInterProRel.executeBatch();
			}
			log.info("inserting go");
			String gon_ids = getProperty("go_ids");
			if (gon_ids != null) {
				String[] go_ids = gon_ids.split(";");
				service.insertGo.setInt(2, proteinId);
				service.insertGoEvidence.setInt(2, proteinId);
				for (int k = 0; k < go_ids.length; k++) {
					// Each entry has the form id(evidence): "GO:0001(IEA)" splits on "(" into
					// "GO:0001" and "IEA)", and the split on ")" leaves "IEA".
					String go_id = go_ids[k].split("\\(")[0];
					String evidence = go_ids[k].split("\\(")[1];
					evidence = evidence.split("\\)")[0];
					// GO ID
					service.insertGo.setString(1, go_id);
					service.insertGo.addBatch();
					// GO Evidence
					service.insertGoEvidence.setString(1, go_id);
					service.insertGoEvidence.setString(3, evidence);
					// Each evidence row records UniProt as its source through the enum ordinal.
					service.insertGoEvidence.setInt(4, PpiConstants.DB_ID.UNIPROT.ordinal());
					service.insertGoEvidence.addBatch();
				}
			}
			service.insertGo.executeBatch();
			service.insertGoEvidence.executeBatch();

			log.info("inserting reactome");
			String reactome_ids = getProperty("reactome_ids");
			if (reactome_ids != null) {
				String[] re_ids = reactome_ids.split(";");
				service.insertReactome.setInt(2, proteinId);
				for (int k = 0; k < re_ids.length; k++) {
					service.insertReactome.setString(1, re_ids[k]);
					// Reactome rows run one update each rather than as a batch.
					service.insertReactome.executeUpdate();
				}
			}
			log.info("inserting sequence");
			// The sequence row is written whether or not the sequence property is set.
			String sequence = getProperty("sequence");
			service.insertSequence.setInt(1, proteinId);
			service.insertSequence.setString(2, sequence);
			service.insertSequence.executeUpdate();
			log.info("inserting refs for protein " + proteinId);
			// Each of these keys with a non-blank value gives one reference row (protein id, key
			// name, value).
			String[] keys = new String[] { "ec_number", "gene_id",
					"org_specific_id", "ref_seq" };
			for (String key : keys) {
				String value = getProperty(key);
				if (value != null && !value.trim().isEmpty()) {
					service.insertReference.setInt(1, proteinId);
					service.insertReference.setString(2, key);
					service.insertReference.setString(3, value);
					service.insertReference.addBatch();
				}
			}
			String secondaryUniprotIds = getProperty("secondary_uniprot_ids");
			if (secondaryUniprotIds != null) {
				log.info("Found sec uniprot ids: " + secondaryUniprotIds);
				// Blank entries, as in "A;;B", are skipped.
				for (String id : secondaryUniprotIds.split(";")) {
					if (id != null && !id.trim().isEmpty()) {
						service.insertReference.setInt(1, proteinId);
						service.insertReference.setString(2, "secondary_uniprot_id");
						service.insertReference.setString(3, id);
						service.insertReference.addBatch();
					}
				}
			}

			String keggIds = getProperty("kegg_id");
			if (keggIds != null) {
				log.info("Found kegg ids: " + keggIds);
				for (String id : keggIds.split(";")) {
					if (id != null && !id.trim().isEmpty()) {
						service.insertReference.setInt(1, proteinId);
						service.insertReference.setString(2, "kegg_id");
						service.insertReference.setString(3, id);
						service.insertReference.addBatch();
					}
				}
			}

			String omimIds = getProperty("omim_genotype");
			if (omimIds != null) {
				for (String id : omimIds.split(";")) {
					if (id != null && !id.trim().isEmpty()) {
						service.insertReference.setInt(1, proteinId);
						service.insertReference.setString(2, "omim_genotype");
						service.insertReference.setString(3, id);
						service.insertReference.addBatch();
					}
				}
			}
			// One execution sends every reference row queued above, including the secondary
			// UniProt, KEGG and OMIM rows.
			service.insertReference.executeBatch();

			log.info("... inserted into DB with protein_id " + proteinId);
		}
		return proteinId;
	}

	/**
	 * Parameters fill molecule columns two to six; the SQL leaves the first and last as NULL, and
	 * the id the database generates is read back from the first column of the generated keys.
	 */
	private int insertMolecule(int type, String name, String shortName,
			String primaryUniprotId, int taxId) throws SQLException {
		int protein_id = -1;
		service.insertMolecule.setInt(1, type);
		service.insertMolecule.setString(2, name);
		service.insertMolecule.setString(3, shortName);
		service.insertMolecule.setString(4, primaryUniprotId);
		service.insertMolecule.setInt(5, taxId);
		service.insertMolecule.executeUpdate();
		ResultSet result = service.insertMolecule.getGeneratedKeys();
		if (result.next()) {
			protein_id = result.getInt(1);
		} else {
			log.error("Query did not return automatically generated key.");
		}
		return protein_id;
	}

	/**
	 * A found id is cached in proteinId, so the query runs only while the id is still -1.
	 */
	public boolean isPersistent() throws SQLException {
		if (proteinId != -1) {
			return true;
		}
		int found_id = service.findIdByPrimaryUniprotId(getProperty("primary_uniprot_id"));
		if (found_id != -1) {
			proteinId = found_id;
			return true;
		}
		return false;
	}

	public int getProteinId() throws SQLException {
		return proteinId;
	}

	public Connection getConnection() {
		return con;
	}

	/**
	 * Returns the key's previous value, or null if it had none.
	 */
	public String setProperty(String key, String value) {
		return (String) properties.setProperty(key, value);
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getProperty(String key, String default_value) {
		return properties.getProperty(key, default_value);
	}

	public Properties getProperties() {
		return properties;
	}

	/**
	 * Fails at the first required key that has no value.
	 */
	public boolean checkRequired() {
		if (required_properties == null) {
			return true;
		}
		for (int i = 0; i < required_properties.length; i++) {
			if (getProperty(required_properties[i]) == null) {
				return false;
			}
		}
		return true;
	}

	public UniProtEntry getEntry() {
		return entry;
	}

	/**
	 * Only stored here; insert reads properties, not the entry.
	 */
	public void setEntry(UniProtEntry entry) {
		this.entry = entry;
	}
}
