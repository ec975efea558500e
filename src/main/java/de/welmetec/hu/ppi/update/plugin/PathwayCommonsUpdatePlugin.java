/*
 * Updates pathway data from six Pathway Commons source databases, each with a snapshot page URL, a
 * parser prefix flag and a text to search for on the sources page. The constructor fills the
 * settings maps and starts a background thread that fetches each source's current date, compares
 * it with the stored timestamp and then releases the dateFetched latch. runUpdate waits on that
 * latch, then for each source clears its tables, scrapes the snapshot page for .owl files and
 * their dates, downloads, unzips, parses and loads each file, and finally stores the date.
 * searchString and searchSubDb carry the current source from the checker thread into
 * getUpdateDate, so they must be set before each call.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.PpiConstants.DB_ID;
import de.welmetec.hu.ppi.parser.FileParsingException;
import de.welmetec.hu.ppi.parser.PathwayAbsentParser;
import de.welmetec.hu.ppi.parser.PathwayParser;
import de.welmetec.hu.ppi.parser.PathwayStepAbsentParser;
import de.welmetec.hu.ppi.tool.Extract;
import de.welmetec.hu.ppi.tool.StringTransformationMethods;
import de.welmetec.hu.ppi.tool.WebSiteParsingException;
import de.welmetec.hu.ppi.tool.WebSiteTools;
import de.welmetec.hu.ppi.update.AbstractPathwayUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class PathwayCommonsUpdatePlugin extends AbstractPathwayUpdatePlugin {

	/**
	 * Created on the first getInstance call.
	 */
	private static UpdatePlugin instance = null;

	/**
	 * Property keys for the last stored update date of each source; dbUpdateKey maps each DB_ID to
	 * one of them.
	 */
	public static final String KEY_LAST_UPDATE_BIOGRID = "Biogrid.latestUpdate";
	public static final String KEY_LAST_UPDATE_CANCERCELLMAP = "Cancercellmap.latestUpdate";
	public static final String KEY_LAST_UPDATE_HPRD = "Hrpd.latestUpdate";
	public static final String KEY_LAST_UPDATE_IMID = "Imid.latestUpdate";
	public static final String KEY_LAST_UPDATE_INTACT = "Intact.latestUpdate";
	public static final String KEY_LAST_UPDATE_MINT = "Mint.latestUpdate";

	/**
	 * Per-source settings and fetched status; as a HashMap it is iterated in no fixed order.
	 */
	private Map<DB_ID, DatabaseInfo> dbInfo;
	private Map<DB_ID, String> dbUpdateKey;
	/**
	 * Used as the scanner delimiter, so each token ends just before an ".owl" file name ending.
	 */
	private Pattern owl = Pattern.compile("\\.owl");
	/**
	 * Matches the markup just before a file's source id; its matched text is 24 characters long,
	 * which createLinks strips again.
	 */
	private Pattern idValue = Pattern.compile("name='source_id'\\svalue='",
			Pattern.CASE_INSENSITIVE);
	/**
	 * Written by the checker thread right before each getUpdateDate call, since the overridden
	 * method takes no arguments.
	 */
	private String searchString;
	private DB_ID searchSubDb;

	private Logger log = Logger.getLogger(PathwayCommonsUpdatePlugin.class);

	private PathwayCommonsUpdatePlugin() throws Exception {

		pluginName = "Pathway Commons Pathways";
		description = "This plugin updates the Pathway Commons data. Pathway Commons is a convenient point of access to biological pathway information collected from public pathway databases, which you can browse or search.";

		dbInfo = new HashMap<DB_ID, PathwayCommonsUpdatePlugin.DatabaseInfo>();
		// The boolean becomes DatabaseInfo.prefix and is later handed to PathwayStepAbsentParser;
		// the string is searched for on the sources page to find the date.
		dbInfo.put(
				DB_ID.PATHWAY_COMMONS_CANCERCELLMAP,
				new DatabaseInfo(
						"http://www.pathwaycommons.org/pc/dbSnapshot.do?snapshot_id=8",
						false, "Cancer Cell Map, Release:"));
		dbInfo.put(
				DB_ID.PATHWAY_COMMONS_HPRD,
				new DatabaseInfo(
						"http://www.pathwaycommons.org/pc/dbSnapshot.do?snapshot_id=4",
						true, "HPRD"));

		dbInfo.put(
				DB_ID.PATHWAY_COMMONS_INTACT,
				new DatabaseInfo(
						"http://www.pathwaycommons.org/pc/dbSnapshot.do?snapshot_id=2",
						true, "IntAct"));
		dbInfo.put(
				DB_ID.PATHWAY_COMMONS_MINT,
				new DatabaseInfo(
						"http://www.pathwaycommons.org/pc/dbSnapshot.do?snapshot_id=3",
						true, "MINT"));
		dbInfo.put(
				DB_ID.PATHWAY_COMMONS_BIOGRID,
				new DatabaseInfo(
						"http://www.pathwaycommons.org/pc/dbSnapshot.do?snapshot_id=9",
						true, "BioGRID, Release:"));
		dbInfo.put(
				DB_ID.PATHWAY_COMMONS_IMID,
				new DatabaseInfo(
						"http://www.pathwaycommons.org/pc/dbSnapshot.do?snapshot_id=10",
						true, "IMID, Release:"));

		dbUpdateKey = new HashMap<DB_ID, String>();
		dbUpdateKey.put(DB_ID.PATHWAY_COMMONS_CANCERCELLMAP,
				KEY_LAST_UPDATE_CANCERCELLMAP);
		dbUpdateKey.put(DB_ID.PATHWAY_COMMONS_HPRD, KEY_LAST_UPDATE_HPRD);
		dbUpdateKey.put(DB_ID.PATHWAY_COMMONS_INTACT, KEY_LAST_UPDATE_INTACT);
		dbUpdateKey.put(DB_ID.PATHWAY_COMMONS_MINT, KEY_LAST_UPDATE_MINT);
		dbUpdateKey
				.put(DB_ID.PATHWAY_COMMONS_BIOGRID, KEY_LAST_UPDATE_BIOGRID);
		dbUpdateKey.put(DB_ID.PATHWAY_COMMONS_IMID, KEY_LAST_UPDATE_IMID);

		// Must run after both maps are filled, because the started thread iterates dbInfo and
		// reads dbUpdateKey.
		checkForUpdates();
	}

	/**
	 * Mutable record for one source; updateDate and updateAvailable are filled in by the checker
	 * thread.
	 */
	private class DatabaseInfo {
		public String url;
		public boolean prefix;
		public Date updateDate;
		public boolean updateAvailable;
		public String updateSearchString;

		/**
		 * Creates a new {@code DatabaseInfo}.
		 */
		public DatabaseInfo(String url, boolean prefix, String updateSearchString) {
			this.url = url;
			this.prefix = prefix;
			this.updateSearchString = updateSearchString;
		}
	}

	/**
	 * One downloadable file from a snapshot page, with its name text and the date parsed from the
	 * same table row.
	 */
	private class SubDatabaseInfo {

		public String url;
		public String name;
		public Date date;

		/**
		 * Creates a new {@code SubDatabaseInfo}.
		 */
		public SubDatabaseInfo(String url, String name, Date date) {
			this.url = url;
			this.name = name;
			this.date = date;
		}

	}

	/**
	 * Constructing the instance starts the background date check.
	 */
	public static UpdatePlugin getInstance() throws Exception {
		if (instance == null)
			instance = new PathwayCommonsUpdatePlugin();
		return instance;
	}

	@Override
	protected void runUpdate() throws Exception {

		// Wait until the update dates have been determined.
		dateFetched.await();

		try {
			// This scrapes every snapshot page once more; on any failure 10 is used so progress
			// still has a total.
			taskCount = estimateTaskCount();
			log.info(String.format("%d number of files found.", taskCount));
		} catch (Exception e) {
			log.error("", e);
			taskCount = 10;
		}

		for (DB_ID dbId : dbInfo.keySet()) {

			if (isInterrupted) {
				return;
			}

			// The source's old rows are deleted and the source re-registered before any of its
			// files is downloaded.
			db = StorePathwaysInDB.getInstance();
			db.establishConnection();
			db.deleteDataFromTables(dbId);
			db.addSourceToDB(dbId);
			db.closeConnection();

			List<SubDatabaseInfo> links = createLinks(dbId, dbInfo.get(dbId).url);

			// One temporary folder per source, such as
			// PathwayCommonsUpdatePlugin/PATHWAY_COMMONS_HPRD.
			File dir = setTargetDirectoryToTmp(getClass().getSimpleName()
					+ File.separatorChar + dbId.name());
			if (!dir.exists()) {
				log.error("Temporary directory for extracting biocyc xml files could not be created.");
				throw new IOException(
						"Temporary directory for extracting biocyc xml files could not be created.");
			}

			for (SubDatabaseInfo subDatabaseInfo : links) {

				if (!isInterrupted) {

					startNextTask();
					setTaskDescription("Downloading");
					target = download(subDatabaseInfo.url);
					String file = target.getAbsolutePath();
					// Drops the last three characters, the length of ".gz", so "x.owl.gz" becomes
					// "x.owl".
					String extractedFile = file.substring(0, file.length() - 3);

					Extract.extractGZipFile(file, extractedFile);

					setTaskDescription("Parsing data");

					// Parsing tries the step-absent parser with the source's prefix flag first;
					// only a "No pathway found" error switches to PathwayAbsentParser, and any
					// other parse error ends the update.
					PathwayParser parser = new PathwayStepAbsentParser(
							dbInfo.get(dbId).prefix);

					try {
						log.trace("Extracted file: " + extractedFile);
						((PathwayStepAbsentParser) parser)
								.parseFile(extractedFile);
					} catch (FileParsingException e) {
						if (e.getMessage().equals("No pathway found")) {
							parser = new PathwayAbsentParser(true);
							parser.parseFile(extractedFile);
						} else {
							throw e;
						}
					}

					// Loading is the second task for each file, which matches the factor of two in
					// estimateTaskCount.
					startNextTask("Loading Data");

					db.establishConnection();

					setCounterFinish(parser.getPathwaysSize());

					// uniquePathwayId keeps increasing across files and sources, so every pathway
					// loaded in one run gets its own id.
					for (int i = 0; i < parser.getPathwaysSize()
							&& !isInterrupted; i++) {
						db.loadPathwayIntoDb(parser.getPathway(i),
								uniquePathwayId++, subDatabaseInfo.date, dbId);
						incrementCounter();
					}

					db.closeConnection();
					db.storeNewTaxonIds();

				}
			}

			// The stored timestamp is the date fetched at startup and is written only when the
			// loop over links was not interrupted.
			if (!isInterrupted) {
				setUpdateTime(dbUpdateKey.get(dbId), dbInfo.get(dbId).updateDate);
			}
		}
	}

	/**
	 * Sums the files of the sources flagged as updated and doubles it for the download and loading
	 * task of each file; two such sources with 4 files each give 16.
	 */
	public int estimateTaskCount() throws WebSiteParsingException,
			FileParsingException, InterruptedException, ParseException {

		int value = 0;

		for (DB_ID dbId : dbInfo.keySet()) {
			if (dbInfo.get(dbId).updateAvailable) {
				value += createLinks(dbId, dbInfo.get(dbId).url).size();
			}
		}
		return value * 2;
	}

	/**
	 * Walks the snapshot HTML by switching the scanner's delimiter: the text before each ".owl"
	 * ends with the name cell, two cells are skipped, the third is read as the date, and the id
	 * follows the idValue markup.
	 */
	private List<SubDatabaseInfo> createLinks(DB_ID dbId, String url)
			throws WebSiteParsingException, InterruptedException,
			FileParsingException, ParseException {

		List<SubDatabaseInfo> links;

		WebSiteTools webTool = new WebSiteTools(10000);
		Scanner scanner = webTool.tryToLoadWebSite(url, dbId.name());
		scanner.useDelimiter(owl);
		// A page without any ".owl" text counts as a parsing failure.
		if (!scanner.hasNext())
			throw new FileParsingException("No *.owl file found");

		links = new ArrayList<SubDatabaseInfo>();
		while (scanner.hasNext()) {
			String tmp = scanner.next();
			int position = tmp.lastIndexOf("<td>");

			// Chunks without a "<td>", such as the tail after the last file, are skipped.
			if (position != -1) {
				String name = tmp.substring(position + 4).trim();
				StringTransformationMethods.processToNextDelimiter(
						scanner.useDelimiter("<td>"), "No date found");
				StringTransformationMethods.processToNextDelimiter(
						scanner.useDelimiter("<td>"), "No date found");
				String date = StringTransformationMethods
						.processToNextDelimiter(
								scanner.useDelimiter("</td>"), "No date found");
				// The token still starts with "<td>", so its four characters are dropped before
				// parsing, e.g. "<td>15-Mar-10" gives "15-Mar-10".
				date = date.substring(4).trim();
				StringTransformationMethods.processToNextDelimiter(
						scanner.useDelimiter(idValue),
						"Html structure changed or is faulty");
				String id = StringTransformationMethods
						.processToNextDelimiter(scanner.useDelimiter("'>"),
								"Html structure changed or is faulty");
				// Skips the 24 characters of "name='source_id' value='" that start the token.
				id = id.substring(24);

				SubDatabaseInfo subDatabaseInfo = new SubDatabaseInfo(
						"http://www.pathwaycommons.org/pc/downloadSource.do?source_id="
								+ id, name, super.parseDate("dd-MMM-yy", date,
								dbId));

				links.add(subDatabaseInfo);
			}

			// Restores the ".owl" delimiter so the next token again runs up to a file name ending.
			scanner.useDelimiter(owl);
		}

		scanner.close();

		return links;
	}

	@Override
	protected Date getUpdateDate() {
		try {
			log.trace("trying to get update date");
			return determineDate(searchString,
					"http://www.pathwaycommons.org/pc/dbSources.do",
					searchSubDb, "dd-MMM-yy", 0);
		} catch (Exception e) {
			log.error("", e);
		}
		return null;
	}

	@Override
	protected void checkForUpdates() {
		(new Thread(new Runnable() {

			@Override
			public void run() {

				try {
				for (DB_ID dbId : dbInfo.keySet()) {
					DatabaseInfo info = dbInfo.get(dbId);
					// Both fields must be set before getUpdateDate, which reads them.
					searchString = info.updateSearchString;
					searchSubDb = dbId;

					info.updateDate = getUpdateDate();
					Date lastUpdateDate = getUpdateTime(dbUpdateKey.get(dbId));

					// No update if a date is stored and either the online date is unknown or the
					// stored date is not earlier. A stored 01-Jan-10 against an online 01-Jan-10
					// gives no update, against 02-Jan-10 an update; no stored date always gives
					// one.
					if (lastUpdateDate != null
							&& (info.updateDate == null || !lastUpdateDate
									.before(info.updateDate))) {
						info.updateAvailable = false;

					} else {
						info.updateAvailable = true;
						// Set as soon as any one source needs an update.
						isUpdateAvailable = true;
					}

				}
				} finally {
				// Released after every source has been checked, in a finally block, so an
				// exception above still frees runUpdate.
				dateFetched.countDown();
				}
			}
		})).start();
	}
}
