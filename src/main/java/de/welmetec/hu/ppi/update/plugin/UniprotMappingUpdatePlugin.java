package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePluginException;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * An <tt>UpdatePlugin</tt> for updating reference data for ID-mapping from
 * Uniprot.
 * <p>
 * The Uniprot ID mapping is copied using a LOAD DATA query.
 */
public final class UniprotMappingUpdatePlugin extends AbstractUpdatePlugin {

	/** Name of table containing ID-mapping. */
	private static final String TABLE_LOOKUP_MAPPING = "lookup_mapping";

	/** Represents the first of a total of 4 tasks. */
	private static final int TASK_DOWNLOADING = 0;

	/** Represents the second of a total of 4 tasks. */
	private static final int TASK_EXTRACTING = 1;

	/** Represents the third of a total of 4 tasks. */
	private static final int TASK_LOADING_DATASETS = 2;

	/** Represents the fourth of a total of 4 tasks. */
	private static final int TASK_ENABLING_KEYS = 3;

	/** Uniprot download location of ID-mapping file. */
	private static final String URL_ID_MAPPING = "ftp://ftp.uniprot.org/pub/databases/uniprot/current_release/knowledgebase/idmapping/idmapping.dat.gz";

	/** Singleton instance. */
	private static UpdatePlugin instance;

	/** Property name of old import duration. */
	private static final String KEY_IMPORT_DURATION = "importDuration";

	/** Property name of old index building duration. */
	private static final String KEY_ENABLING_KEYS_DURATION = "enablingKeysDuration";

	/** Helper variable for cancelling. */
	private Statement currentStatement;

	/**
	 * Creates a new <tt>UniprotMappingUpdatePlugin</tt>.
	 * 
	 * @throws Exception
	 *             If the creation fails.
	 */
	private UniprotMappingUpdatePlugin() throws Exception {
		taskCount = 4;
		taskDescriptions = new String[] { "Downloading file...",
				"Extracting file...", "Loading datasets...", "Enable keys..." };
		pluginName = "Uniprot Id Mappings";
		description = "This plugin updates Uniprot reference data used for ID-mapping.";
		log = Logger.getLogger(UniprotMappingUpdatePlugin.class);
		tableNames = new String[]{TABLE_LOOKUP_MAPPING};

		checkForUpdates();
	}

	/**
	 * Returns a new <tt>UniprotMappingUpdatePlugin</tt> object.
	 * 
	 * @throws Exception
	 *             If creating a <tt>UniprotMappingUpdatePlugin</tt> object fails.
	 */
	public static UpdatePlugin getInstance() throws Exception {
		if (instance == null) {
			instance = new UniprotMappingUpdatePlugin();
		}
		return instance;
	}

	@Override
	public void runUpdate() throws SQLException, IOException {
		startTask(TASK_DOWNLOADING);
		File mappingFile = download(URL_ID_MAPPING);

		if (isInterrupted) {
			return;
		}

		// extract gzip file
		startTask(TASK_EXTRACTING);
		// The extracted file is placed next to the download and named after the temporary table.
		String extractedFile = mappingFile.getParent() + File.separatorChar
				+ getTempName(TABLE_LOOKUP_MAPPING);
		log.info("Extraction to " + extractedFile);
		File destination = new File(extractedFile);
		extractGZip(mappingFile, destination);

		// load datasets
		startTask(TASK_LOADING_DATASETS);
		// Keys are disabled on the temporary table inside this step, so indexes are built once in
		// enableKeys rather than per loaded row.
		loadingDatasetsNew(extractedFile);

		// enable keys
		startTask(TASK_ENABLING_KEYS);
		Connection connection = openDatabaseConnection();
		enableKeys(connection);
	}

