/*
 * Downloads the Reactome BioPAX zip, extracts it, clears the Reactome tables, and parses and loads
 * every .owl file it finds, with progress tracked per file. The date of the current release is
 * scraped from the download directory listing by getCurrentDate. runUpdate waits for the date
 * check to finish before it stores that date under "latestUpdate".
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.PpiConstants.DB_ID;
import de.welmetec.hu.ppi.parser.FileParsingException;
import de.welmetec.hu.ppi.parser.PathwayAbsentParser;
import de.welmetec.hu.ppi.parser.PathwayParser;
import de.welmetec.hu.ppi.tool.FileTool;
import de.welmetec.hu.ppi.tool.WebSiteParsingException;
import de.welmetec.hu.ppi.tool.WebSiteTools;
import de.welmetec.hu.ppi.update.AbstractPathwayUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

public class ReactomePathwayUpdatePlugin extends
		AbstractPathwayUpdatePlugin {

	public static final String URL_CURRENT_DATE = "http://reactome.oicr.on.ca/download/current/";
	
	private static UpdatePlugin instance = null;
	private static Logger log = Logger
			.getLogger(KeggPathwayUpdatePlugin.class);

	private final static String HTTP_FILE_LOCATION = "http://www.reactome.org/download/current/biopax.zip";

	private ReactomePathwayUpdatePlugin() throws Exception {

		pluginName = "Reactome Pathways";
		description = "This plugin updates the Reactome data. Reactome is a free, online, open-source, curated pathway database encompassing many areas of human biology.";
		
		// Placeholder total until the number of extracted files is known.
		taskCount = 10;

		checkForUpdates();
	}

	public static UpdatePlugin getInstance() throws Exception {
		if (instance == null)
			instance = new ReactomePathwayUpdatePlugin();
		return instance;
	}

	@Override
	protected void runUpdate() throws Exception {

		// The folder returned here is scanned after extraction for the files to parse.
		File dir = setTargetDirectoryToTmpWithSubfolder();

		if (isInterrupted)
			return;

		startNextTask("Downloading");
		target = download(HTTP_FILE_LOCATION);
		
		startNextTask("Extracting");
		super.extractZip(target);
		
		if (isInterrupted)
			return;

		// Old Reactome rows are cleared only after download and extraction finish without an
		// interrupt.
		db = StorePathwaysInDB.getInstance();
		db.establishConnection();
		db.deleteDataFromTables(DB_ID.REACTOME);
		db.addSourceToDB(DB_ID.REACTOME);
		db.closeConnection();

		if (!isInterrupted) {

			List<File> files = FileTool.listAllFiles(dir);
			// Two tasks for download and extraction plus one per listed file; 5 files give 7.
			taskCount = 2 + files.size();

			for (File file : files) {

				if (file.getName().endsWith(".owl")) {
					if (isInterrupted) {
						return;
					}

					startNextTask("Parsing data");

					// As for Pathway Commons, only a "No pathway found" error switches to
					// PathwayAbsentParser; other errors end the update.
					PathwayParser parser = new PathwayParser(true);

					try {
						parser.parseFile(file.getAbsolutePath());
					} catch (FileParsingException e) {
						if (e.getMessage().equals("No pathway found")) {
							parser = new PathwayAbsentParser(true);
							parser.parseFile(file.getAbsolutePath());
						} else {
							throw e;
						}
					}

					if (isInterrupted) {
						return;
					}

					setTaskDescription("Loading data");

					db.establishConnection();
					setCounterFinish(parser.getPathwaysSize());

					for (int i = 0; i < parser.getPathwaysSize()
							&& !isInterrupted; i++) {
						db
								.loadPathwayIntoDb(parser.getPathway(i),
										uniquePathwayId++, null,
										DB_ID.REACTOME);
						incrementCounter();
					}

					db.closeConnection();
					db.storeNewTaxonIds();
				}
			}

		}
		
		if (isInterrupted)
			return;

		// The inherited updateDate must have been fetched before it is stored.
		dateFetched.await();
		setUpdateTime("latestUpdate", updateDate);
	}

	/**
	 * Finds the first listing line that mentions biopax.zip. The regex splits off the row markup
	 * before the right-aligned cell and after it, leaving the last piece as text such as
	 * "15-Mar-2011 10:20", parsed with English month names.
	 */
	public Date getCurrentDate() throws IOException, ParseException {
		BufferedReader reader = WebSiteTools
				.getUrlContent(URL_CURRENT_DATE);

		String line = reader.readLine();

		while (line != null) {
			if (line.contains("biopax.zip")) {
				String[] splitted = line
						.split("(<tr>.+</a></td><td align=\"right\">)|(</td>.+</tr>)");
				line = splitted[splitted.length - 1].trim();
				break;
			}
			line = reader.readLine();
		}
		DateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm",
				Locale.ENGLISH);

		Date output = null;

		output = df.parse(line);

		return output;
	}

	@Override
	protected Date getUpdateDate() {
		try {
			return getCurrentDate();
		} catch (WebSiteParsingException e) {
			e.printStackTrace();
		} catch (FileParsingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			log.error("",e);
		} catch (ParseException e) {
			log.error("",e);
		}
		return null;
	}
}
