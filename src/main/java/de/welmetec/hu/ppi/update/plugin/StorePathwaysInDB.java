/*
 * Writes parsed pathway graphs into a relational database through one shared connection and a set
 * of prepared statements. Callers take the singleton, call establishConnection, which prepares the
 * statements whenever the connection is new, then use addSourceToDB, deleteDataFromTables or
 * loadPathwayIntoDb, and finish with closeConnection. Opens and closes are counted, so the
 * connection closes only once every opener has closed. loadPathwayIntoDb first resolves each
 * vertex to a molecule id, then writes the rows that refer to those ids; deleteDataFromTables
 * removes a source's rows, including molecules that only that source uses.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.db.DbService;
import de.welmetec.hu.ppi.mediator.LoaderException;
import de.welmetec.hu.ppi.mediator.ProteinLoader;
import de.welmetec.hu.ppi.mediator.dbx.DBProtein;
import de.welmetec.hu.ppi.parser.object.Edge;
import de.welmetec.hu.ppi.parser.object.ExternalRef;
import de.welmetec.hu.ppi.parser.object.Graph;
import de.welmetec.hu.ppi.parser.object.InterConnection;
import de.welmetec.hu.ppi.parser.object.Vertex;
import de.welmetec.hu.ppi.parser.object.VertexPair;
import de.welmetec.hu.ppi.tool.StringTransformationMethods;
import de.welmetec.hu.ppi.tool.UniprotAccessionNumbersPlugin;
import de.welmetec.hu.ppi.tool.UniprotTaxIdPlugin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * <div class="de_welmetec_hu_ppi_tooltip" title="This class is used to store
 * information from a {@link Graph} in a database."> This class is
 * used to store information from a {@link Graph} in a
 * database.</div>
 * 
 * 
 */
public class StorePathwaysInDB implements PpiConstants {

	/**
	 * Used only to print a warning for over-long external reference ids; such ids are still
	 * inserted.
	 */
	public static final int DB_MAX_STRING_LENGTH = 255;

	private static StorePathwaysInDB instance = null;

	/**
	 * Supplies the shared connection in establishConnection and the separate connections opened in
	 * the constructor.
	 */
	private DbService service;

	/**
	 * Shared by every caller of the singleton; null until the first establishConnection, and
	 * replaced whenever it is found closed.
	 */
	private Connection connection = null;
	private UniprotTaxIdPlugin uniprotTaxId;

	private ProteinLoader proteinLoader;

	/**
	 * Number of establishConnection calls not yet matched by closeConnection; the connection is
	 * closed only when this falls back to zero.
	 */
	private int runningPathwayPluginsCounter;

	/**
	 * Bound to the current connection by setUpPreparedStatements, so they are null until
	 * establishConnection has run at least once.
	 */
	private PreparedStatement insertPathway, insertDbSource, insertMolecule,
			insertMoleculePathwayRelation, insertSynonym, insertComplex,
			insertEdge, insertReference, insertInteraction,
			insertInterconnection, selectDbSource, insertSequence,
			insertChromosomalLocation, selectProtein, updateMolecule;

	/**
	 * Reset to 0 at the start of each loadPathwayIntoDb, so interaction ids are unique only within
	 * one pathway, which is why interaction and edge rows also carry the pathway id.
	 */
	private int uniqueInteractionId;

	private StorePathwaysInDB() throws Exception {
		// The protein loader and the accession number load each get their own new connection,
		// apart from the shared one.
		service = DbService.getCurrentService();
		uniprotTaxId = (UniprotTaxIdPlugin) UniprotTaxIdPlugin.getInstance();
		proteinLoader = new ProteinLoader(service.getNewConnection());
		((UniprotAccessionNumbersPlugin) UniprotAccessionNumbersPlugin
				.getInstance()).loadDataFromDatabase(service.getNewConnection());
		runningPathwayPluginsCounter = 0;
	}