	/**
	 * Enables keys of the lookup_mapping table. This should help to optimize on
	 * database queries.
	 * 
	 * @param connection
	 *            The database connection.
	 * @throws SQLException
	 *             If creating or closing the statement fails.
	 */
	private void enableKeys(Connection connection) throws SQLException {
		if (isInterrupted) {
			return;
		}

		long startTime = System.currentTimeMillis();
		long duration;
		try {
			// The previous index build time drives the progress estimate; without one, 1200000 ms
			// (20 minutes) is assumed.
			duration = Long.parseLong(getProperty(KEY_ENABLING_KEYS_DURATION));
		} catch (Exception e) {
			log.info("No duration information for creating index found.");
			duration = 1200000L;
		}

		setTaskDescription("Creating Index");
		deriveTaskProgressFromDuration(duration);

		Statement enableKeysStatement = connection.createStatement();
		// Stored so cancel() can close this statement from another thread while it runs.
		currentStatement = enableKeysStatement;
		try {
			enableKeysStatement.executeUpdate(String.format(
					"alter table %s enable keys",
					getTempName(TABLE_LOOKUP_MAPPING)));
		} catch (Exception e) {

		}
		enableKeysStatement.close();

		// An interrupted run does not overwrite the stored duration, so the next estimate is based
		// only on a completed build.
		if (isInterrupted) {
			return;
		}

		setProperty(KEY_ENABLING_KEYS_DURATION,
				String.valueOf(System.currentTimeMillis() - startTime));
	}

	@Override
	public UpdateType getType() {
		return UpdateType.LOOKUP_TABLES;
	}

	@Override
	protected int getCurrentUpdateHash() throws Exception {
		return computeHashCodeFromOnlineFiles(Arrays
				.asList(new String[] { URL_ID_MAPPING }));
	}

	private void loadingDatasetsNew(String extractedFile) throws SQLException {
		taskDescription = "hui";
		long oldDuration;
		try {
			oldDuration = Long.parseLong(getProperty(KEY_IMPORT_DURATION));
		} catch (Exception e) {
			log.info("No old import duration found.");
			// Without a stored import duration, 1500000 ms (25 minutes) is assumed for the
			// progress estimate.
			oldDuration = 1500000L;
		}

		setTaskDescription("Loading datasets");
		deriveTaskProgressFromDuration(oldDuration);

		Connection con = openDatabaseConnection();
		createTempTables();
		
		// Keys are disabled before loading so the bulk load does not maintain indexes row by row.
		con.createStatement().executeUpdate(String.format("alter table %s disable keys", getTempName(TABLE_LOOKUP_MAPPING)));
		
		if (isInterrupted) {
			return;
		}

		Statement loadDataStatement = connection.createStatement();
		currentStatement = loadDataStatement;
		// With IGNORE 0 LINES, the first line of the file is loaded as data.
		String sql = "LOAD DATA LOCAL INFILE '%s' INTO TABLE %s IGNORE 0 LINES";
		try {
			loadDataStatement.executeUpdate(String.format(sql, extractedFile,
					getTempName(TABLE_LOOKUP_MAPPING)));
		} catch (Exception e) {
			// run() then cancels the update, so the temp table is dropped, not adopted.
			throw e;
		}
		loadDataStatement.close();

		if (isInterrupted) {
			return;
		}

		// Duration is measured from the task start, so it includes table creation and disabling
		// keys as well as the load.
		setProperty(KEY_IMPORT_DURATION,
				Long.toString(System.currentTimeMillis() - taskStartTime));
	}

	@Override
	public void cancel() throws UpdatePluginException {
		super.cancel();

		// Closing happens on a separate thread so cancel() returns while a long LOAD DATA or ALTER
		// TABLE is still running.
		new Thread() {
			@Override
			public void run() {
				try {
					if (currentStatement != null
							&& !currentStatement.isClosed()) {
						log
								.info("Cancelling running statement...");
						// Closing the statement ends the running query. The exception this raises
						// ends a running load; while enabling keys it is swallowed, and the
						// isInterrupted checks then stop the remaining steps.
						currentStatement.close();
						currentStatement = null;
					}
				} catch (Exception ex) {
					// ignore
				}
			}
		}.start();
	}
}
