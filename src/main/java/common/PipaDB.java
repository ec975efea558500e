/*
 * Reads and writes a protein-interaction database over one JDBC Connection taken from a DataSource
 * in the constructor. Two groups of tables are used. get_proteins and get_interactions read
 * molecule, reference and protein_interaction rows by numeric tax id and build Protein and
 * ProteinInteraction objects, which create_interaction_network serializes. The other methods query
 * and edit flat protein, ppi and rel_go tables keyed by swiss_id strings, and the insert methods
 * merge new sources, methods and evidence into existing rows as delimited strings instead of
 * adding rows. Some prepared statements are built in the constructor and others on first use; all
 * are reused with rebound parameters, and most methods print a caught SQLException and return what
 * they had collected.
 */
package common;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.sql.DataSource;

public class PipaDB implements Queries {

	/**
	 * Passed as annotation_type to get_annotation_for_protein. A case-insensitive match selects
	 * rows whose evidence is not 'IEA'; any other value selects only rows whose evidence is 'IEA'.
	 */
	private static final String ANNOTATION_TYPE_NOT_IEA = "m";
	/**
	 * These labels must match the aliases in the statementProteins and statementPpis queries, such
	 * as "from_id" and "source", because rows are read by label. Renaming an alias in the SQL
	 * without changing the constant makes getString throw.
	 */
	private static final String COLUMN_PRIMARY_UNIPROT_ID = "primary_uniprot_id";
	private static final String COLUMN_SOURCE = "source";
	private static final String COLUMN_TO_ID = "to_id";
	private static final String COLUMN_FROM_ID = "from_id";
	private static final String COLUMN_DEMERGED = "demerged";
	private static final String COLUMN_DISEASE = "disease";
	private static final String PARAMETER_COMPLEX = "complex";
	/**
	 * Flag columns are read as strings and count as true only when the text is exactly "1". "0",
	 * null or any other text gives false.
	 */
	private static final String ONE = "1";
	private static final String COLUMN_PREDICTED = "predicted";
	private static final String COLUMN_ID = "id";
	private static final String COLUMN_NAME = "name";
	private static final String COLUMN_SHORT_NAME = "short_name";
	private static final String COLUMN_LOCATION = "location";
	private static final String COLUMN_SEQUENCE = "sequence";
	private static final String COLUMN_EC_NUMBER = "ec_number";
	private static final String COLUMN_GENE_ID = "gene_id";
	private static final String COLUMN_ORG_SPECIFIC_ID = "org_specific_id";

	/**
	 * Every statement in this class, whether prepared once or per call, is created on this
	 * connection.
	 */
	private Connection con = null;

	/**
	 * These four are prepared in the constructor and rebound on each call. If the constructor
	 * caught an exception they stay null, and their methods then throw NullPointerException rather
	 * than SQLException.
	 */
	private PreparedStatement pstmt_number_of_ppis = null;
	private PreparedStatement pstmt_is_in_db = null;
	private PreparedStatement pstmt_num_of_functions = null;
	private PreparedStatement pstmt_db_source = null;
	private Utils utils = null;

	/**
	 * Each is prepared on its first use and kept for later calls. get_interactions closes
	 * statementPpis and sets it back to null, so that statement is prepared again on every call.
	 */
	private PreparedStatement statementDetectionMethodsByInteractionId;
	private PreparedStatement statementPpis;
	private PreparedStatement statementPhenotypes;
	private PreparedStatement statementKeggIds;
	private PreparedStatement statementReactomeIds;
	private PreparedStatement statementProteins;
	private PreparedStatement statementInterproIds;
	private PreparedStatement statementKeggPathways;

	/**
	 * The steps run in order: Utils, then the connection, then the statements. Any exception is
	 * printed and stops the remaining steps, so the object can come back partly initialized.
	 */
	public PipaDB(final DataSource dataSource) {
		try {
			utils = Utils.getInstance();
			con = dataSource.getConnection();
			// The callers bind "%" + id, which turns both LIKE tests into suffix matches. For
			// example "P1" matches "uniprotkb:P1" in either column.
			pstmt_number_of_ppis = con
					.prepareStatement("Select swiss_id_from, swiss_id_to from ppi where "
							+ "swiss_id_from like ? or " + "swiss_id_to like ?");
			pstmt_is_in_db = con.prepareStatement("Select swiss_id from protein where swiss_id like ?");

			pstmt_num_of_functions = con
					.prepareStatement("Select go_id from rel_go where swiss_id like ? and ontology = ? and annotation_type = ?");
			// The four placeholders cover both orientations of the pair, so a row stored as (p2,
			// p1) is also found.
			pstmt_db_source = con
					.prepareStatement("Select db_source from ppi where " + "(swiss_id_from like ? and swiss_id_to like ?) or "
							+ "(swiss_id_to like ? and swiss_id_from like ?)");
		} catch (Exception e) {
			System.out.println("MySQL_DB(): " + e);
		}
	}