	/**
	 * Returns the only instance of this class. If no instance was created yet,
	 * a new one gets created.
	 * 
	 * @return the only instance of this class
	 * @throws Exception
	 */
	public static synchronized StorePathwaysInDB getInstance() throws Exception {
		// Lazy creation inside a synchronized method, so concurrent plugins share one instance and
		// one connection counter.
		if (instance == null)
			instance = new StorePathwaysInDB();
		return instance;
	}

	/**
	 * Needs an established connection, since selectDbSource is only prepared there. The row is
	 * inserted only if no db_source row with this ordinal exists, so repeated calls for the same
	 * source add nothing.
	 */
	public synchronized void addSourceToDB(DB_ID dbId) throws Exception {
		selectDbSource.setInt(1, dbId.ordinal());
		ResultSet result = selectDbSource.executeQuery();
		if (!result.next()) {
			insertDbSource.setInt(1, dbId.ordinal());
			// The stored name is the lower-cased enum constant name, and the id is its ordinal, so
			// reordering DB_ID constants would change stored ids.
			insertDbSource.setString(2, dbId.toString().toLowerCase());
			insertDbSource.executeUpdate();
		}
	}

	/**
	 * Establishes the database connection, using the
	 * {@link DbService#getStaticConnection()} method.
	 * 
	 * @throws Exception
	 */
	public synchronized void establishConnection() throws Exception {
		// Counted on every call, even when the connection is reused, so each call must be paired
		// with exactly one closeConnection.
		runningPathwayPluginsCounter++;
		if (connection == null || connection.isClosed()) {
			this.connection = service.getStaticConnection();
			// Statements are tied to the connection that prepared them, so they must be rebuilt
			// whenever a new connection is taken.
			setUpPreparedStatements();
		}
	}

	private void setUpPreparedStatements() throws SQLException {
		insertPathway = connection
				.prepareStatement("INSERT INTO pathway (id, "
						+ "db_source_id, name, interconnection_id, short_name, "
						+ "taxon_id, last_update, ppi) VALUES "
						+ "(?, ?, ?, ?, ?, ?, ?, ?)");
		// Asks for the generated "id" column so loadPathwayIntoDb can read the new molecule's key
		// through getGeneratedKeys.
		insertMolecule = connection
				.prepareStatement(
						"INSERT INTO molecule (type_id, "
								+ "name, short_name, primary_uniprot_id, tax_id, cellular_location) VALUES "
								+ "(?, ?, ?, ?, ?, ?)", new String[] { "id" });
		insertSequence = connection
				.prepareStatement(
						"INSERT INTO sequence (molecule_id, sequence) VALUES "
								+ "(?,?)");
		// INSERT IGNORE lets repeated values for the same molecule pass without error, while the
		// pathway, molecule, sequence and db_source inserts have no IGNORE.
		insertChromosomalLocation = connection
				.prepareStatement("INSERT IGNORE INTO chromosomal_location (molecule_id, location) VALUES "
						+ "(?,?)");
		insertSynonym = connection
				.prepareStatement("INSERT IGNORE INTO synonym (molecule_id,"
						+ " synonym) VALUES (?, ?)");
		insertComplex = connection
				.prepareStatement("INSERT IGNORE INTO complex (molecule_id,"
						+ " complex_part_id) VALUES (?, ?)");
		insertEdge = connection
				.prepareStatement("INSERT IGNORE INTO edge (interaction_id, "
						+ "pathway_id, db_source_id, molecule_id1, molecule_id2) VALUES "
						+ "(?, ?, ?, ?, ?)");
		insertReference = connection
				.prepareStatement("INSERT IGNORE INTO reference (molecule_id,"
						+ " db, id) VALUES (?, ?, ?)");
		insertInteraction = connection
				.prepareStatement("INSERT IGNORE INTO interaction (id, name, "
						+ "short_name, type, direction, pathway_id, db_source_id) VALUES "
						+ "(?, ?, ?, ?, ?, ?, ?)");
		insertInterconnection = connection
				.prepareStatement("INSERT IGNORE INTO interconnection (pathway_id, "
						+ "db_source_id, connected_pathway_name, intermediate_id) VALUES "
						+ "(?, ?, ?, ?)");
		insertDbSource = connection
				.prepareStatement("INSERT INTO db_source (db_source_id, "
						+ "db_source_name) VALUES (?, ?)");
		insertMoleculePathwayRelation = connection
				.prepareStatement("INSERT IGNORE INTO molecule_pathway_relation (molecule_id, "
						+ "pathway_id, db_source_id) VALUES (?, ?, ?)");
		selectDbSource = connection
				.prepareStatement("SELECT * FROM db_source WHERE db_source_id = ?");
		selectProtein = connection
				.prepareStatement("SELECT id FROM molecule WHERE primary_uniprot_id = ?");
		updateMolecule = connection
				.prepareStatement("UPDATE molecule SET cellular_location = ? WHERE id = ?");
	}

