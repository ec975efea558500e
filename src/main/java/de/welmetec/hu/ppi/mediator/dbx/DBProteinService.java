/*
 * Prepares on one connection every statement DBProtein needs to store a protein and its related
 * rows, and looks up stored molecules by id or primary UniProt id. The statements are
 * package-visible fields that DBProtein sets and executes directly, so all proteins made by one
 * service's newDBProtein share them. Lookups return a DBProtein whose properties hold at most id,
 * primary_uniprot_id and tax_id.
 */
package de.welmetec.hu.ppi.mediator.dbx;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class DBProteinService implements DBConstants {

	Logger log = Logger.getLogger(DBProteinService.class);
	Connection con;
	static final String QUERY_SELECT_PROTEIN_VIA_UNIPROT_ID = "SELECT * FROM molecule WHERE primary_uniprot_id = ?";
	static final String QUERY_SELECT_PROTEIN_VIA_ID = "SELECT * FROM molecule WHERE id = ?";
	static final String QUERY_INSERT_REFERENCE = "INSERT INTO reference VALUES (?, ?, ?)";
	static final String QUERY_INSERT_REACTOME_REL = "INSERT INTO reactome_rel VALUES (?,?)";
	/**
	 * The leading NULL lets the database generate the id, which RETURN_GENERATED_KEYS makes
	 * readable after the insert.
	 */
	static final String QUERY_INSERT_MOLECULE = "INSERT INTO molecule VALUES (NULL, ?, ?, ?, ?, ?, NULL)";
	static final String QUERY_INSERT_GO_REL_EVIDENCE = "INSERT INTO go_rel_evidence VALUES (?,?,?,?)";
	static final String QUERY_INSERT_GO_REL = "INSERT INTO go_rel VALUES (?,?)";
	static final String QUERY_INSERT_INTERPRO_REL = "INSERT INTO interpro_rel VALUES (?,?)";
	static final String QUERY_INSERT_SEQUENCE = "INSERT INTO sequence VALUES (?,?)";
	static final String QUERY_INSERT_CHROMOSOMAL_LOCATION = "INSERT INTO chromosomal_location VALUES (?,?)";
	static final String QUERY_SELECT_PROTEIN_ID_BY_PRIMARY_UNIPROT_ID = "SELECT id FROM molecule WHERE primary_uniprot_id = ?";
	PreparedStatement selectMoleculeViaId;
	PreparedStatement selectMoleculeViaUniprotId;
	PreparedStatement insertReference;
	PreparedStatement insertMolecule;
	PreparedStatement insertInterProRel;
	PreparedStatement insertGo;
	PreparedStatement insertGoEvidence;
	PreparedStatement insertReactome;
	PreparedStatement insertSequence;
	PreparedStatement insertChromosomalLocation;
	PreparedStatement selectProteinIdByPrimaryUniprotId;
	
	/**
	 * If preparing fails, the error is only logged and construction finishes, with that statement
	 * and every one after it left null.
	 */
	public DBProteinService(Connection con) {
		try {
			this.con = con;
			selectMoleculeViaId = con.prepareStatement(QUERY_SELECT_PROTEIN_VIA_ID);
			selectMoleculeViaUniprotId = con.prepareStatement(QUERY_SELECT_PROTEIN_VIA_UNIPROT_ID);
			insertInterProRel = con.prepareStatement(QUERY_INSERT_INTERPRO_REL);
			insertGo = con.prepareStatement(QUERY_INSERT_GO_REL);
			insertGoEvidence = con.prepareStatement(QUERY_INSERT_GO_REL_EVIDENCE);
			insertMolecule = con.prepareStatement(QUERY_INSERT_MOLECULE, Statement.RETURN_GENERATED_KEYS);
			insertReactome = con.prepareStatement(QUERY_INSERT_REACTOME_REL);
			insertReference = con.prepareStatement(QUERY_INSERT_REFERENCE);
			insertSequence = con.prepareStatement(QUERY_INSERT_SEQUENCE);
			insertChromosomalLocation = con.prepareStatement(QUERY_INSERT_CHROMOSOMAL_LOCATION);
			selectProteinIdByPrimaryUniprotId = con.prepareStatement(QUERY_SELECT_PROTEIN_ID_BY_PRIMARY_UNIPROT_ID);
		} catch (SQLException e) {
			log.error("Couldn't instantiate DBProteinService: "+e);
		}
	}

	/**
	 * Binds the new protein to this service's connection and statements.
	 */
	public DBProtein newDBProtein() {
		return new DBProtein(con, this);
	}
	public DBProtein newDBProtein(DBLookupProtein dlp) {
		return new DBProtein(dlp, this);
	}

	/**
	 * Returns null when no row has the id; otherwise builds a protein from the first row.
	 */
	public DBProtein find(int protein_id) throws SQLException {
		selectMoleculeViaId.setInt(1, protein_id);
		ResultSet rs = selectMoleculeViaId.executeQuery();
		if (!rs.next()) {
			return null;
		}
		// a protein was found
		DBProtein found_protein = new DBProtein(con, this);
		populateProtein(found_protein, rs);
		rs.close();
		return found_protein;
	}

	/**
	 * Returns -1 when nothing matches, the same marker DBProtein uses for an unsaved protein; with
	 * several matching rows the first row's id is returned.
	 */
	public int findIdByPrimaryUniprotId(String uniprot_id) throws SQLException {
		selectProteinIdByPrimaryUniprotId.setString(1, uniprot_id);
		ResultSet rs = selectProteinIdByPrimaryUniprotId.executeQuery();
		if (!rs.next()) {
			return -1;
		}
		// a protein was found
		int proteinId = rs.getInt(1);
		rs.close();
		return proteinId;
	}

	/**
	 * Same as find, but matched on primary_uniprot_id and reading all columns of the first
	 * matching row.
	 */
	public DBProtein findByPrimaryUniprotId(String uniprot_id) throws SQLException {
		selectMoleculeViaUniprotId.setString(1, uniprot_id);
		ResultSet rs = selectMoleculeViaUniprotId.executeQuery();
		if (!rs.next()) {
			return null;
		}
		// a protein was found
		DBProtein found_protein = new DBProtein(con, this);
		populateProtein(found_protein, rs);
		rs.close();
		return found_protein;
	}

	/**
	 * Copies three columns as strings under their column names; a NULL column sets nothing, so
	 * getProperty on that key returns null.
	 */
	private void populateProtein(DBProtein found_protein, ResultSet rs) throws SQLException {
		String[] items = new String[]{"id", "primary_uniprot_id", "tax_id"};
		for (int i  = 0; i < items.length; i++) {
			String prop = rs.getString(items[i]);
			if (prop != null ) {
				found_protein.setProperty(items[i], prop);
			}
		}
	}

}
