package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.parser.FileParsingException;
import de.welmetec.hu.ppi.parser.PathwayAbsentParser;
import de.welmetec.hu.ppi.parser.PathwayParser;
import de.welmetec.hu.ppi.tool.FileTool;
import de.welmetec.hu.ppi.update.AbstractPathwayUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;

import java.io.File;
import java.util.Date;

/**
 * <div class="de_welmetec_hu_ppi_tooltip" title="SPIKE (Signaling Pathway
 * Integrated Knowledge Engine) is an interactive software environment that
 * graphically displays biological signaling networks, allows dynamic layout and
 * navigation through these networks, and enables the superposition of DNA
 * microarray and other functional genomics data on interaction maps."> This
 * class implements the part of the {@link UpdatePlugin} interface, that is
 * responsible to manage the update mechanism for the SPIKE
 * {@link AbstractPathwayUpdatePlugin} database.</div>
 * 
 * 
 */
public class SpikePathwayUpdatePlugin extends AbstractPathwayUpdatePlugin {

	/**
	 * Lazily created single instance, returned by getInstance.
	 */
	private static UpdatePlugin instance = null;
	private static final String HTTP_FILE_LOCATION = "http://www.cs.tau.ac.il/~spike/download/spikeDB.owl.zip";

	/**
	 * Creates a new {@link SpikePathwayUpdatePlugin}
	 * 
	 * @throws Exception
	 */
	private SpikePathwayUpdatePlugin() throws Exception {
		super();
		pluginName = "Spike Pathways";
		description = "This plugin updates the Spike data. SPIKE (Signaling "
				+ "Pathway Integrated Knowledge Engine) is an interactive "
				+ "software environment that graphically displays biological "
				+ "signaling networks, allows dynamic layout and navigation "
				+ "through these networks, and enables the superposition of "
				+ "DNA microarray and other functional genomics data on "
				+ "interaction maps.";
		// Construction already queries the remote listing for the latest update date.
		checkForUpdates();
	}

	public static UpdatePlugin getInstance() throws Exception {
		if (instance == null)
			instance = new SpikePathwayUpdatePlugin();
		return instance;
	}

	@Override
	protected void runUpdate() throws Exception {
		// setting up special variables
		File dir = setTargetDirectoryToTmpWithSubfolder();
		// An interrupt during setup stops the run before anything is downloaded or deleted.
		if (isInterrupted)
			return;

		// start downloading file
		startNextTask("Downloading");
		target = download(HTTP_FILE_LOCATION);

		// start extracting the downloaded package
		startNextTask("Extracting");
		super.extractZip(target);
		if (isInterrupted)
			return;

		// init db access
		db = StorePathwaysInDB.getInstance();

		// deleting old spike data
		db.establishConnection();
		// Old SPIKE rows are removed and the source row is ensured before any file is parsed, so a
		// run starts from an empty SPIKE data set.
		setTaskDescription("Deleting old data...");
		db.deleteDataFromTables(PpiConstants.DB_ID.SPIKE);
		db.addSourceToDB(PpiConstants.DB_ID.SPIKE);
		db.closeConnection();

		// read in each file and store the information directly in the db
		if (!isInterrupted) {
			for (File file : FileTool.listAllFiles(dir)) {
				if (file.getName().endsWith(".owl")) {
					startNextTask("Parsing " + file.getName());
					PathwayParser parser = new PathwayParser(true);
					try {
						parser.parseFile(file.getAbsolutePath());
					} catch (FileParsingException e) {
						// Only this exact message leads to a second parse with
						// PathwayAbsentParser; any other parsing failure keeps the first parser
						// and loads whatever it holds.
						if (e.getMessage().equals("No pathway found")) {
							parser = new PathwayAbsentParser(true);
							parser.parseFile(file.getAbsolutePath());
						}
					} catch (Exception e) {
						log.error("", e);
					}
					if (isInterrupted)
						return;
					setTaskDescription("Loading " + file.getName());
					db.establishConnection();
					int pathwaysSize = parser.getPathwaysSize();
					setCounterFinish(pathwaysSize);
					for (int i = 0; i < pathwaysSize && !isInterrupted; i++) {
						// Pathway ids keep counting across all .owl files, so each pathway of this
						// run gets its own id.
						db.loadPathwayIntoDb(parser.getPathway(i),
								uniquePathwayId++, null, PpiConstants.DB_ID.SPIKE);
						incrementCounter();
					}
					db.closeConnection();
					db.storeNewTaxonIds();
				}
			}
		}
		if (isInterrupted)
			return;
		// The update time is written only after the date lookup has finished.
		dateFetched.await();
		setUpdateTime("latestUpdate",
				updateDate);

	}

	@Override
	protected Date getUpdateDate() {
		try {
			return determineDate("spikeDB\\.owl\\.zip.*?align=.right.>",
					"http://www.cs.tau.ac.il/~spike/download", PpiConstants.DB_ID.SPIKE,
					"dd-MMM-yyyy HH:mm",1);

		} catch (Exception e) {
			log.error("", e);
		}
		// Null when the remote date cannot be read or parsed.
		return null;
	}
}