	/**
	 * Closes the database connection. Should always be called when the data
	 * import into the database is finished.
	 * 
	 * @throws SQLException
	 */
	public synchronized void closeConnection() throws SQLException {
		// With two plugins open the count goes from 2 to 1 and the connection stays open; only the
		// last close drops it to 0 and closes it.
		runningPathwayPluginsCounter--;
		if (runningPathwayPluginsCounter == 0)
			connection.close();
	}

	/**
	 * Stores all the information for the corresponding {@link Graph} in the DB.
	 * 
	 * @param pathway
	 * @param pathwayId
	 * @param recent
	 * @param dbId
	 * @throws SQLException
	 * @throws LoaderException
	 */
	public synchronized void loadPathwayIntoDb(Graph pathway, int pathwayId,
			Date recent, DB_ID dbId) throws SQLException, LoaderException {
		// Edges of this pathway are numbered from 0 in iteration order, e.g. three edges get
		// interaction ids 0, 1 and 2.
		uniqueInteractionId = 0;
		// The graph's getId value goes into the pathway's interconnection_id column, not into its
		// id; the row id is the caller's pathwayId.
		insertPathway(pathwayId, pathway.getName(), pathway.getId(),
				pathway.getShortName(), pathway.getOrganism(), dbId, recent,
				pathway.isPPI());

		Iterator<String> vertices = pathway.getVerticesIterator();
		// Keeps the vertices in iteration order so the second pass can visit them again after
		// every vertex has a generated id.
		List<Vertex> verticesInOrder = new ArrayList<Vertex>();
		while (vertices.hasNext()) {
			Vertex vertex = pathway.getVertex(vertices.next());
			verticesInOrder.add(vertex);
			// Representative molecules keep that type; otherwise PHYSICALENTITY, GENE and any
			// vertex with a uniprot id are all treated as PROTEIN.
			if (vertex.isRepresentativeMolecule())
				vertex.setType(MOLECULE_TYPE.REPRESENTATIVEMOLECULE.name());
			else {
				if (vertex.getType() == MOLECULE_TYPE.PHYSICALENTITY
						|| vertex.getType() == MOLECULE_TYPE.GENE)
					vertex.setType(MOLECULE_TYPE.PROTEIN.name());
				if (vertex.getIdValue("uniprot") != null)
					vertex.setType(MOLECULE_TYPE.PROTEIN.name());
			}
			// Stays -1 unless the protein loader returns a match, which sends the vertex into the
			// lookup-or-insert branch below.
			int moleculeId = -1;
			if (vertex.getType() == MOLECULE_TYPE.PROTEIN) {
				DBProtein[] proteins = proteinLoader.load(vertex);
				if (proteins != null && proteins.length > 0) {
					// When several proteins match, their properties are printed to standard output
					// and the first one is still the one used.
					if (proteins.length > 1) {
						System.err.println("HELP");
						for (int i = 0; i < proteins.length; i++) {
							System.out.println("\tProtein: " + i);
							for (String key : proteins[i].getProperties()
									.stringPropertyNames())
								System.out.println("\t\t" + key + ":::"
										+ proteins[i].getProperty(key));
						}
					}
					// A persistent match counts as already known, so its synonyms, references and
					// complex parts are not written again in the second pass.
					vertex.setAlreadyKnown(proteins[0].isPersistent());
					moleculeId = proteins[0].insert();
					// Only a non-null location overwrites cellular_location on the row that insert
					// returned.
					if (vertex.getCellularLocation() != null) {
						updateMolecule.setString(1, vertex.getCellularLocation());
						updateMolecule.setInt(2, moleculeId);
						updateMolecule.executeUpdate();
					}
				}
			}
			if (moleculeId == -1) {
				// Proteins with a uniprot id reuse an existing molecule row whose
				// primary_uniprot_id matches, instead of inserting a duplicate.
				if (vertex.getType() == MOLECULE_TYPE.PROTEIN
						&& vertex.getIdValue("uniprot") != null) {
					selectProtein.setString(1, vertex.getIdValue("uniprot"));
					ResultSet existingProtein = selectProtein.executeQuery();
					if (existingProtein.next()) {
						vertex.setGeneratedId(existingProtein.getInt(1));
						vertex.setAlreadyKnown(true);
					}
				}
				if (!vertex.isAlreadyKnown()) {
					String organism = vertex.getOrganism();
					// Falls back to the pathway's organism when the vertex names none, so the
					// taxon id comes from the pathway instead.
					if (organism == null)
						organism = pathway.getOrganism();
					// Only proteins store their uniprot id as primary_uniprot_id; every other type
					// gets NULL there.
					if (vertex.getType() == MOLECULE_TYPE.PROTEIN)
						insertMolecule(vertex.getName(), vertex.getShortName(),
								organism, vertex.getIdValue("uniprot"),
								vertex.getCellularLocation(), vertex.getType());
					else
						insertMolecule(vertex.getName(), vertex.getShortName(),
								organism, null, vertex.getCellularLocation(),
								vertex.getType());
					// Reads the key that insertMolecule just produced, which works because the
					// statement was prepared with the "id" column.
					ResultSet autoGeneratedKeys = insertMolecule
							.getGeneratedKeys();
					autoGeneratedKeys.next();
					vertex.setGeneratedId(autoGeneratedKeys.getInt(1));
					insertSequenceAndChromosomalLocation(
							vertex.getGeneratedId(), vertex.getSequence(),
							vertex.getChromosomalPosition());
				}
			} else
				vertex.setGeneratedId(moleculeId);

		}
		vertices = pathway.getVerticesIterator();
		// Second pass: complex parts point at other vertices, so their generated ids must all
		// exist before these rows are written.
		for (Vertex vertex : verticesInOrder) {
			// Every vertex, known or new, is linked to this pathway, so the
			// molecule_pathway_relation rows record which sources use each molecule.
			insertMoleculePathwayRelation(vertex.getGeneratedId(), pathwayId,
					dbId);
			if (!vertex.isAlreadyKnown()) {
				for (int i = 0; i < vertex.getSynonymsSize(); i++)
					insertSynonym(vertex.getGeneratedId(), vertex.getSynonym(i));

				Iterator<ExternalRef> refs = vertex.getExternalRefs();
				while (refs.hasNext()) {
					ExternalRef xref = refs.next();
					// References whose database is "RN", in any case, are skipped, as are those
					// with a blank database or id.
					if (!xref.getDb().equalsIgnoreCase("RN")) {
						if (xref.getId().length() > DB_MAX_STRING_LENGTH)
							System.err.println("Too long id: " + xref.getDb()
									+ ":" + xref.getId());
						if (!StringTransformationMethods.isEmptyOrBlank(xref.getDb())
								&& !StringTransformationMethods.isEmptyOrBlank(xref.getId()))
							insertExternalRef(vertex.getGeneratedId(),
									xref.getDb(), xref.getId());
					}
				}

				if (vertex.isComplex()) {
					for (int i = 0; i < vertex.getComplexPartsSize(); i++) {
						// The part is looked up by the key stored in the complex vertex and linked
						// by its generated molecule id.
						insertComplex(vertex.getGeneratedId(), pathway
								.getVertex(vertex.getComplexPart(i))
								.getGeneratedId());
					}
				}
			}
		}
		Iterator<String> edges = pathway.getEdgesIterator();
		while (edges.hasNext()) {
			Edge edge = pathway.getEdge(edges.next());
			edge.setGeneratedId(uniqueInteractionId++);
			insertInteraction(edge.getGeneratedId(), edge.getName(),
					edge.getShortName(), edge.getType(), edge.getDirection(),
					pathwayId, dbId);
			// One interaction row per edge, then one edge row per vertex pair, each naming the two
			// molecules by generated id.
			for (int i = 0; i < edge.getVertexPairsSize(); i++) {
				VertexPair pair = edge.getVertexPair(i);
				Vertex vertex1 = pathway.getVertex(pair.getStart());
				Vertex vertex2 = pathway.getVertex(pair.getEnd());
				insertEdge(edge.getGeneratedId(), pathwayId, dbId,
						vertex1.getGeneratedId(), vertex2.getGeneratedId());
			}
		}
		Iterator<InterConnection> interConnections = pathway
				.getInterConnectionsIterator();
		while (interConnections.hasNext()) {
			InterConnection iConn = interConnections.next();
			// The intermediate vertex, when present, is stored by its generated molecule id;
			// otherwise the column is set to NULL.
			insertInterconnection(
					pathwayId,
					dbId,
					iConn.getPathway(),
					iConn.getIntermediate() == null ? null : pathway.getVertex(
							iConn.getIntermediate()).getGeneratedId());
		}
	}

