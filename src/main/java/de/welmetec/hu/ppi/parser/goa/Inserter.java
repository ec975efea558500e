/*
 * Loads GO annotations into the database. A map from external ids to molecule ids is fetched
 * first; perform then parses a stream and batches one insert for each line whose database id is in
 * the map. Batches run every 100000 annotations and once more after a successful parse. Counters
 * persist across perform calls on one instance.
 */
package de.welmetec.hu.ppi.parser.goa;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.wbi.common.io.IO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class Inserter {

	/**
	 * Maps each foreign key of one foreign database to the id of the molecule sharing its UniProt
	 * id.
	 */
	private static final String SQL_SELECT_FOREIGN_IDS = // PRIMARY_UNIPROT_ID
	"select l.foreign_key, m.id from molecule m, lookup_mapping l where m.primary_uniprot_id = l.uniprot_id and l.foreign_db = ?";

	private static final String SQL_SELECT_MOLECULES = // PRIMARY_UNIPROT_ID
	"select distinct m.primary_uniprot_id, m.id from molecule m";

	/**
	 * Parameter order is GO id, molecule id, type, source ordinal.
	 */
	public static final String SQL_INSERT_ANNOTATIONS = "insert ignore into go_rel_evidence_add values (?, ?, ?, ?)";

	private int count;
	private PreparedStatement selectForeignIds;
	private PreparedStatement selectMolecules;
	private PreparedStatement insertAnnotations;
	private int currentLineNumber;
	private GoAnnotationParser parser;
	private boolean skipInsert = false;

	public Inserter(Connection connection) throws SQLException {
		selectForeignIds = connection.prepareStatement(SQL_SELECT_FOREIGN_IDS);
		selectMolecules = connection.prepareStatement(SQL_SELECT_MOLECULES);
		insertAnnotations = connection.prepareStatement(SQL_INSERT_ANNOTATIONS);
	}

	public Map<String, Integer> fetchForeignIds(String dbName, int limit)
			throws SQLException {
		selectForeignIds.setString(1, dbName);
		return toStringIntegerMap(selectForeignIds, limit);
	}

	public Map<String, Integer> fetchForeignIds(String dbName)
			throws SQLException {
		return fetchForeignIds(dbName, Integer.MAX_VALUE);
	}

	/**
	 * Reads rows until they run out or limit rows were read. A repeated key keeps its last value,
	 * so a limit of 3 can give fewer than 3 entries; a limit of 0 gives an empty map.
	 */
	public Map<String, Integer> toStringIntegerMap(PreparedStatement statement,
			int limit) throws SQLException {
		Map<String, Integer> output = new HashMap<String, Integer>(1000);
		ResultSet result = statement.executeQuery();
		while (result.next() && limit > 0) {
			String uniprotId = result.getString(1);
			int moleculeId = result.getInt(2);
			output.put(uniprotId, moleculeId);
			limit--;
		}
		return output;
	}

	public Map<String, Integer> fetchMolecules(int limit) throws SQLException {
		return toStringIntegerMap(selectMolecules, limit);
	}

	public Map<String, Integer> fetchMolecules() throws SQLException {
		return toStringIntegerMap(selectMolecules, Integer.MAX_VALUE);
	}

	/**
	 * GoaHuman and GoaUniProt map through molecules' primary UniProt ids; any other source uses
	 * lookup_mapping rows whose foreign_db equals dbId.toString().
	 */
	public Map<String, Integer> getIdMapping(PpiConstants.DB_ID dbId, int limit)
			throws SQLException {
		Map<String, Integer> idMapping = null;
		if (dbId == PpiConstants.DB_ID.GoaHuman || dbId == PpiConstants.DB_ID.GoaUniProt) {
			idMapping = fetchMolecules(limit);
		} else {
			idMapping = fetchForeignIds(dbId.toString(), limit);
		}
		return idMapping;
	}

	public Map<String, Integer> getIdMapping(String dbName) throws SQLException {
		Map<String, Integer> idMapping = null;
		if ("GoaHuman".equals(dbName) || "GoaUniProt".equals(dbName)) {
			idMapping = fetchMolecules();
		} else {
			idMapping = fetchForeignIds(dbName);
		}
		return idMapping;
	}

	public void perform(InputStream stream, final Map<String, Integer> idMapping, final String source, int limit)
			throws IOException, SQLException {

		System.out.println("Potential proteins: " + idMapping.keySet().size());

		parser = new GoAnnotationParser();
		// The listener cannot throw checked exceptions, so the first failure is kept here and
		// later ones are dropped.
		final Exception[] failure = new Exception[1];
		GoAnnotationListener goAnnotationParser = new GoAnnotationListener() {
			@Override
			public void handleGoAnnotation(String id, String goId, String type) {
				// Ids missing from idMapping are skipped and not counted.
				Integer moleculeId = idMapping.get(id);
				if (moleculeId != null) {
					try {
						insertAnnotation(goId, moleculeId, type, source);
					} catch (Exception e) {
						if (failure[0] == null) {
							failure[0] = e;
						}
					}
				}
			}

		};
		parser.setGoAnnotationHandler(goAnnotationParser);

		parser.parse(stream);
		currentLineNumber += parser.getCurrentLineNumber();
		// Parsing runs to the end even after a failure. The stored exception is rethrown here,
		// wrapped unless it is SQL or runtime, and finish is then skipped.
		if (failure[0] instanceof SQLException) {
			throw (SQLException) failure[0];
		} else if (failure[0] instanceof RuntimeException) {
			throw (RuntimeException) failure[0];
		} else if (failure[0] != null) {
			throw new SQLException(failure[0]);
		}
		finish();
	}

	private void insertAnnotation(String goId, int id, String type,
			String source) throws SQLException {
		insertAnnotations.setString(1, goId);
		insertAnnotations.setInt(2, id);
		insertAnnotations.setString(3, type);
		// source must name a DB_ID constant or valueOf throws. The ordinal is stored, so
		// reordering the enum changes what stored rows mean.
		insertAnnotations.setInt(4, PpiConstants.DB_ID.valueOf(source).ordinal());
		// In skip mode the statement is printed rather than batched, yet count still rises.
		if (skipInsert)
			System.out.println(insertAnnotations);
		else
			insertAnnotations.addBatch();
		count++;
		// Runs at counts 100000, 200000 and so on; finish sends the rest.
		if (count % 100000 == 0) {
			int[] executeBatch = insertAnnotations.executeBatch();
			int sum = 0;
			for (int i : executeBatch) {
				sum += i;
			}
		}
	}

	public void finish() throws SQLException {
		insertAnnotations.executeBatch();
	}

	public int getCount() {
		return count;
	}

	/**
	 * Demo printing every annotation of a fixed file. Parsing runs on a second, non-daemon thread,
	 * so the JVM keeps running after main's sleep until parsing ends.
	 */
	public static void main(String[] args) throws SQLException, IOException,
			InterruptedException {
		GoAnnotationParser parser = new GoAnnotationParser();
		parser.setGoAnnotationHandler(new GoAnnotationListener() {
			@Override
			public void handleGoAnnotation(String databaseId, String goId,
					String type) {
				System.out.format("Database: %s, Go: %s, Type: %s\n",
						databaseId, goId, type);
			}
		});
		String file = "/tmp/ppiuser/goa/gene_association.goa_uniprot.gz";
		final BufferedReader reader = IO.read(file);
		Thread t = new Thread() {
			public void run() {
				try {
					parser.parse(reader);
				} catch (IOException ignored) {
				}
			}
		};
		t.start();
		Thread.sleep(4000);
	}

	public void skipInsert(boolean skip) {
		this.skipInsert = skip;
	}

	public void perform(InputStream stream, Map<String, Integer> idMapping, String source)
			throws IOException, SQLException {
		perform(stream, idMapping, source, Integer.MAX_VALUE);
	}

	/**
	 * Adds the lines read by the current or last parser to the total of completed calls.
	 */
	public int getCurrentLineNumber() {
		return currentLineNumber + (parser == null ? 0 : parser.getCurrentLineNumber());
	}

	public void interrupt() {
		if (parser != null) {
			parser.interruptParsing();
		}
	}
	
}
