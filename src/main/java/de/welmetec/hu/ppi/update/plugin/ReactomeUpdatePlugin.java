/*
 * Loads a tab-separated file that maps UniProt ids to Reactome pathway ids and names into two
 * tables: reactome gets one row per distinct pathway id and uniprot_reactome one row per line.
 * runUpdate opens the connection, downloads the file and calls loadDatasets. That method first
 * counts the lines for progress and the stored dataCount property, then rereads the file and
 * batch-inserts both tables. Whether there is an update is judged by a hash of the online file.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.log4j.Logger;

public final class ReactomeUpdatePlugin extends AbstractUpdatePlugin {

	private static final String REACTOME = "reactome";
	private static final String UNIPROT_REACTOME = "uniprot_reactome";

	/**
	 * Indexes into taskDescriptions, passed to startTask.
	 */
	private static final int DOWNLOADING = 0;
	private static final int LOADING_DATASETS = 1;

	/**
	 * Line count from countDatasets, used as the progress total while loading.
	 */
	private int countedDatasets = 0;

	private File target;
	private static UpdatePlugin instance;
	
	private String url = "http://www.reactome.org/download/current/uniprot_2_pathways.stid.txt";

	private ReactomeUpdatePlugin() throws Exception {

		tableNames = new String[] { REACTOME };
		taskCount = 2;
		taskDescriptions = new String[] { "Downloading data file ...",
				"Loading data into database..." };

		pluginName = "Reactome";

		description = "This plugin updates Reactome data. Reactome is a free, online, open-source, curated resource of core pathways and reactions in human biology. [...] The curated human data are used to infer orthologous events in 22 non-human species including mouse, rat, chicken, puffer fish, worm, fly, yeast, two plants and E.coli.";

		log = Logger.getLogger(ReactomeUpdatePlugin.class);
		
		checkForUpdates();
	}

	public static UpdatePlugin getInstance() throws Exception {
		if (instance == null)
			instance = new ReactomeUpdatePlugin();
		return instance;
	}

	/**
	 * Reports an update only when the given file does not exist yet.
	 */
	public boolean isUpdateAvailable(File targetfile) {

		if (targetfile.exists())
			return false;
		else
			return true;
	}

	@Override
	public void runUpdate() throws SQLException {

		if (!isInterrupted) {

			openDatabaseConnection();
			// Autocommit is off before any insert, so rows are not committed one at a time.
			connection.setAutoCommit(false);
			startTask(DOWNLOADING);
			setTargetDirectoryToTmp();

			target = download(url);
		}

		if (!isInterrupted) {

			startTask(LOADING_DATASETS);
			loadDatasets();
		}
	}

	private void loadDatasets() {

		try {
			// The counting pass reads the whole file, so openReader opens it again for the insert
			// pass.
			countDatasets();
			openReader(target);

			clearTables(UNIPROT_REACTOME, REACTOME);

			PreparedStatement insertReactome = connection
					.prepareStatement("INSERT INTO " + REACTOME
							+ " VALUES (?,?)");
			PreparedStatement insertUniprotReactome = connection
					.prepareStatement("INSERT INTO " + UNIPROT_REACTOME
							+ " VALUES (?, ?)");

			// Pathway ids already queued, so each id goes into reactome once even when many
			// UniProt lines share it.
			HashSet<String> reacts = new HashSet<String>();
			int insertedDatasets = 0;

			setCounterFinish(countedDatasets);

			String line;
			while ((line = reader.readLine()) != null && !isInterrupted) {

				// Columns are UniProt id, pathway id and name; a line with fewer than three fields
				// throws, which ends in the RuntimeException below.
				String[] items = line.split("\\t");

				String uniprotId = items[0];
				String reactomeId = items[1];
				String pathwayName = items[2];

				if (!reacts.contains(reactomeId)) {
					reacts.add(reactomeId);
					insertReactome.setString(1, reactomeId);
					insertReactome.setString(2, pathwayName);
					insertReactome.addBatch();
					insertedDatasets++;
				}

				insertUniprotReactome.setString(1, uniprotId);
				insertUniprotReactome.setString(2, reactomeId);
				insertUniprotReactome.addBatch();
				insertedDatasets++;

				// insertedDatasets counts statements in both batches and can grow by two per line,
				// so a multiple may be skipped: with a batch size of 100 it can go from 99 to 101,
				// and the flush waits for the next exact multiple.
				if (insertedDatasets % getBatchSize() == 0) {
					insertReactome.executeBatch();
					insertUniprotReactome.executeBatch();
				}

				incrementCounter();
			}

			// Sends whatever remains in both batches after the last line.
			insertReactome.executeBatch();
			insertUniprotReactome.executeBatch();
			insertReactome.close();

		} catch (Exception e) {
			log.error(e);
			// Any failure is passed on to the caller as a failed update.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Progress starts with the count stored by the previous run, or 0 if none is stored or it is
	 * not a number. The line count is stored even after a read error, in which case it is only
	 * partial.
	 */
	private void countDatasets() {

		try {

			openReader(target);

			int oldCount = 0;
			try {
				oldCount = Integer.parseInt(getProperty("dataCount"));
			} catch (Exception e) {
			}

			setCounterFinish(oldCount);

			countedDatasets = 0;

			String line = reader.readLine();
			while (line != null && !isInterrupted) {
				countedDatasets++;
				incrementCounter();
				line = reader.readLine();
			}

		} catch (IOException e) {
			log.error(e);
		}

		setProperty("dataCount", Integer.toString(countedDatasets));
	}

	@Override
	public UpdatePlugin.UpdateType getType() {
		return UpdatePlugin.UpdateType.META_DATA;
	}

	@Override
	protected int getCurrentUpdateHash() throws Exception {
		// The hash is computed from the same online file that runUpdate downloads.
		return computeHashCodeFromOnlineFiles(Arrays.asList(new String[]{url}));
	}
}