	private void insertPathway(int id, String name,
			String interConnectionId, String shortName, String organism,
			DB_ID dbId, Date lastUpdate, boolean isPPI) throws SQLException {
		insertPathway.setInt(1, id);
		insertPathway.setInt(2, dbId.ordinal());
		insertPathway.setString(3, name);
		insertPathway.setString(4, interConnectionId);
		insertPathway.setString(5, shortName);
		// An organism the taxon lookup cannot resolve gives SQL NULL for taxon_id instead of
		// failing the insert.
		Integer tmp = uniprotTaxId.getTaxonIdForOrganism(organism);
		if (tmp == null)
			insertPathway.setNull(6, Types.INTEGER);
		else
			insertPathway.setInt(6, tmp);
		if (lastUpdate != null)
			insertPathway.setDate(7, new java.sql.Date(lastUpdate.getTime()));
		else
			insertPathway.setNull(7, Types.DATE);
		// The boolean is stored as an integer, 1 for PPI pathways and 0 otherwise.
		if (isPPI)
			insertPathway.setInt(8, 1);
		else
			insertPathway.setInt(8, 0);
		insertPathway.executeUpdate();
	}

	private void insertMolecule(String name, String shortName,
			String organism, String primaryUniprotId, String cellularLocation,
			MOLECULE_TYPE type) throws SQLException {
		// The type is stored by enum ordinal, so the order of MOLECULE_TYPE constants defines the
		// stored type_id values.
		insertMolecule.setInt(1, type.ordinal());
		insertMolecule.setString(2, name);
		insertMolecule.setString(3, shortName);
		if (primaryUniprotId == null)
			insertMolecule.setNull(4, Types.VARCHAR);
		else
			insertMolecule.setString(4, primaryUniprotId);
		Integer tmp = uniprotTaxId.getTaxonIdForOrganism(organism);
		if (tmp == null)
			insertMolecule.setNull(5, Types.INTEGER);
		else
			insertMolecule.setInt(5, tmp);
		insertMolecule.setString(6, cellularLocation);
		insertMolecule.executeUpdate();
	}