	/**
	 * Binds p1 and p2 as suffix patterns for both orientations and reads every matching row. Only
	 * the last row's db_source is kept. It returns null when no row matches or when the query
	 * fails.
	 */
	public String get_db_source(final String p1, final String p2) {
		String db_source = null;
		try {
			pstmt_db_source.setString(1, "%" + p1);
			pstmt_db_source.setString(2, "%" + p2);
			pstmt_db_source.setString(3, "%" + p1);
			pstmt_db_source.setString(4, "%" + p2);
			final ResultSet rs_temp = pstmt_db_source.executeQuery();
			// isBeforeFirst is true only when the result has at least one row. For an empty result
			// the loop is skipped and the initial value is returned.
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					db_source = rs_temp.getString("db_source");
				}
			}
			rs_temp.close();
		}
		catch (final SQLException e) {
			e.printStackTrace();
		}
		return db_source;
	}

	/**
	 * Returns the type of the last row for this omim value. It returns "*" when there is no row or
	 * the query throws. The result_retrieved flag keeps a stored empty type as "" instead of
	 * turning it into "*".
	 */
	public String check_entry_type(final String omim) {
		final String query = "select type from omim where omim = ?";
		String type = "";
		boolean result_retrieved = false;
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, omim);
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					type = rs_temp.getString("type");
					result_retrieved = true;
				}
			}
		} catch (final SQLException e) {
			System.out.println("*** check_entry_type: " + e + "\n");
		}
		if (!result_retrieved) {
			type = "*";
		}
		return type;
	}

	/**
	 * Runs one insert per entry, using entry[0] to entry[2], so each array needs at least three
	 * elements. A failing row is printed and the loop goes on, so the earlier rows stay inserted.
	 */
	public void insert_hpo_relations(final Vector<String[]> entries) {
		for (int i = 0; i < entries.size(); i++) {
			final String[] entry = entries.elementAt(i);
			// The MySQL VALUE form with three placeholders fills the table's columns by position,
			// so it relies on rel_hpo having exactly three columns in this order.
			final String insert = "INSERT INTO rel_hpo VALUE(?, ?, ?)";
			try {
				final PreparedStatement stmt = con.prepareStatement(insert);
				stmt.setString(1, entry[0]);
				stmt.setString(2, entry[1]);
				stmt.setString(3, entry[2]);
				stmt.executeUpdate();
				stmt.close();
			} catch (final SQLException e) {
				System.out.println(insert);
				System.out.println("*** insert_hpo_relations: " + e + "\n");
			}
		}
	}

	public void insert_omim_ids(final String id, final String type,
			String description) {
		// The last two columns of the omim row are always set to empty strings, so this insert
		// expects a five-column table.
		final String insert = "INSERT INTO omim VALUE(?, ?, ?, '', '')";
		try {
			final PreparedStatement stmt = con.prepareStatement(insert);
			stmt.setString(1, id);
			stmt.setString(2, type);
			stmt.setString(3, description);
			stmt.executeUpdate();
			stmt.close();
		} catch (final SQLException e) {
			System.out.println(insert);
			System.out.println("*** insert_omim_ids: " + e + "\n");
		}
	}

	/**
	 * The org argument is matched as a prefix of the organism column, so any organism works, not
	 * only one. An SQLException is swallowed and an empty or partly filled vector is returned.
	 */
	public Vector<String> get_human_genes(final String org) {
		final Vector<String> uniprot_ids = new Vector<String>();
		final String query = "select swiss_id from protein where " + "organism like ?";
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, org + "%");
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					uniprot_ids.addElement(rs_temp.getString("swiss_id"));
				}
			}
		} catch (final SQLException e) {
		}
		return uniprot_ids;
	}

	/**
	 * Only ids that start with "uni" or "trembl" are kept, and the organism is matched as a
	 * prefix. For example, org "Homo" matches organism "Homo sapiens".
	 */
	public Vector<String> get_uniprot_ids(final String org) {
		final Vector<String> uniprot_ids = new Vector<String>();
		final String query = "select swiss_id from protein where "
				+ "organism like ? and "
				+ "(swiss_id like 'uni%' or swiss_id like 'trembl%')";
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, org + "%");
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					uniprot_ids.addElement(rs_temp.getString("swiss_id"));
				}
			}
		} catch (final SQLException e) {
		}
		return uniprot_ids;
	}

	/**
	 * org is matched as a prefix, as in get_uniprot_ids.
	 */
	public Vector<String> get_uniprot_ids_without_kegg(final String org) {
		// Also requires kegg_id to equal the empty string. A NULL kegg_id does not satisfy = '' in
		// SQL, so such rows are not returned.
		final Vector<String> uniprot_ids = new Vector<String>();
		final String query = "select swiss_id from protein where "
				+ "organism like ? and "
				+ "(swiss_id like 'uni%' or swiss_id like 'trembl%') "
				+ "and " + "kegg_id = ''";
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, org + "%");
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					uniprot_ids.addElement(rs_temp.getString("swiss_id"));
				}
			}
		} catch (final SQLException e) {
		}
		return uniprot_ids;
	}

	public Vector<String> get_uniprot_ids_with_wrong_omim() {
		final Vector<String> uniprot_ids = new Vector<String>();
		// Selects human-prefixed rows, organism starting with "H", whose omim text contains the
		// substring "omim" anywhere.
		final String query = "select swiss_id from protein where "
				+ "omim like '%omim%' and organism like 'H%'";
		try {
			final Statement stmt = con.createStatement();
			final ResultSet rs_temp = stmt.executeQuery(query);
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					uniprot_ids.addElement(rs_temp.getString("swiss_id"));
				}
			}
		} catch (final SQLException e) {
		}
		return uniprot_ids;
	}

	public Vector<String> get_uniprot_ids_without_omim() {
		final Vector<String> uniprot_ids = new Vector<String>();
		// Needs omim to be exactly '' and the id to have a "uni" or "trembl" prefix. The organism
		// filter is the fixed prefix "H" and takes no parameter.
		final String query = "select swiss_id from protein where "
				+ "omim = '' and organism like 'H%' and "
				+ "(swiss_id like 'uni%' or swiss_id like 'trembl%')";
		try {
			final Statement stmt = con.createStatement();
			final ResultSet rs_temp = stmt.executeQuery(query);
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					uniprot_ids.addElement(rs_temp.getString("swiss_id"));
				}
			}
		} catch (final SQLException e) {
		}
		return uniprot_ids;
	}

	/**
	 * There is no organism filter, so ids from every organism with an empty GeneID are returned.
	 * The query text is printed before it runs.
	 */
	public Vector<String> get_uniprot_ids_without_gene_id() {
		final Vector<String> uniprot_ids = new Vector<String>();
		final String query = "select swiss_id from protein where "
				+ "(swiss_id like 'uni%' or swiss_id like 'trembl%') and "
				+ "GeneID = ''";
		System.out.println(query);
		try {
			final Statement stmt = con.createStatement();
			final ResultSet rs_temp = stmt.executeQuery(query);
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					uniprot_ids.addElement(rs_temp.getString("swiss_id"));
				}
			}
		} catch (final SQLException e) {
		}
		return uniprot_ids;
	}

	/**
	 * Returns GeneID values, not swiss ids. It covers H-prefixed organisms that have a GeneID but
	 * an empty chromo_location.
	 */
	public Vector<String> get_proteins_with_gene_id() {
		final Vector<String> gene_ids = new Vector<String>();
		final String query = "select GeneID from protein where "
				+ "GeneID != '' and chromo_location = '' and organism like 'H%' ";
		try {
			final Statement stmt = con.createStatement();
			final ResultSet rs_temp = stmt.executeQuery(query);
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					gene_ids.addElement(rs_temp.getString("GeneID"));
				}
			}
		} catch (final SQLException e) {
		}
		return gene_ids;
	}

	/**
	 * The organism must be a numeric tax id string, because both loaders call Integer.parseInt on
	 * it. A name such as "Homo sapiens" throws NumberFormatException before any query runs. The
	 * network is written to a .ser file under PATH_INTERACTION_NETWORKS, named by the utils
	 * abbreviation, before it is returned.
	 */
	public InteractionNetwork create_interaction_network(final String organism) throws SQLException {
		final Vector<Protein> proteins = get_proteins(organism);
		final Vector<ProteinInteraction> ppis = get_interactions(organism);
		final InteractionNetwork network = new InteractionNetwork(organism, proteins, ppis);
		System.out.println(Parameter.PATH_INTERACTION_NETWORKS + utils.get_abbr_from_real_name(organism) + ".ser");
		SerializeAndDeserialize.serialize(Parameter.PATH_INTERACTION_NETWORKS + utils.get_abbr_from_real_name(organism) + ".ser", network);
		return network;
	}

	public Vector<String> get_afcs() {
		// The prefix is matched with LIKE, so any swiss_id that begins with "afcs:" is returned.
		// Errors are swallowed.
		final String query = "Select swiss_id from protein where swiss_id like 'afcs:%'";
		final Vector<String> afcs = new Vector<String>();
		try {
			final Statement stmt = con.createStatement();
			final ResultSet rs_temp = stmt.executeQuery(query);
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					afcs.addElement(rs_temp.getString("swiss_id"));
				}
			}
		} catch (final SQLException e) {
		}
		return afcs;
	}

	public Vector<String> get_ids_without_flybaseid(final String org) {
		// Selects gi:-prefixed ids in the organism, matched as a prefix, whose org_specific_id is
		// still empty.
		final String query = "select swiss_id from protein where " + "organism like ?"
				+ " and org_specific_id = '' and swiss_id like 'gi:%'";
		final Vector<String> ids = new Vector<String>();
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, org + "%");
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					ids.addElement(rs_temp.getString("swiss_id"));
				}
			}
		} catch (final SQLException e) {
			System.out.println("*** get_ids_without_flybaseid " + e);
		}
		return ids;
	}

	public Vector<String> get_core() {
		// Same pattern as get_afcs, for the "core:" prefix. Errors here are printed rather than
		// swallowed.
		final String query = "Select swiss_id from protein where swiss_id like 'core:%'";
		final Vector<String> core = new Vector<String>();
		try {
			final Statement stmt = con.createStatement();
			final ResultSet rs_temp = stmt.executeQuery(query);
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					core.addElement(rs_temp.getString("swiss_id"));
				}
			}
		} catch (final SQLException e) {
			System.out.println("*** get_core " + e);
		}
		return core;
	}

	public Vector<String> get_gi() {
		// Returns every "gi:" id in the whole table, with no organism filter. Errors are swallowed
		// silently.
		final String query = "Select swiss_id from protein where swiss_id like 'gi:%'";
		final Vector<String> gi = new Vector<String>();
		try {
			final Statement stmt = con.createStatement();
			final ResultSet rs_temp = stmt.executeQuery(query);
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					gi.addElement(rs_temp.getString("swiss_id"));
				}
			}
		} catch (final SQLException e) {
		}
		return gi;
	}

	/**
	 * Builds one Protein per result row. The three left joins on reference can multiply rows: a
	 * molecule with two ec_number references gives two rows and so two Protein objects. For each
	 * row the method runs eight more queries, one each for OMIM, Reactome, KEGG, InterPro and
	 * pathways and three for GO, so the cost grows with the row count. SQLException propagates to
	 * the caller.
	 */
	public Vector<Protein> get_proteins(final String organism) throws SQLException {
		if (statementProteins == null) {
			statementProteins = con.prepareStatement(
					"select " +
							"m.id, " +
							"m.name , " +
							"m.short_name, " +
							"m.primary_uniprot_id, " +
							"c.location , " +
							"s.sequence, " +
							"r1.id ec_number, " +
							"r2.id gene_id, " +
							"r3.id org_specific_id " +
							"from molecule m " +
							"left join chromosomal_location c on m.id = c.molecule_id " +
							"left join sequence s on m.id = s.molecule_id " +
							"left join reference r1 on (r1.molecule_id = m.id and r1.db = 'ec_number') " +
							"left join reference r2 on (r2.molecule_id = m.id and r2.db = 'gene_id') " +
							"left join reference r3 on (r3.molecule_id = m.id and r3.db = 'org_specific_id') " +
							"where m.tax_id = ?");
		}

		// NumberFormatException here means the caller passed an organism name instead of a tax id.
		final int taxId = Integer.parseInt(organism);
		statementProteins.setInt(1, taxId);

		final Vector<Protein> proteins = new Vector<Protein>();
		Protein p = null;

		final ResultSet result = statementProteins.executeQuery();
		while (result.next()) {
			final int id = result.getInt(COLUMN_ID);
			final String name = result.getString(COLUMN_NAME);
			final String shortName = result.getString(COLUMN_SHORT_NAME);
			final String uniprotId = result.getString(COLUMN_PRIMARY_UNIPROT_ID);
			final String location = result.getString(COLUMN_LOCATION);
			final String sequence = result.getString(COLUMN_SEQUENCE);
			final String ecNumber = result.getString(COLUMN_EC_NUMBER);
			final String geneId = result.getString(COLUMN_GENE_ID);
			final String orgSpecificId = result.getString(COLUMN_ORG_SPECIFIC_ID);
			// These lookups are keyed by the numeric molecule id. The GO lookups below are keyed
			// by the UniProt id.
			final String[] omimPhenotypes = getOmimPhenotypes(id);
			final String[] reactomeIds = getReactomeIds(id);
			final String[] keggIds = getKeggIds(id);
			final String[] interproIds = getInterproIds(id);
			p = new Protein();
			p.setName(name);
			p.setShortName(shortName);
			p.setPrimaryUniprotId(uniprotId);
			p.setSequence(sequence);
			p.setOrganism(organism);
			p.setEcNumber(ecNumber);
			p.setGeneId(geneId);
			p.setOrgSpecificId(orgSpecificId);
			p.setOmimPhenotypes(omimPhenotypes);
			p.setReactomeIds(reactomeIds);
			p.setKeggIds(keggIds);
			p.setInterproIds(interproIds);
			// The chromosome split runs only for tax id 9606 with a non-null location. For
			// "17q21.31", getSplitIndex returns 2, so the chromosome is "17" and the band is
			// "q21.31". When no p or q is present the index is -1 and neither field is set.
			if (9606 == Integer.parseInt(organism) && location != null) {
				final int i = getSplitIndex(location);
				if (i > -1) {
					final String chromosome = location.substring(0, i);
					final String band = location.substring(i, location.length());
					p.set_chromosome(chromosome);
					p.set_band(band);
				}
			}
			// The GO lookup is by UniProt id rather than molecule id. ANNOTATION_TYPE_NOT_IEA selects the
			// annotations whose evidence is not IEA.
			final Vector<String> mol_fun = get_annotation_for_protein(uniprotId,	"F", ANNOTATION_TYPE_NOT_IEA);
			final Vector<String> bio_pro = get_annotation_for_protein(uniprotId, "P", ANNOTATION_TYPE_NOT_IEA);
			final Vector<String> cell_comp = get_annotation_for_protein(uniprotId, "C", ANNOTATION_TYPE_NOT_IEA);
			p.set_go(mol_fun, bio_pro, cell_comp);
			p.set_pathway_ids(getPathwayIds(id));
			p.setOrganism(organism);
			proteins.add(p);
			// Prints every protein as it is built, so large organisms produce a lot of console
			// output.
			System.out.println(p);
		}

		result.close();

		return proteins;
	}

	// The band part of a map location starts at the chromosome arm marker (p or q).
	public int getSplitIndex(final String mapLocation) {
		if (mapLocation != null) {
			final String value = mapLocation.toLowerCase();
			// Returns the later of the two marker positions, or -1 when the text has neither
			// letter. The comparison is case-insensitive, so "Xp11" gives 1 and the band starts at
			// "p11".
			return Math.max(value.indexOf('p'), value.indexOf('q'));
		}
		return -1;
	}

	/**
	 * Reaches pathways through the molecule's kegg_id references. A molecule with several KEGG ids
	 * gets the pathways of each, and a pathway shared by two ids appears twice. The array is
	 * empty, not null, when nothing matches.
	 */
	private String[] getPathwayIds(final int moleculeId) throws SQLException {
		final ArrayList<String> pathwayIds = new ArrayList<String>(20);

		if (statementKeggPathways == null) {
			statementKeggPathways = con.prepareStatement("select " +
					"k.pathway_id " +
					"from reference r, kegg_rel k " +
					"where r.db = 'kegg_id' and k.kegg_id = r.id " +
					"and r.molecule_id = ?");
		}

		statementKeggPathways.setInt(1, moleculeId);

		final ResultSet result = statementKeggPathways.executeQuery();
		while (result.next()) {
			final String pathwayId = result.getString(1);
			pathwayIds.add(pathwayId);
		}

		result.close();

		return pathwayIds.toArray(new String[pathwayIds.size()]);
	}

	/**
	 * A new statement is prepared on each call. Exceptions from preparing or binding propagate,
	 * but a failure in executeQuery is printed and returns the annotations collected so far. The
	 * method returns GO ids for one UniProt id in one ontology letter ("F", "P" or "C"), filtered
	 * by IEA evidence.
	 */
	public Vector<String> get_annotation_for_protein(final String swiss_id,
			final String ontology, final String annotation_type) throws SQLException {
		String query = "select g.go_id " +
				"from molecule m, go_rel_evidence mg, go g " +
				"where " +
				"m.id = mg.molecule_id and " +
				"mg.go_id = g.go_id and " +
				"mg.evidence %s= 'IEA' and " +
				"m.primary_uniprot_id = ? and " +
				"g.ontology = ?";
		// Only "!" or "" is ever put into the SQL text, so no caller string is inserted. With "m"
		// or "M" the test becomes "mg.evidence != 'IEA'"; with "x" it becomes "mg.evidence =
		// 'IEA'".
		query = String.format(query, ANNOTATION_TYPE_NOT_IEA.equalsIgnoreCase(annotation_type) ? "!" : "");
		PreparedStatement statement = con.prepareStatement(query);
		statement.setString(1, swiss_id);
		statement.setString(2, ontology);

		final Vector<String> annotation = new Vector<String>();


		try {
			final ResultSet rs_temp = statement.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					final String go = rs_temp.getString(1);
					annotation.add(go);
				}
			}
			rs_temp.close();
			statement.close();
		} catch (final SQLException e) {
			System.out.println("*** get_annotation_for_protein " + e);
		}
		return annotation;
	}

	/**
	 * Moves the ppi and GO rows of protein id old onto id update, then deletes old from protein.
	 * Each ppi row is re-added through insert_ppi with the renamed endpoint, which merges it into
	 * any existing row, and then the original row is deleted.
	 */
	private void update_ppi(final String update, final String old) {
		System.out.println("old: " + old + ", update: " + update);
		final String query = "Select * from ppi where " + "swiss_id_from = ? or swiss_id_to = ?";
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, old);
			stmt.setString(2, old);
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					final String from = rs_temp.getString("swiss_id_from");
					final String to = rs_temp.getString("swiss_id_to");
					System.out.println(from + " -- " + to);
					final String db_source = rs_temp.getString("db_source");
					final String detection_method = rs_temp.getString("detection_method");
					final String type = rs_temp.getString("interaction_type");
					final ProteinInteraction ppi = new ProteinInteraction();

					ppi.set_detection_method(detection_method);
					ppi.set_interaction_type(type);
					ppi.set_source_db(db_source);
					// The protein row is renamed before insert_ppi runs. insert_ppi looks up each
					// endpoint's organism in protein and inserts only when the two match, so the
					// new id must already have a row there.
					final String update_protein = "Update protein set swiss_id = ? where swiss_id = ?";
					update_with_values(update_protein, update, old);
					update_rel_go(update, old);
					// For a self-interaction both ends equal old, so both are replaced. For other
					// rows only the side that equals old changes.
					if (!from.equals(to)) {

						if (from.equals(old)) {
							System.out.println("from = update");
							ppi.set_from(update);
							ppi.set_to(to);
						}
						if (to.equals(old)) {
							System.out.println("to = update");
							ppi.set_from(from);
							ppi.set_to(update);
						}
					}
					else {
						System.out.println("both = update");
						ppi.set_from(update);
						ppi.set_to(update);
					}
					System.out.println("+++ ppi " + ppi);
					insert_ppi(ppi);
					// The original row is deleted by its old endpoints only after the replacement
					// has been inserted or merged. That way its data is already carried over when
					// the row disappears.
					final String delete_ppi = "Delete from ppi where swiss_id_from = ? and swiss_id_to = ?";
					update_with_values(delete_ppi, from, to);
					System.out.println();
				}

			}
			final String delete_protein = "Delete from protein where swiss_id = ?";
			update_with_values(delete_protein, old);
			rs_temp.close();
			stmt.close();
		} catch (final SQLException e) {
			e.printStackTrace();
		}
		System.out.println();
	}

	/**
	 * Copies each rel_go row of old to update through insert_rel_go, which merges into an existing
	 * (update, go_id) row. It then deletes all rel_go rows of old. The delete runs even when
	 * reading them failed.
	 */
	private void update_rel_go(final String update, final String old) {
		final String query = "Select * from rel_go where swiss_id = ?";
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, old);
			final ResultSet rs_temp = stmt.executeQuery();

			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					final String go_id = rs_temp.getString("go_id");
					final String ontology = rs_temp.getString("ontology");
					final String evidence = rs_temp.getString("evidence");
					final String source = rs_temp.getString("source");
					final String annotation_type = rs_temp.getString("annotation_type");
					// The order is go_id, ontology, evidence, source, annotation_type, which is
					// the layout insert_rel_go expects in go_details.
					final String[] go_details = { go_id, ontology, evidence, source, annotation_type };
					insert_rel_go(update, go_details);
				}
			}
			rs_temp.close();
			stmt.close();
		} catch (final SQLException e) {
			e.printStackTrace();
		}
		final String delete_rel_go = "Delete from rel_go where swiss_id = ?";
		update_with_values(delete_rel_go, old);
	}

	/**
	 * The self-join finds pairs of distinct proteins in the organism, matched as a prefix, that
	 * share a sequence. Each first-seen id then gets its whole group fetched and printed. The seen
	 * vector also receives the group members, so each group is printed only once. The counter
	 * counts every self-join row, including pairs that were already seen.
	 */
	public void check_redundant_sequences(final String org) {
		final String query = "Select p.swiss_id, p.sequence from protein p, protein b where "
				+ "p.sequence = b.sequence and "
				+ "p.swiss_id != b.swiss_id and "
				+ "p.organism like ? and "
				+ "b.organism like ?";
		int counter = 0;
		final Vector<String> seen = new Vector<String>();
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, org + "%");
			stmt.setString(2, org + "%");
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					final String id1 = rs_temp.getString("p.swiss_id");
					final String sequence = rs_temp.getString("p.sequence");
					if (!seen.contains(id1)) {
						System.out.println("* " + id1 + "\n" + sequence);
						final String q = "Select swiss_id, sequence from protein where "
								+ "sequence = ? and "
								+ "organism like ?";
						seen.addElement(id1);
						final PreparedStatement stmt_2 = con.prepareStatement(q);
						stmt_2.setString(1, sequence);
						stmt_2.setString(2, org + "%");
						final ResultSet rs_temp_2 = stmt_2.executeQuery();
						if (rs_temp_2.isBeforeFirst()) {
							while (rs_temp_2.next()) {
								final String id2 = rs_temp_2
										.getString("swiss_id");
								final String seq = rs_temp_2
										.getString("sequence");
								if (!id2.equals(id1)) {
									System.out.println(id2 + "\n" + seq);
									seen.addElement(id2);
									// Only a uniprotkb: and a trembl: id with the same text after
									// the colon are merged. For "uniprotkb:P1" and "trembl:P1",
									// update_ppi("uniprotkb:P1", "trembl:P1") moves the trembl
									// data to the uniprotkb id, whichever of the two was found
									// first.
									if (id1.startsWith("uniprotkb:")
											&& id2.startsWith("trembl:")
											&& id1.split(":")[1]
													.equals(id2.split(":")[1])) {
										update_ppi(id1, id2);
									}
									else if (id2.startsWith("uniprotkb:")
											&& id1.startsWith("trembl:")
											&& id1.split(":")[1]
													.equals(id2.split(":")[1])) {
										update_ppi(id2, id1);
									}
								}
							}
						}
						System.out
								.println("---------------------------------------------------------");
					}
					counter++;
				}
			}
			rs_temp.close();
			stmt.close();
		} catch (final SQLException e) {
		}
		System.out.println(counter);
	}

	/**
	 * Counts the returned rows instead of using COUNT(*), with the swiss_id matched as a suffix.
	 * It returns 0 when the query fails.
	 */
	public int get_num_of_annotation_for_protein(final String swiss_id,
			final String ontology, final String annotation_type) {
		int annotation_counter = 0;
		try {
			pstmt_num_of_functions.setString(1, "%" + swiss_id);
			pstmt_num_of_functions.setString(2, ontology);
			pstmt_num_of_functions.setString(3, annotation_type);
			final ResultSet rs_temp = pstmt_num_of_functions.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					annotation_counter++;
				}
			}
		} catch (final SQLException e) {
			e.printStackTrace();
		}
		return annotation_counter;
	}

	/**
	 * Filters only on the tax id of the first partner (m1). An interaction whose second partner
	 * belongs to another organism is still included. Each interaction's detection methods come
	 * from a separate query in getDetectionMethods.
	 */
	public Vector<ProteinInteraction> get_interactions(final String organism) throws SQLException {
		final Vector<ProteinInteraction> ppis = new Vector<ProteinInteraction>();
		ProteinInteraction ppi = null;

		if (statementPpis == null) {
			statementPpis = con.prepareStatement(
					"select " +
							"pi.interaction_id id, " +
							"pi.predicted predicted, " +
							"pi.complex_ppi complex, " +
							"pi.disease_ppi disease, " +
							"pi.demerged demerged, " +
							"m1.primary_uniprot_id from_id, " +
							"m2.primary_uniprot_id to_id, " +
							"d.db_source_name source " +
							"from protein_interaction pi, molecule m1, molecule m2, db_source d " +
							"where " +
							"pi.protein_id_a = m1.id and " +
							"pi.protein_id_b = m2.id and " +
							"d.db_source_id = pi.db_source_id and " +
							"m1.tax_id = ?");
		}

		statementPpis.setInt(1, Integer.parseInt(organism));

		System.out.println(statementPpis);

		final ResultSet result = statementPpis.executeQuery();

		while (result.next()) {
			final int id = result.getInt(COLUMN_ID);
			// The four flags are read as text and compared with ONE, so only the value "1" sets a
			// flag.
			final boolean predicted = ONE.equals(result.getString(COLUMN_PREDICTED));
			final boolean complex = ONE.equals(result.getString(PARAMETER_COMPLEX));
			final boolean disease = ONE.equals(result.getString(COLUMN_DISEASE));
			final boolean demerged = ONE.equals(result.getString(COLUMN_DEMERGED));
			final String from = result.getString(COLUMN_FROM_ID);
			final String to = result.getString(COLUMN_TO_ID);
			final String source = result.getString(COLUMN_SOURCE);

			ppi = new ProteinInteraction();
			ppi.setComplex(complex);
			ppi.setDemerged(demerged);
			ppi.setDisease(disease);
			ppi.setPredicted(predicted);
			ppi.set_from(from);
			ppi.set_to(to);
			ppi.set_detection_methods(getDetectionMethods(id));
			ppi.set_source_db(source);
			ppis.addElement(ppi);
		}

		result.close();

		// Closing and clearing the statement means the next call prepares it again. The other lazy
		// statements stay open for reuse.
		statementPpis.close();
		statementPpis = null;

		return ppis;
	}

	/**
	 * Returns all detection_method values recorded for the interaction, or an empty array, never
	 * null, when there are none.
	 */
	private String[] getDetectionMethods(final int interactionId) throws SQLException {
		if (statementDetectionMethodsByInteractionId == null) {
			statementDetectionMethodsByInteractionId = con.prepareStatement(
					"select detection_method from experiment where interaction_id = ?");
		}
		statementDetectionMethodsByInteractionId.setInt(1, interactionId);
		final ResultSet result = statementDetectionMethodsByInteractionId.executeQuery();
		final ArrayList<String> values = new ArrayList<String>(100);
		while (result.next()) {
			values.add(result.getString(1));
		}
		final String[] output = new String[values.size()];
		values.toArray(output);
		return output;
	}

	/**
	 * The query fixes tax_id 9606, so other organisms always get an empty array. It returns
	 * omim_id, matched through the omim_genotype reference.
	 */
	public String[] getOmimPhenotypes(final int moleculeId) throws SQLException {
		// Column 1 is read, which is o.omim_id. The o.omim_genotype column is selected but not
		// read.
		if (statementPhenotypes == null) {
			statementPhenotypes = con
					.prepareStatement("select o.omim_id, o.omim_genotype from molecule m, reference r, omim_rel o where m.tax_id = 9606 and m.id = r.molecule_id and r.db = 'omim_genotype' and r.id = o.omim_genotype and m.id = ?");
		}
		statementPhenotypes.setInt(1, moleculeId);
		final ResultSet result = statementPhenotypes.executeQuery();
		final ArrayList<String> values = new ArrayList<String>(100);
		while (result.next()) {
			final String omimPhenotype = result.getString(1);
			values.add(omimPhenotype);
		}
		final String[] output = new String[values.size()];
		values.toArray(output);
		return output;
	}

	/**
	 * Returns the reference ids stored under db 'kegg_id' for the molecule, or an empty array when
	 * there are none.
	 */
	public String[] getKeggIds(final int moleculeId) throws SQLException {
		if (statementKeggIds == null) {
			statementKeggIds = con.prepareStatement("select r.id from reference r where r.db = 'kegg_id' and r.molecule_id = ?");
		}
		statementKeggIds.setInt(1, moleculeId);
		final ResultSet result = statementKeggIds.executeQuery();
		final ArrayList<String> values = new ArrayList<String>(100);
		while (result.next()) {
			final String keggId = result.getString(1);
			values.add(keggId);
		}
		final String[] output = new String[values.size()];
		values.toArray(output);
		return output;
	}

	/**
	 * Joins through molecule only to match the id, so the result is every reactome_rel row for
	 * this molecule id.
	 */
	public String[] getReactomeIds(final int moleculeId) throws SQLException {
		if (statementReactomeIds == null) {
			statementReactomeIds = con.prepareStatement(
					"select r.reactome_id from molecule m, reactome_rel r where m.id = r.molecule_id and m.id = ?");
		}
		statementReactomeIds.setInt(1, moleculeId);
		final ResultSet result = statementReactomeIds.executeQuery();
		final ArrayList<String> values = new ArrayList<String>(100);
		while (result.next()) {
			values.add(result.getString(1));
		}
		final String[] output = new String[values.size()];
		values.toArray(output);
		return output;
	}

	/**
	 * Reads interpro_rel directly by molecule id. Row order is whatever the database returns.
	 */
	public String[] getInterproIds(final int moleculeId) throws SQLException {
		if (statementInterproIds == null) {
			statementInterproIds = con.prepareStatement("select i.interpro_id from interpro_rel i where i.molecule_id = ?");
		}
		statementInterproIds.setInt(1, moleculeId);
		final ResultSet result = statementInterproIds.executeQuery();
		final ArrayList<String> values = new ArrayList<String>(100);
		while (result.next()) {
			final String interproId = result.getString(1);
			values.add(interproId);
		}
		final String[] output = new String[values.size()];
		values.toArray(output);
		return output;
	}

	/**
	 * Counts ppi rows where either endpoint ends with id. A self-interaction row matches both
	 * tests but is counted once, because it is a single row.
	 */
	public int get_number_of_interactions(final String id) {
		int counter = 0;
		try {
			pstmt_number_of_ppis.setString(1, "%" + id);
			pstmt_number_of_ppis.setString(2, "%" + id);
			final ResultSet rs_temp = pstmt_number_of_ppis.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					counter++;
				}
			}
		} catch (final SQLException e) {
			System.out.println("*** get_interactions " + e);
		}
		return counter;
	}

	/**
	 * Prints a histogram of how many colon-separated sources each ppi row has. An empty organism
	 * counts every row. Otherwise the organism must equal protein.organism exactly, not as a
	 * prefix.
	 */
	public void ppi_statistics(final String organism) {
		System.out.println(organism);
		String query = "";
		if (organism.equals("")) {
			query = "Select * from ppi";
		}
		else {
			// Each ppi row is joined to the protein of its swiss_id_from, so it is counted once.
			query = "Select ppi.* from ppi, protein where ppi.swiss_id_from = protein.swiss_id and protein.organism = ?";
		}
		String[] source = null;
		Hashtable<Integer, Integer> source_hash = new Hashtable<Integer, Integer>();
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			if (!organism.equals("")) {
				stmt.setString(1, organism);
			}
			final ResultSet rs_temp = stmt.executeQuery();

			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					// "intact:mint" splits into 2 parts and adds one to key 2. A single source
					// adds to key 1.
					source = rs_temp.getString("db_source").split(":");
					if (source_hash.containsKey(new Integer(source.length))) {
						Integer i = source_hash.get(new Integer(source.length));
						i++;
						source_hash.put(new Integer(source.length), new Integer(i.intValue()));
					}
					else {
						source_hash.put(new Integer(source.length), new Integer(1));
					}
				}
			}
		} catch (final SQLException e) {
			e.printStackTrace();
		}
		System.out.println(source_hash.size());
		// Hashtable key order is unspecified, so the printed lines can come in any order.
		final Iterator<Integer> i = source_hash.keySet().iterator();
		while (i.hasNext()) {
			final Integer num_source = i.next();
			final Integer number_of_interactions = source_hash.get(num_source);
			System.out.println("num of source: " + num_source + ", # ppis: "
					+ number_of_interactions);
		}
	}

	/**
	 * Writes a FASTA file with numbered headers and a tab-separated annotation file that maps each
	 * header to the original id and name. An organism not listed leaves short_cut empty, so the
	 * files are named ".fa" and ".anno" and the headers are bare numbers.
	 */
	public void sequences_to_fasta_for_match(final String organism) {
		String short_cut = "";
		if (organism.equals("Mus musculus")) {
			short_cut = "mmu";
		}
		else if (organism.equals("Homo sapiens")) {
			short_cut = "hsa";
		}
		else if (organism.equals("Rattus norvegicus")) {
			short_cut = "rno";
		}
		else if (organism.equals("Drosophila melanogaster")) {
			short_cut = "dme";
		}
		else if (organism.equals("Saccharomyces cerevisiae")) {
			short_cut = "sce";
		}
		else if (organism.equals("Caenorhabditis elegans")) {
			short_cut = "cel";
		}
		final String fasta_file = "/vol/home-vol3/wbi/jdoe/workspace/FASTA SEQUENCES/"
				+ short_cut + ".fa";
		final String anno_file = "/vol/home-vol3/wbi/jdoe/workspace/FASTA SEQUENCES/"
				+ short_cut + ".anno";
		final String query = "Select swiss_id, name, sequence from protein where organism = ?";
		BufferedWriter buf_fasta = null;
		BufferedWriter buf_anno = null;
		try {
			buf_fasta = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(fasta_file)));
			buf_anno = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(anno_file)));
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		}
		// index is incremented per record, so every header gets its own suffix.
		int index = 1;
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, organism);
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					String id = rs_temp.getString("swiss_id");
					final String name = rs_temp.getString("name");
					final String sequence = rs_temp.getString("sequence");
					try {
						buf_fasta.write(">" + short_cut + index);
						buf_fasta.newLine();
						buf_fasta.write(sequence);
						buf_fasta.newLine();
						// For "uniprotkb:P1", the first human record writes header ">hsa1" and the
						// annotation line "hsa1\tuniprotkb|P1\tname". Colons become pipes only in
						// the annotation file.
						id = id.replaceAll(":", "|");
						buf_anno.write(short_cut + index + "\t" + id + "\t"
								+ name);
						buf_anno.newLine();
						index++;
					} catch (final IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Closing flushes the buffered writers. Without it the last records of both files may
			// never reach disk.
			try {
				buf_fasta.close();
				buf_anno.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		} catch (final SQLException e) {
		}
	}

	/**
	 * Writes a single FASTA file whose headers are the ids without their prefix. The capitalized
	 * short_cut is used only in the file name.
	 */
	public void sequences_to_fasta_for_orthomcl(final String organism) {
		String short_cut = "";
		if (organism.equals("Mus musculus")) {
			short_cut = "Mmu";
		}
		else if (organism.equals("Homo sapiens")) {
			short_cut = "Hsa";
		}
		else if (organism.equals("Rattus norvegicus")) {
			short_cut = "Rno";
		}
		else if (organism.equals("Drosophila melanogaster")) {
			short_cut = "Dme";
		}
		else if (organism.equals("Saccharomyces cerevisiae")) {
			short_cut = "Sce";
		}
		else if (organism.equals("Caenorhabditis elegans")) {
			short_cut = "Cel";
		}
		final String fasta_file = "/vol/home-vol3/wbi/jdoe/workspace/FASTA SEQUENCES/"
				+ short_cut + ".fa";
		final String query = "Select swiss_id, sequence from protein where organism = ?";
		BufferedWriter buf_fasta = null;
		try {
			buf_fasta = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(fasta_file)));
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, organism);
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					String id = rs_temp.getString("swiss_id");
					final String sequence = rs_temp.getString("sequence");
					// For "uniprotkb:P1" the header is "P1". An id without a colon gives indexOf
					// -1, plus 1 is 0, so the whole id is kept.
					id = id.substring(id.indexOf(":") + 1, id.length());
					try {
						buf_fasta.write(">" + id);
						buf_fasta.newLine();
						buf_fasta.write(sequence);
						buf_fasta.newLine();
					} catch (final IOException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				buf_fasta.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		} catch (final SQLException e) {
			System.out.println("*** sequences_to_fasta_for_orthomcl" + e);
		}
	}

	/**
	 * Checks for an exact (swiss_id, go_id) row. isBeforeFirst stands in for "at least one row";
	 * the rows are not read.
	 */
	private boolean is_rel_go_in_db(final String primary_id, final String go_id) {
		boolean inside = false;
		final String query = "Select * from rel_go where swiss_id = ? AND go_id = ?";
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, primary_id);
			stmt.setString(2, go_id);
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				inside = true;
			}
			rs_temp.close();
			stmt.close();
		} catch (final SQLException e) {
			System.out.println("*** is_rel_go_in_db " + e);
		}
		return inside;
	}

	/**
	 * Uses exact equality and a fresh statement. The public overload below matches by suffix
	 * instead.
	 */
	private boolean is_protein_in_db(final String primary_id) {
		boolean inside = false;
		final String query = "Select * from protein where swiss_id = ?";
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, primary_id);
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				inside = true;
			}
			rs_temp.close();
			stmt.close();
		} catch (final SQLException e) {
			System.out.println("*** is_protein_in_db " + e);
		}
		return inside;
	}

	/**
	 * The boolean only selects this overload and its value is never read. It matches primary_id as
	 * a suffix, so "P1" finds "uniprotkb:P1".
	 */
	public boolean is_protein_in_db(final String primary_id, final boolean t) {
		boolean inside = false;
		try {
			pstmt_is_in_db.setString(1, "%" + primary_id);
			final ResultSet rs_temp = pstmt_is_in_db.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				inside = true;
			}
			rs_temp.close();
		} catch (final SQLException e) {
			System.out.println("*** is_protein_in_db " + e);
		}
		return inside;
	}

	/**
	 * Looks up one direction only, from then to. It returns null when there is no row. With
	 * several rows the fields come from the last one.
	 */
	private ProteinInteraction is_ppi_in_db(final String from, final String to) {
		ProteinInteraction ppi = null;
		final String query = "Select * from ppi where swiss_id_from = ? AND swiss_id_to = ?";
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, from);
			stmt.setString(2, to);
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				ppi = new ProteinInteraction();
				while (rs_temp.next()) {
					ppi.set_from(rs_temp.getString("swiss_id_from"));
					ppi.set_to(rs_temp.getString("swiss_id_to"));
					ppi.set_detection_method(rs_temp.getString("detection_method"));
					ppi.set_source_db(rs_temp.getString("db_source"));
					ppi.set_interaction_type(rs_temp
							.getString("interaction_type"));
				}
			}
			rs_temp.close();
			stmt.close();
		} catch (final SQLException e) {
		}
		return ppi;
	}

	/**
	 * Map keys are ignored; each value goes through insert_protein.
	 */
	public void insert_proteins(final Hashtable<String, Protein> proteins) {
		final Set<Map.Entry<String, Protein>> p = proteins.entrySet();
		final Iterator<Map.Entry<String, Protein>> iter = p.iterator();
		while (iter.hasNext()) {
			final Map.Entry<String, Protein> entry = iter.next();
			insert_protein(entry.getValue());
		}
	}

	public void insert_proteins(final Vector<Protein> proteins) {
		for (int i = 0; i < proteins.size(); i++) {
			final Protein p = proteins.elementAt(i);
			insert_protein(p);
		}
	}

	/**
	 * Inserts only when no row has exactly this primary id. Otherwise it reports an organism
	 * mismatch and leaves the existing row as it is. The insert fills nine columns by position,
	 * with columns 6 and 9 always empty.
	 */
	public void insert_protein(final Protein p) {
		if (!is_protein_in_db(p.get_primary_id())) {
			final String interpro = p.get_interpro_toString();
			String interpro_value = interpro;
			// One trailing colon is removed, so "IPR1:IPR2:" is stored as "IPR1:IPR2".
			if (interpro.endsWith(":")) {
				interpro_value = interpro.substring(0,
						interpro.length() - 1);
			}
			final String insert = "INSERT INTO protein VALUE(?, ?, ?, ?, ?, '', ?, ?, '')";

			try {
				final PreparedStatement stmt = con.prepareStatement(insert);
				stmt.setString(1, p.get_primary_id());
				stmt.setString(2, p.get_name());
				stmt.setString(3, p.get_sequence());
				stmt.setString(4, p.get_organism());
				stmt.setString(5, p.get_ec_number());
				stmt.setString(6, interpro_value);
				stmt.setString(7, p.get_org_specific_id());
				stmt.executeUpdate();
				stmt.close();
			} catch (final SQLException e) {
				System.out.println(insert);
				System.out.println("*** insertProtein: " + e);
			}
		}
		else {
			final String query = "Select organism from protein where swiss_id = ?";
			try {
				final PreparedStatement stmt = con.prepareStatement(query);
				stmt.setString(1, p.get_primary_id());
				final ResultSet rs_temp = stmt.executeQuery();
				if (rs_temp.isBeforeFirst()) {
					while (rs_temp.next()) {
						final String organism = rs_temp.getString("organism");
						if (!organism.equals(p.get_organism())) {
							// Only a console report; the stored organism is not changed.
							System.out.println("CHECK unterschiedliche spezies ("
									+ organism
									+ ", "
									+ p.get_organism()
									+ ") fuer ");
						}
					}
				}
				rs_temp.close();
				stmt.close();
			} catch (final SQLException e) {
				System.out.println("*** is_protein_in_db " + e);
			}
		}

	}

	/**
	 * Returns the organism of the last row with this exact id, or "" when the id is absent or the
	 * query fails.
	 */
	private String get_organism_from_db(final String id) {
		final String query = "Select organism from protein where swiss_id = ?";
		String organism = "";
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, id);
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					organism = rs_temp.getString("organism");
				}
			}
			rs_temp.close();
			stmt.close();
		} catch (final SQLException e) {
		}
		return organism;
	}

	/**
	 * Inserts or merges one interaction, but only when both endpoints have the same organism in
	 * protein. A missing endpoint gives "", so two unknown endpoints compare equal and go on. A
	 * new row is inserted when neither direction exists. Otherwise sources, detection methods and
	 * the interaction type are merged into the existing row.
	 */
	public void insert_ppi(final ProteinInteraction ppi) {
		final String organism_from = get_organism_from_db(ppi.get_from());
		final String organism_to = get_organism_from_db(ppi.get_to());

		System.out.println(ppi.get_from() + " (" + organism_from + ")"
				+ ppi.get_to() + " (" + organism_to + ")");
		if (organism_from.equals(organism_to)) {
			final ProteinInteraction ppi_inside_1 = is_ppi_in_db(ppi.get_from(),
					ppi.get_to());
			final ProteinInteraction ppi_inside_2 = is_ppi_in_db(ppi.get_to(),
					ppi.get_from());
			if (ppi_inside_1 == null && ppi_inside_2 == null) {
				System.out.println("noch nicht drin");
				String detection_method = ppi.get_detection_method();
				// A detection method that is only ";" after trimming is stored as an empty string.
				if (detection_method.trim().equals(";")) {
					detection_method = "";
				}
				final String insert = "INSERT INTO ppi VALUE(?, ?, ?, ?, ?)";
				try {
					final PreparedStatement stmt = con.prepareStatement(insert);
					stmt.setString(1, ppi.get_from());
					stmt.setString(2, ppi.get_to());
					stmt.setString(3, ppi.get_source_db());
					stmt.setString(4, detection_method);
					stmt.setString(5, ppi.get_interaction_type());
					stmt.executeUpdate();
					stmt.close();
				} catch (final SQLException e) {
					System.out.println("*** insert_ppi: " + e);
				}
			}
			else {
				System.out.println("schon drin");
				ProteinInteraction ppi_inside = null;
				// When both directions exist, the reversed row is used for the merge. The UPDATEs
				// below target the forward row when it exists, else the reversed one.
				if (ppi_inside_1 != null && ppi_inside_2 != null) {
					ppi_inside = ppi_inside_2;
				}
				else if (ppi_inside_1 == null) {
					ppi_inside = ppi_inside_2;
				}
				else {
					ppi_inside = ppi_inside_1;
				}
				// ppi_inside supplies the values to merge from, and ppi_target is the row that
				// gets updated.
				final ProteinInteraction ppi_target = (ppi_inside_1 != null) ? ppi_inside_1 : ppi_inside_2;
				System.out.println(ppi_inside.get_source_db());
				System.out.println(ppi.get_source_db());
				// Appends each colon-separated new source that is not already a substring of the
				// stored text. With stored "a" and new "b:a", the stored text becomes "a:b". When
				// the whole new text already occurs in the stored text, no update runs.
				if (ppi_inside.get_source_db().indexOf(ppi.get_source_db()) == -1) {
					final String[] source = ppi.get_source_db().split(":");
					String update_source = ppi_inside.get_source_db();
					for (int i = 0; i < source.length; i++) {
						if (update_source.indexOf(source[i]) == -1) {
							update_source = update_source.concat(":" + source[i]);
						}
					}
					final String update = "Update ppi set " + "db_source "
							+ "= ? where " + "swiss_id_from "
							+ "= ? AND " + "swiss_id_to "
							+ "= ?";
					try {
						final PreparedStatement stmt = con.prepareStatement(update);
						stmt.setString(1, update_source);
						stmt.setString(2, ppi_target.get_from());
						stmt.setString(3, ppi_target.get_to());
						stmt.executeUpdate();
						stmt.close();
					} catch (final SQLException e) {
						System.out.println(update);
						System.out.println("*** update_ppi_db: " + e);
					}
				}
				if (!ppi_inside.get_detection_method().equals(ppi.get_detection_method())) {
					// Merges methods with ';'. Each new part is tested against the stored string,
					// and the first addition to an empty string gets no leading ';'. With stored
					// "" and new "x;y", the result is "x;y".
					final String[] detection_method = ppi.get_detection_method().split(";");
					String update_method = ppi_inside.get_detection_method();
					for (int i = 0; i < detection_method.length; i++) {
						if (ppi_inside.get_detection_method().indexOf(detection_method[i]) == -1) {
							if (update_method.length() == 0) {
								update_method = update_method.concat(detection_method[i]);
							}
							else {
								update_method = update_method.concat(";"	+ detection_method[i]);
							}
						}
					}
					final String update = "Update ppi set " + "detection_method"
							+ "= ? where " + " "
							+ "swiss_id_from " + "= ?"
							+ " AND " + "swiss_id_to " + "= ?";
					try {
						final PreparedStatement stmt = con.prepareStatement(update);
						stmt.setString(1, update_method);
						stmt.setString(2, ppi_target.get_from());
						stmt.setString(3, ppi_target.get_to());
						stmt.executeUpdate();
						stmt.close();
					} catch (final SQLException e) {
						System.out.println("*** update_ppi_method: " + e);
					}
				}
				// The interaction type is replaced, not merged: the incoming type overwrites a
				// different stored one unless the incoming type is null.
				if (!ppi_inside.get_interaction_type().equals(ppi.get_interaction_type())) {
					if (ppi.get_interaction_type() != null) {
						final String update = "Update ppi set "
								+ "interaction_type"
								+ "= ?"
								+ " where " + " " + "swiss_id_from " + "= ?"
								+ " AND " + "swiss_id_to " + "= ?";
						try {
							System.out.println(update);
							final PreparedStatement stmt = con.prepareStatement(update);
							stmt.setString(1, ppi.get_interaction_type());
							stmt.setString(2, ppi_target.get_from());
							stmt.setString(3, ppi_target.get_to());
							stmt.executeUpdate();
							stmt.close();
						} catch (final SQLException e) {
							System.out.println("*** update_ppi_interaction_type: "
									+ e);
						}
					}
				}
			}
		}
		else {
			System.out.println("#### " + ppi.get_from() + " -- " + ppi.get_to());
		}
	}

	/**
	 * Entries go through insert_ppi in vector order. Order matters because later entries merge
	 * into the rows earlier ones created.
	 */
	public void insert_ppis(final Vector<ProteinInteraction> ppis) {
		for (int i = 0; i < ppis.size(); i++) {
			final ProteinInteraction ppi = ppis.elementAt(i);
			insert_ppi(ppi);
		}
	}

	/**
	 * Map keys are ignored, and Hashtable iteration order decides which entry is inserted first
	 * and which are merged into it.
	 */
	public void insert_ppis(final Hashtable<String, ProteinInteraction> ppis) {
		final Set<Map.Entry<String, ProteinInteraction>> p = ppis.entrySet();
		final Iterator<Map.Entry<String, ProteinInteraction>> iter = p.iterator();
		while (iter.hasNext()) {
			final Map.Entry<String, ProteinInteraction> entry = iter.next();
			insert_ppi(entry.getValue());
		}
	}

	/**
	 * go_details is [go_id, ontology, evidence, source, annotation_type]. A new (primary_id,
	 * go_id) pair is inserted. For an existing pair, source, evidence and annotation_type are each
	 * extended with ';' when the new value is non-empty and not already a substring of the stored
	 * one. The ontology of an existing row is never changed.
	 */
	public void insert_rel_go(final String primary_id, final String[] go_details) {
		if (!is_rel_go_in_db(primary_id, go_details[0])) {
			final String insert = "INSERT INTO rel_go VALUE(?, ?, ?, ?, ?, ?)";
			try {
				final PreparedStatement stmt = con.prepareStatement(insert);
				stmt.setString(1, primary_id);
				stmt.setString(2, go_details[0]);
				stmt.setString(3, go_details[1]);
				stmt.setString(4, go_details[2]);
				stmt.setString(5, go_details[3]);
				stmt.setString(6, go_details[4]);
				System.out.println(insert);
				stmt.executeUpdate();
				stmt.close();
			} catch (final SQLException e) {
				System.out.println("*** insert_rel_go: " + e + "\n*** " + insert);
			}
		}
		else {
			final String query = "Select source, evidence, annotation_type from rel_go where swiss_id = ? and go_id = ?";
			try {
				final PreparedStatement stmt = con.prepareStatement(query);
				stmt.setString(1, primary_id);
				stmt.setString(2, go_details[0]);
				final ResultSet rs_temp = stmt.executeQuery();
				if (rs_temp.isBeforeFirst()) {
					while (rs_temp.next()) {
						final String source = rs_temp.getString("source");
						final String evidence = rs_temp.getString("evidence");
						final String annotation_type = rs_temp.getString("annotation_type");
						if (source.indexOf(go_details[3]) == -1
								&& !go_details[3].equals("")
								&& !source.equalsIgnoreCase(go_details[3])) {
							System.out.println("source: " + source + ", neu: "
									+ go_details[3]);
							final String update = "Update rel_go set " + "source"
									+ " = ? where "
									+ "go_id" + " = ? and " + "swiss_id" + " = ?";
							System.out.println(update);
							// With stored source "s1" and new "s2", the row becomes "s1;s2". A
							// second call with "s2" finds it as a substring and changes nothing.
							update_with_values(update, source + ";" + go_details[3], go_details[0], primary_id);
						}
						if (evidence.indexOf(go_details[2]) == -1
								&& !go_details[2].equals("")) {
							System.out.println("evidence: " + evidence + ", neu: "
									+ go_details[2]);
							final String update = "Update rel_go set " + "evidence"
									+ " = ? where "
									+ "go_id" + " = ? and " + "swiss_id" + " = ?";
							System.out.println(update);
							update_with_values(update, evidence + ";" + go_details[2], go_details[0], primary_id);
						}
						if (annotation_type.indexOf(go_details[4]) == -1
								&& !go_details[4].equals("")) {
							System.out.println("annotation_type: " + annotation_type
									+ ", neu: " + go_details[4]);
							final String update = "Update rel_go set "
									+ "annotation_type" + " = ? where "
									+ "go_id" + " = ? and " + "swiss_id" + " = ?";
							System.out.println(update);
							update_with_values(update, annotation_type + ";" + go_details[4], go_details[0], primary_id);
						}
					}
				}
				rs_temp.close();
				stmt.close();
			} catch (final SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs the given statement text exactly as passed and prints it first. A failure is printed
	 * and not thrown.
	 */
	public void update_protein(final String swiss_id, final String update) {
		try {
			final Statement stmt = con.createStatement();
			System.out.println(update);
			stmt.executeUpdate(update);
			stmt.close();
		} catch (final SQLException e) {
			System.out.println("*** update_protein: " + e);
		}
	}

	/**
	 * Sends every annotation to insert_rel_go except those whose id is one of the three ontology
	 * root terms.
	 */
	@SuppressWarnings("unused")
	private void iterate_over_annotations(final String swiss_id,
			final Vector<String[]> annotations) {
		final String mol_root = "GO:0003674";
		final String process_root = "GO:0008150";
		final String cellular_root = "GO:0005575";
		for (int i = 0; i < annotations.size(); i++) {
			final String[] go_details = annotations.elementAt(i);
			if (!go_details[0].equals(mol_root)
					&& !go_details[0].equals(process_root)
					&& !go_details[0].equals(cellular_root)) {
				insert_rel_go(swiss_id, go_details);
			}
		}
	}

	/**
	 * Runs raw SQL text; any SQLException is printed.
	 */
	private void update(final String update) {
		try {
			final Statement stmt = con.createStatement();
			System.out.println("! " + update);
			stmt.executeUpdate(update);
		} catch (final SQLException e) {
			System.out.println("*** update " + e);
		}
	}

	/**
	 * Binds the values as strings to placeholders 1 to n in order. The number of values must match
	 * the number of '?' in the statement, or executeUpdate fails and the error is only printed.
	 */
	private void update_with_values(final String update, final String... values) {
		try {
			final PreparedStatement stmt = con.prepareStatement(update);
			for (int i = 0; i < values.length; i++) {
				stmt.setString(i + 1, values[i]);
			}
			System.out.println("! " + update);
			stmt.executeUpdate();
			stmt.close();
		} catch (final SQLException e) {
			System.out.println("*** update " + e);
		}
	}

	/**
	 * Needs the description to match exactly. If several GO terms share it, the last row wins. It
	 * returns "" when nothing matches.
	 */
	public String get_id_for_description(String description) {
		String query = "Select go_id from go where description = ?";
		String go_id = "";
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, description);
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					go_id = rs_temp.getString("go_id");
				}
			}
			rs_temp.close();
			stmt.close();
		} catch (final SQLException e) {
			System.out.println("*** get_id_for_description " + e + "\n" + query);
		}
		return go_id;
	}

	/**
	 * Matches alt_id as a substring of alt_ids, so any row containing it matches and the last
	 * matching row's go_id is returned.
	 */
	public String get_id_for_alt_id(final String alt_id) {
		final String query = "Select go_id from go where alt_ids LIKE ?";
		String go_id = "";
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, "%" + alt_id + "%");
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					go_id = rs_temp.getString("go_id");
				}
			}
			rs_temp.close();
			stmt.close();
		} catch (final SQLException e) {
			System.out.println("*** get_id_for_alt_id " + e + "\n" + query);
		}
		return go_id;
	}

	/**
	 * Rewrites protein.omim values that begin with "null". Each value is cut after the first
	 * "omim:", then after "null;", then after "null". It is split on ';', each part is cut at ')',
	 * a 12-character part is split 6+6 and a 10-character part 5+5, and the parts are rejoined
	 * with ';'. For example, "null;123456654321" becomes "123456;654321".
	 */
	public void check_omim() {
		final String query = "Select omim from protein where omim like 'null%'";
		final String src_omim = "omim:";
		final String src_null = "null;";
		final String src_null2 = "null";
		try {
			final Statement stmt = con.createStatement();
			final ResultSet rs_temp = stmt.executeQuery(query);
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					final String omim_original = rs_temp.getString("omim");
					String omim = omim_original;
					if (omim.indexOf(src_omim) != -1) {
						omim = omim.substring(omim.indexOf(src_omim) + src_omim.length(), omim.length());
					}
					if (omim.indexOf(src_null) != -1) {
						omim = omim.substring(omim.indexOf(src_null) + src_null.length(), omim.length());
					}
					if (omim.indexOf(src_null2) != -1) {
						omim = omim.substring(omim.indexOf(src_null2) + src_null2.length(), omim.length());
					}
					final String[] omims = omim.split(";");
					String neu = "";
					for (int i = 0; i < omims.length; i++) {
						String omim_temp = omims[i];
						if (omim_temp.indexOf(")") != -1) {
							omim_temp = omim_temp.substring(0, omim_temp.indexOf(")"));
						}
						if (omim_temp.length() == 12) {
							omim_temp = omim_temp.substring(0, 6) + ";" + omim_temp.substring(6, 12);
						}
						if (omim_temp.length() == 10) {
							omim_temp = omim_temp.substring(0, 5) + ";" + omim_temp.substring(5, 10);
						}
						if (neu.equals("")) {
							neu = neu.concat(omim_temp);
						}
						else {
							neu = neu.concat(";" + omim_temp);
						}
					}
					final String update = "Update protein set " + "omim "
							+ "= ? where " + "omim"
							+ " = ?";
					System.out.println(update);
					// Updates by the original text, so every row that holds the same original
					// value is rewritten in one update.
					update_with_values(update, neu, omim_original);
				}
				System.out.println();
			}
		} catch (final SQLException e) {
			System.out.println("*** check_omim" + e);
		}
	}

	/**
	 * For each protein with an empty sequence, deletes its row and every ppi row that has it as
	 * either endpoint. Any SQLException ends the loop, and the rows already deleted stay deleted.
	 */
	public void delete_proteins_without_sequence() {
		final String query = "Select swiss_id from protein where sequence =''";
		try {
			final Statement stmt = con.createStatement();
			final ResultSet rs_temp = stmt.executeQuery(query);
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					final String swiss_id = rs_temp.getString("swiss_id");
					final String delete_protein = "Delete from protein where swiss_id = ?";
					final String delete_ppis = "DELETE from ppi where "
							+ "swiss_id_from " + "= ? or " + "swiss_id_to"
							+ "= ?";
					final PreparedStatement stmt_protein = con.prepareStatement(delete_protein);
					stmt_protein.setString(1, swiss_id);
					stmt_protein.executeUpdate();
					stmt_protein.close();
					final PreparedStatement stmt_ppis = con.prepareStatement(delete_ppis);
					stmt_ppis.setString(1, swiss_id);
					stmt_ppis.setString(2, swiss_id);
					stmt_ppis.executeUpdate();
					stmt_ppis.close();
				}
			}
			rs_temp.close();
			stmt.close();
		} catch (final SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads every (swiss_id, secondary_refs) pair, then compares each pair with every other one.
	 * The text after the first colon of an id is searched as a substring of the other rows'
	 * secondary_refs. Each swiss_id needs a colon, because split(":")[1] throws otherwise.
	 * "uniprotkb:P1" is reported when another row's refs contain "P1".
	 */
	public void check_for_primary_secondary_conflicts() {
		final String query = "Select swiss_id, secondary_refs from protein";
		final Vector<String[]> sets = new Vector<String[]>();
		try {
			final Statement stmt = con.createStatement();
			final ResultSet rs_temp = stmt.executeQuery(query);
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					final String swiss_id = rs_temp.getString("swiss_id");
					final String secondary_refs = rs_temp
							.getString("secondary_refs");
					final String[] set = new String[2];
					set[0] = swiss_id;
					set[1] = secondary_refs;
					sets.addElement(set);
				}
			}
		} catch (final SQLException e) {
			System.out.println("*** check_for_primary_secondary_conflicts "
					+ e);
		}
		for (int i = 0; i < sets.size(); i++) {
			final String[] set = sets.elementAt(i);
			final String swiss_id = set[0].split(":")[1];
			for (int j = 0; j < sets.size(); j++) {
				final String[] set_test = sets.elementAt(j);
				if (i != j) {
					if (set_test[1].indexOf(swiss_id) != -1) {
						System.out.println(swiss_id + "(" + set[0] + ") is secondary of "
								+ set_test[0] + " (" + set_test[1] + ")");
					}
				}
			}
		}
	}

	/**
	 * Prints every pair of non-uniprotkb ids, including an id paired with itself. Pairs at
	 * different positions whose text after the colon is equal are printed a second time.
	 */
	public void test() {
		final String query = "Select swiss_id, secondary_refs from protein";
		final Vector<String> vec = new Vector<String>();
		try {
			final Statement stmt = con.createStatement();
			final ResultSet rs_temp = stmt.executeQuery(query);
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					final String swiss_id = rs_temp.getString("swiss_id");
					vec.addElement(swiss_id);
				}
			}
		} catch (final SQLException e) {
			System.out.println("*** check_for_primary_secondary_conflicts "	+ e);
		}
		for (int i = 0; i < vec.size(); i++) {
			final String test = vec.elementAt(i);
			for (int j = 0; j < vec.size(); j++) {
				final String t = vec.elementAt(j);
				if (!test.split(":")[0].equals("uniprotkb")
				 && !t.split(":")[0].equals("uniprotkb")) {
					System.out.println(test + " " + t);
					if (i != j) {
						if (test.split(":")[1].equals(t.split(":")[1])) {
							System.out.println(test + " " + t);
						}
					}
				}
			}
		}
	}

	/**
	 * Prints each interaction that touches the exact id, together with the organism of both
	 * endpoints.
	 */
	private void get_interactions_from_id(final String id) {
		final String query = "Select * from ppi where swiss_id_from = ? or swiss_id_to = ?";
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, id);
			stmt.setString(2, id);
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					final String from = rs_temp.getString("swiss_id_from");
					final String to = rs_temp.getString("swiss_id_to");
					System.out.println(from + " " + get_organism_from_db(from));
					System.out.println(to + " " + get_organism_from_db(to));
					System.out.println("----------");
				}
			}
		} catch (final SQLException e) {
		}
	}

	/**
	 * Each reversed pair appears twice in the self-join, once per orientation. Every row whose p2
	 * row still exists merges the p2 orientation and deletes the p1 row, so which row survives
	 * depends on the order in which rows are read.
	 */
	public void check_interactions_redundancy() {
		final String query = "select p1.swiss_id_from, p1.swiss_id_to, p1.db_source, p1.detection_method, p1.interaction_type, p2.swiss_id_from, p2.swiss_id_to, p2.db_source, p2.detection_method, p2.interaction_type from ppi p1, ppi p2 where p1.swiss_id_from = p2.swiss_id_to and p1.swiss_id_to = p2.swiss_id_from and p1.swiss_id_from != p1.swiss_id_to";
		try {
			final Statement stmt = con.createStatement();
			final ResultSet rs_temp = stmt.executeQuery(query);
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					final String from = rs_temp.getString("p1.swiss_id_from");
					final String to = rs_temp.getString("p1.swiss_id_to");
					final String source = rs_temp.getString("p1.db_source");
					final String method = rs_temp.getString("p1.detection_method");
					final String type = rs_temp.getString("p1.interaction_type");
					final String from_2 = rs_temp.getString("p2.swiss_id_from");
					final String to_2 = rs_temp.getString("p2.swiss_id_to");
					final String source_2 = rs_temp.getString("p2.db_source");
					final String method_2 = rs_temp.getString("p2.detection_method");
					final String type_2 = rs_temp.getString("p2.interaction_type");
					final ProteinInteraction ppi = new ProteinInteraction(from,	to);
					ppi.set_detection_method(method);
					ppi.set_source_db(source);
					ppi.set_interaction_type(type);
					final ProteinInteraction ppi_2 = new ProteinInteraction(
							from_2, to_2);
					ppi_2.set_detection_method(method_2);
					ppi_2.set_source_db(source_2);
					ppi_2.set_interaction_type(type_2);
					System.out.println("ppi redundant: " + ppi);
					System.out.println("ppi redundant: " + ppi_2);
					// The p2 row can already be gone because an earlier row of this loop deleted
					// it as its own p1. Skipping here keeps the pair from losing both
					// orientations.
					if (is_ppi_in_db(from_2, to_2) == null) {
						continue;
					}
					// Both orientations exist, so insert_ppi takes the p1 row as ppi_inside and
					// writes into the p2 row. It writes p1's sources and methods plus any of p2's
					// that are missing, then the p1 row is deleted.
					insert_ppi(ppi_2);
					final String delete = "Delete from ppi where swiss_id_from = ? and swiss_id_to = ?";
					System.out.println(delete);
					update_with_values(delete, from, to);
					System.out.println();
				}
			}
		} catch (final SQLException e) {
			System.out.println("*** check_interactions_redundancy " + e);
		}
	}

	/**
	 * Returns the ontology of the last row with this exact go_id, or "" when the id is unknown or
	 * the query fails.
	 */
	public String get_ontology_for_id(final String go_id) {
		final String query = "Select ontology from go where go_id = ?";
		String ontology = "";
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, go_id);
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					ontology = rs_temp.getString("ontology");
				}
			}
			rs_temp.close();
			stmt.close();
		} catch (final SQLException e) {
			System.out.println("*** get_ontology_for_id " + e);
		}
		return ontology;
	}

	/**
	 * Matches go_id as a suffix within the given ontology. "1234" matches both "GO:0001234" and
	 * "GO:0011234", so several candidates can be returned.
	 */
	public String[] get_correct_id(final String go_id, final String ontology) {
		final String query = "Select go_id from go where go_id like ? and ontology = ?";
		final Vector<String> cand = new Vector<String>();
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, "%" + go_id);
			stmt.setString(2, ontology);
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					final String id = rs_temp.getString("go_id");
					cand.addElement(id);
				}
			}
			rs_temp.close();
			stmt.close();
		} catch (final SQLException e) {
			System.out.println("*** get_ontology_for_id " + e);
		}
		return utils.vector_to_string_list(cand);
	}

	public Vector<String> get_uniprots_without_annotation() {
		// The correlated subquery counts rel_go rows per protein. Only uniprotkb ids with no
		// annotation at all are returned.
		String query = "Select swiss_id from protein where (select count(*) from rel_go where rel_go.swiss_id = protein.swiss_id) = 0 and swiss_id like 'uniprotkb%'";
		final Vector<String> uniprots = new Vector<String>();
		try {
			final Statement stmt = con.createStatement();
			final ResultSet rs_temp = stmt.executeQuery(query);
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					uniprots.addElement(rs_temp.getString("swiss_id"));
				}
			}
		} catch (final SQLException e) {
			System.out.println("*** get_uniprots_without_annotation " + e);
		}
		return uniprots;
	}

	/**
	 * Needs the GO id to match exactly, and gives one swiss_id per matching rel_go row.
	 */
	public Vector<String> get_proteins_annotated_to_term(final String term) {
		final Vector<String> proteins = new Vector<String>();
		final String query = "Select swiss_id from rel_go where go_id = ?";
		try {
			final PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, term);
			final ResultSet rs_temp = stmt.executeQuery();
			if (rs_temp.isBeforeFirst()) {
				while (rs_temp.next()) {
					proteins.addElement(rs_temp.getString("swiss_id"));
				}
			}
		} catch (final SQLException e) {
			System.out.println("*** get_proteins_annotated_to_term " + e);
		}
		return proteins;
	}

	/**
	 * Runs caller-built SQL text. On failure it prints both the error and the statement text.
	 */
	public void execute_update(final String to_execute) {
		try {
			final Statement stmt = con.createStatement();
			System.out.println(to_execute);
			stmt.executeUpdate(to_execute);
			stmt.close();
		} catch (final SQLException e) {
			System.out.println("\n*** execute_update " + e);
			System.out.println(to_execute + "\n");
		}
	}
}
