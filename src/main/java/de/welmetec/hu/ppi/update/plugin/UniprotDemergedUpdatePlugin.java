package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.net.StreamSource;
import de.welmetec.hu.ppi.net.StreamSourceFactory;
import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePluginException;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * 
 * This class checks for new Uniprot demerged entries and updates our Uniprot
 * demerged reference data.
 * 
 */
public final class UniprotDemergedUpdatePlugin extends AbstractUpdatePlugin {

	/** Represents the only task. */
	private static final int LOADING_DATASETS = 0;

	/** Counts the number of parsed datasets from Uniprot. */
	private int countedDatasets = 0;

	/** Counts the number of inserted datasets. */
	private int insertedDatasets = 0;

	/** Singleton instance. */
	private static UpdatePlugin instance;

	/** Name of table containing demerged information. */
	private static final String LOOKUP_UNIPROT_DEMERGED = "lookup_uniprot_demerged";

	/** SQL query for inserting demerged and current Uniprot identifiers. */
	private static final String SQL_INSERT_UNIPROT_DEMERGED = "INSERT INTO "
			+ LOOKUP_UNIPROT_DEMERGED + " VALUES (?,?)";
	
	public static final String url = "http://www.uniprot.org/uniprot/?query=active:no&compress=yes&format=tab&columns=id,entry%20name,reviewed,protein%20names,genes,organism,length";

	/** Creates a new <tt>UniprotDemergedUpdatePlugin</tt>. */
	private UniprotDemergedUpdatePlugin() throws Exception {
		taskCount = 1;
		taskDescriptions = new String[] { "Loading new data into database" };
		pluginName = "Uniprot Demerged";
		description = "This plugin updates Uniprot reference data used for checking "
				+ "'demerged' uniprot entries.";
		log = Logger.getLogger(UniprotDemergedUpdatePlugin.class);

		checkForUpdates();
	}

	/**
	 * Returns a new <tt>UniprotDemergedUpdatePlugin</tt> object.
	 * 
	 * @throws Exception
	 *             If creating a <tt>UniprotDemergedUpdatePlugin</tt> object
	 *             fails.
	 */
	public static UpdatePlugin getInstance() throws Exception {
		if (instance == null) {
			instance = new UniprotDemergedUpdatePlugin();
		}
		return instance;
	}

	public boolean isUpdateAvailable(File targetfile) {
		if (targetfile.exists()) {
			return false;
		}
		return true;

	}

	@Override
	public void reset() throws UpdatePluginException {
		super.reset();
		countedDatasets = 0;
		insertedDatasets = 0;
	}

	@Override
	public void runUpdate() throws SQLException, IOException {
		if (!isInterrupted) {
			startTask(LOADING_DATASETS);

			String value = getProperty("dataCount");
			
			// Fallback total for the progress counter when no previous "dataCount" property exists
			// or it is not a number.
			int valueInt = 1721624;
			try {
				valueInt = Integer.parseInt(value);
			} catch (Exception e) {
				
			}
			setCounterFinish(valueInt);

			StreamSource source = StreamSourceFactory
					.getStreamSourceByUrl(url);
			// The remote file is requested with compress=yes, so the stream is read as gzip.
			openGzipReader(source.getStream());
			openDatabaseConnection();
			// Inserts are batched under one transaction rather than committed row by row.
			connection.setAutoCommit(false);
			createTempTables();
			// replaces the rows of the last run (in this transaction)
			clearTables(LOOKUP_UNIPROT_DEMERGED);

			// load tables
			PreparedStatement insertDemerged = connection
					.prepareStatement(SQL_INSERT_UNIPROT_DEMERGED);

			// get first line
			String line = reader.readLine();
			while (line != null && !isInterrupted) {
				// process only lines describing demerged datasets
				countedDatasets++;
				// Lines without "Demerged" are still counted and advance the progress counter, but
				// nothing is inserted for them.
				if (line.contains("Demerged")) {
					// split old id and all new ids
					String[] oldAndNew = line
							.split("\\s+.+Demerged\\s+into\\s+");
					String oldId = oldAndNew[0];
					// Splits the new ids on a comma, " and" or a period followed by whitespace, so
					// "Q1, Q2 and Q3" gives [Q1, Q2, Q3].
					String[] newIds = oldAndNew[1].split("(,| and|\\.)\\s+");

					for (String newId : newIds) {
						// insert demerged id with matching new id
						insertDemerged.setString(1, oldId);
						insertDemerged.setString(2, newId);

						// insertedDatasets counts demerged lines, not ids, so the pending batch is
						// flushed before adding each id of a line whose count is a multiple of the
						// batch size.
						if (insertedDatasets % getBatchSize() == 0) {
							insertDemerged.executeBatch();
						}

						insertDemerged.addBatch();
					}
					insertedDatasets++;
				}
				line = reader.readLine();
				incrementCounter();
			}

			// Sends whatever is left in the final partial batch.
			insertDemerged.executeBatch();

			// update number of datasets
			if (!isInterrupted) {
				setProperty("dataCount", Integer.toString(countedDatasets));
			}
		}
	}

	@Override
	public UpdateType getType() {
		return UpdateType.LOOKUP_TABLES;
	}

	@Override
	protected int getCurrentUpdateHash() throws Exception {
		return computeHashCodeFromOnlineFiles(Arrays
				.asList(new String[] { url }));
	}
}