	private void insertSequenceAndChromosomalLocation(int vertexId,
			String sequence, String chromosomalLocation) throws SQLException {
		// Both values may hold several entries separated by single spaces; each entry becomes its
		// own row, e.g. "ACDE FGH" gives two sequence rows for the same molecule.
		if (sequence != null)
			for (String seq : sequence.split(" ")) {
				insertSequence.setInt(1, vertexId);
				insertSequence.setString(2, seq);
				insertSequence.executeUpdate();
			}
		if (chromosomalLocation != null)
			for (String chrom : chromosomalLocation.split(" ")) {
				insertChromosomalLocation.setInt(1, vertexId);
				insertChromosomalLocation.setString(2, chrom);
				insertChromosomalLocation.executeUpdate();
			}
	}

	private void insertSynonym(int vertexId, String synonym)
			throws SQLException {
		insertSynonym.setInt(1, vertexId);
		insertSynonym.setString(2, synonym);
		insertSynonym.executeUpdate();
	}

	private void insertComplex(int vertexId, int complexPartId)
			throws SQLException {
		insertComplex.setInt(1, vertexId);
		insertComplex.setInt(2, complexPartId);
		insertComplex.executeUpdate();
	}

	private void insertEdge(int interactionId, int pathwayId, DB_ID dbId,
			int vertex1, int vertex2) throws SQLException {
		insertEdge.setInt(1, interactionId);
		insertEdge.setInt(2, pathwayId);
		insertEdge.setInt(3, dbId.ordinal());
		insertEdge.setInt(4, vertex1);
		insertEdge.setInt(5, vertex2);
		insertEdge.executeUpdate();
	}

