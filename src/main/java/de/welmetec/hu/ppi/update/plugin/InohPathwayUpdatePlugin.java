/*
 * Downloads the INOH metabolic and signal-transduction BioPAX archives for the release date taken
 * from the INOH download page, extracts both, and loads the pathways of every .owl file under the
 * INOH source. runUpdate steps through five tasks with startNextTask: two downloads, two
 * extractions, then parsing and loading. It returns at its interruption checks. Old INOH rows are
 * deleted and the source re-added before any file is parsed. latestUpdate is stored only when the
 * run ends uninterrupted.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.parser.FileParsingException;
import de.welmetec.hu.ppi.parser.PathwayAbsentParser;
import de.welmetec.hu.ppi.parser.PathwayParser;
import de.welmetec.hu.ppi.tool.FileTool;
import de.welmetec.hu.ppi.update.AbstractPathwayUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InohPathwayUpdatePlugin extends AbstractPathwayUpdatePlugin {
	private static UpdatePlugin instance = null;
	/**
	 * The %s takes the update date formatted as yyMMdd.
	 */
	private static String HTTP_FILE_LOCATION_1 = "http://www.inoh.org/inohblog/main/BioPAX_level2/MetabolicPathwayBioPAX_l2_%s.zip";
	private static String HTTP_FILE_LOCATION_2 = "http://www.inoh.org/inohblog/main/BioPAX_level2/SignalTransductionPathwayBioPAX_l2_%s.zip";
	private static File target2;

	private InohPathwayUpdatePlugin() throws Exception {
		super();
		pluginName = "Inoh Pathways";
		description = "This plugin updates the Inoh data. INOH (Integrating Network Objects with Hierarchies) is a pathway database of model organisms "
				+ "including human, mouse, rat and others.";
		taskCount = 5;
		checkForUpdates();
	}

	public static UpdatePlugin getInstance() throws Exception {
		if (instance == null) {
			instance = new InohPathwayUpdatePlugin();
		}
		return instance;
	}

	@Override
	protected void runUpdate() throws Exception {
		File dir = setTargetDirectoryToTmpWithSubfolder();
		if (isInterrupted) {
			return;
		}
		startNextTask();
		setTaskDescription("Downloading");
		if (!dir.exists()) {
			log.error("", new IOException("Temporary directory for extracting biocyc xml files could not be created."));
		}
		DateFormat df = new SimpleDateFormat("yyMMdd");
		// Waits on dateFetched so that updateDate is available before the two URLs are built from
		// it.
		dateFetched.await();
		String url1 = String.format(HTTP_FILE_LOCATION_1, df.format(updateDate));
		String url2 = String.format(HTTP_FILE_LOCATION_2, df.format(updateDate));
		System.out.println("URL1: " + url1);
		System.out.println("URL2: " + url2);
		target = download(url1);
		
		startNextTask();
		setTaskDescription("Downloading");
		target2 = download(url2);

		startNextTask();
		setTaskDescription("Extracting");
		int sum = extractZip(target);

		startNextTask();
		setTaskDescription("Extracting");
		sum += extractZip(target2);
		if (isInterrupted)
			return;

		startNextTask();

		setTaskDescription("Parsing and Loading");
		// Each .owl file advances the counter twice, once when picked and once after parsing. The
		// finish value is therefore twice sum, the total returned by both extractions; for
		// example, 150 gives 300.
		setCounterFinish(2 * sum);

		db = StorePathwaysInDB.getInstance();

		db.establishConnection();
		db.deleteDataFromTables(PpiConstants.DB_ID.INOH);
		db.addSourceToDB(PpiConstants.DB_ID.INOH);
		db.closeConnection();
		
		if (!isInterrupted) {
			for (File file : FileTool.listAllFiles(dir)) {
				if (file.getName().endsWith(".owl")) {
					if (isInterrupted) {
						break;
					}
					incrementCounter();
					PathwayParser parser = new PathwayParser(true);
					try {
						System.out.println(file.getAbsolutePath());
						parser.parseFile(file.getAbsolutePath());
					} catch (FileParsingException e) {
						// A file without pathways is parsed again with PathwayAbsentParser. Any
						// other parse error ends the update.
						if (e.getMessage().equals("No pathway found")) {
							parser = new PathwayAbsentParser(true);
							parser.parseFile(file.getAbsolutePath());
						} else {
							throw e;
						}
					}

					incrementCounter();
					// A connection is opened and closed for each file around its pathway inserts.
					db.establishConnection();
					int pathWaySize = parser.getPathwaysSize();
					log.info("Pathway-Size: " + pathWaySize);
					for (int i = 0; i < parser.getPathwaysSize() && !isInterrupted; i++) {
						// uniquePathwayId advances once per stored pathway, so ids keep rising
						// across all files of this run.
						db.loadPathwayIntoDb(parser.getPathway(i), uniquePathwayId++, null, PpiConstants.DB_ID.INOH);
					}
					db.closeConnection();
					db.storeNewTaxonIds();
				}
			}
		}
		if (isInterrupted)
			return;
		setUpdateTime("latestUpdate", updateDate);
	}

	@Override
	protected Date getUpdateDate() {
		// The regex matches "last", one whitespace character, then "update". The date is read with
		// pattern yyyy.MM.dd. Any failure is logged and null is returned.
		try {return determineDate("last\\supdate", "http://www.inoh.org/download.html", PpiConstants.DB_ID.INOH, "yyyy.MM.dd", 0);} 
		catch (Exception e) {log.error("", e);}
		return null;
	}
}