	private void insertExternalRef(int vertexId, String db, String id)
			throws SQLException {
		insertReference.setInt(1, vertexId);
		insertReference.setString(2, db);
		insertReference.setString(3, id);
		insertReference.executeUpdate();
	}

	private void insertInteraction(int id, String name, String shortName,
			String type, int direction, int pathwayId, DB_ID dbId)
			throws SQLException {
		insertInteraction.setInt(1, id);
		insertInteraction.setString(2, name);
		insertInteraction.setString(3, shortName);
		insertInteraction.setString(4, type);
		insertInteraction.setInt(5, direction);
		insertInteraction.setInt(6, pathwayId);
		insertInteraction.setInt(7, dbId.ordinal());
		insertInteraction.executeUpdate();
	}

	private void insertInterconnection(int pathwayId, DB_ID dbId,
			String connectedPathwayName, Integer intermediateId)
			throws SQLException {
		insertInterconnection.setInt(1, pathwayId);
		insertInterconnection.setInt(2, dbId.ordinal());
		insertInterconnection.setString(3, connectedPathwayName);
		if (intermediateId == null)
			insertInterconnection.setNull(4, Types.INTEGER);
		else
			insertInterconnection.setInt(4, intermediateId);
		insertInterconnection.executeUpdate();
	}

	private void insertMoleculePathwayRelation(int moleculeId, int pathwayId,
			DB_ID dbId) throws SQLException {
		insertMoleculePathwayRelation.setInt(1, moleculeId);
		insertMoleculePathwayRelation.setInt(2, pathwayId);
		insertMoleculePathwayRelation.setInt(3, dbId.ordinal());
		insertMoleculePathwayRelation.executeUpdate();
	}

	/**
	 * Stores new taxon ids in the database.
	 * 
	 * @throws Exception
	 */
	public synchronized void storeNewTaxonIds() throws Exception {
		// Hands the taxon ids gathered during loading to the taxon plugin, which writes them to
		// the database.
		uniprotTaxId.loadNewTaxonIdsForOrganismsIntoDb();
	}

	/**
	 * Deletes data from the database for given db_source.
	 * 
	 * @param dbSource
	 * @throws SQLException
	 */
	public synchronized void deleteDataFromTables(DB_ID dbSource)
			throws SQLException {

		// Uses the shared connection, so establishConnection must already have been called.
		Statement stmt = this.connection.createStatement();
		for (String table : Arrays.asList(new String[] { "pathway",
				"interconnection", "interaction", "edge" })) {
			StringBuilder sqlCommand = new StringBuilder();
			sqlCommand.append("DELETE FROM ");
			sqlCommand.append(table);
			// A null source drops the WHERE clause, so every row of these tables is deleted.
			if (dbSource != null) {
				sqlCommand.append(" WHERE db_source_id = ");
				sqlCommand.append(dbSource.ordinal());
			}
			stmt.executeUpdate(sqlCommand.toString());
		}

		// collect molecules that belong to this source only
		String ids = null;
		if (dbSource != null) {
			// Groups the relations per molecule and source, then counts the sources per molecule,
			// keeping molecules whose only source is this one: a molecule used by sources 2 and 3
			// counts 2 and survives, one used only by source 3 is returned when this source's
			// ordinal is 3.
			ResultSet rs = stmt
					.executeQuery("select molecule_id from (select molecule_id, "
							+ "db_source_id, count(*) as count from (select * "
							+ "from molecule_pathway_relation group by "
							+ "molecule_id, db_source_id) as tmp group by "
							+ "molecule_id) as tmp2 where tmp2.count = 1 and "
							+ "db_source_id = " + dbSource.ordinal());
			// Builds a comma list, e.g. rows 4 and 9 give "4, 9, ", trimmed to "4, 9"; with no
			// rows ids stays null.
			StringBuilder sb = new StringBuilder();
			while (rs.next()) {
				sb.append(rs.getInt(1));
				sb.append(", ");
			}
			if (sb.length() != 0)
				ids = sb.substring(0, sb.length() - 2);
		}
		// With a source but no molecules of its own, the molecule tables are left alone; with no
		// source they are emptied completely.
		if ((ids != null && dbSource != null) || (dbSource == null)) {

			for (String table : Arrays.asList(new String[] { "molecule",
					"chromosomal_location", "sequence", "complex", "reference",
					"synonym", "interpro_rel", "go_rel", "go_rel_evidence",
					"reactome_rel" })) {
				StringBuilder sqlCommand = new StringBuilder();
				sqlCommand.append("DELETE ");
				sqlCommand.append("FROM ");
				sqlCommand.append(table);
				if (dbSource != null) {
					// The molecule table is matched on id and every other table on molecule_id.
					sqlCommand.append(" WHERE ");
					// The molecule table is keyed by id, the annotation tables and the rest by
					// molecule_id.
					if (table.equals("molecule"))
						sqlCommand.append("id ");
					else if (table.equals("interpro_rel")
							|| table.equals("go_rel")
							|| table.equals("go_rel_evidence")
							|| table.equals("reactome_rel"))
						sqlCommand.append("molecule_id ");
					else
						sqlCommand.append("molecule_id ");
					sqlCommand.append("IN (");
					sqlCommand.append(ids);
					sqlCommand.append(" )");
				}
				stmt.executeUpdate(sqlCommand.toString());
			}
		}
		// Runs last because the query above reads molecule_pathway_relation to find the molecules
		// to delete.
		StringBuilder sqlCommand = new StringBuilder();
		sqlCommand.append("DELETE FROM ");
		sqlCommand.append("molecule_pathway_relation");
		if (dbSource != null) {
			sqlCommand.append(" WHERE db_source_id = ");
			sqlCommand.append(dbSource.ordinal());
		}
		stmt.executeUpdate(sqlCommand.toString());
		stmt.close();
	}

}
