/*
 * Downloads a zipped archive of BioPAX pathway files, extracts only the entries whose names end in
 * "2.owl", clears the stored BioCyc pathways and then parses each extracted file, storing its
 * pathways with an organism name looked up from the name of the file's folder. The single instance
 * comes from getInstance, whose first call runs the constructor that fills the organism table and
 * calls checkForUpdates. runUpdate moves to the next task before each phase and returns early
 * whenever isInterrupted is set. It stores the update time only after dateFetched releases, and
 * getUpdateDate supplies the remote release date through determineDate.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.parser.FileParsingException;
import de.welmetec.hu.ppi.parser.PathwayAbsentParser;
import de.welmetec.hu.ppi.parser.PathwayParser;
import de.welmetec.hu.ppi.tool.FileTool;
import de.welmetec.hu.ppi.tool.StringFilter;
import de.welmetec.hu.ppi.update.AbstractPathwayUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BioCycPathwayUpdatePlugin extends AbstractPathwayUpdatePlugin {

	// //////////////////////////////////////////////////
	// ** Members
	// //////////////////////////////////////////////////
	private static UpdatePlugin instance = null;
	private static final String HTTP_FILE_LOCATION = "https://filex.ai.sri.com/brg/public/tier1-tier2-biopax.zip";
	/**
	 * Maps each folder name of the extracted archive to the organism name given to every pathway
	 * parsed from that folder; a folder not listed here gives null as the organism, because
	 * HashMap.get returns null for absent keys.
	 */
	private Map<String, String> organisms;

	// //////////////////////////////////////////////////
	// ** Constructor
	// //////////////////////////////////////////////////
	private BioCycPathwayUpdatePlugin() throws Exception {
		pluginName = "BioCyc Pathways";
		description = "This plugin updates the BioCyc data. "
				+ "BioCyc is a collection of 505 Pathway/Genome Databases."
				+ " Each database in the BioCyc collection describes "
				+ "the genome and metabolic pathways of a single organism.";

		organisms = new HashMap<String, String>();
		organisms.put("ecocyc", "Escherichia coli");
		organisms.put("agrocyc", "Agrobacterium tumefaciens C58");
		organisms.put("anthracyc", "Bacillus anthracis Ames");
		organisms.put("aurantimonascyc", "Aurantimonas sp. SI85-9A1");
		organisms.put("cattlecyc", "Bos taurus");
		organisms.put("caulocyc", "Caulobacter crescentus CB15");
		organisms.put("cparvumcyc", "Cryptosporidium parvum Iowa");
		organisms.put("ecol199310cyc", "Escherichia coli CFT073");
		organisms.put("ecoo157cyc", "Escherichia coli O157:H7EDL 933");
		organisms.put("frantcyc", "Francisella tularensis SCHU S4");
		organisms.put("hominiscyc", "Cryptosporidium hominis TU502");
		organisms.put("hpycyc", "Helicobacter pylori 26695");
		organisms.put("humancyc", "Homo sapiens");
		organisms.put("mousecyc", "Mus musculus");
		organisms.put("mtbcdccyc", "Mycobacterium tuberculosis CDC1551");
		organisms.put("mtbrvcyc", "Mycobacterium tuberculosis H37Rv");
		organisms.put("pbergheicyc", "Plasmodium berghei");
		organisms.put("pchabaudicyc", "Plasmodium chabaudi");
		organisms.put("plasmocyc", "Plasmodium falciparum 3D7");
		organisms.put("pvivaxcyc", "Plasmodium vivax Sal-1");
		organisms.put("pyoeliicyc", "Plasmodium yoelii 17XNL");
		organisms.put("shigellacyc", "Shigella flexneri 2457T");
		organisms.put("smancyc", "Schistosoma mansoni");
		organisms.put("toxocyc", "Toxoplasma gondii ME49");
		organisms.put("trypanocyc", "Trypanosoma brucei");
		organisms.put("vchocyc",
				"Vibrio cholerae O1 biovar El Tor str. N16961");
		organisms.put("yeastcyc", "Saccharomyces cerevisiae");

		// Starts with the download and extraction tasks; runUpdate later adds the value returned
		// by extractZip, because startNextTask is also called once per parsed file.
		this.taskCount = 2;
		checkForUpdates();
	}

	// //////////////////////////////////////////////////
	// ** Methods
	// //////////////////////////////////////////////////
	public static UpdatePlugin getInstance() throws Exception {
		// The instance is created on the first call only, so the organism table is built and
		// checkForUpdates runs once.
		if (instance == null)
			instance = new BioCycPathwayUpdatePlugin();
		return instance;
	}

	@Override
	protected void runUpdate() throws Exception {
		// This directory is replaced after extraction by the directory that FileTool.asDirectory
		// derives from the downloaded archive.
		File dir = setTargetDirectoryToTmpWithSubfolder();
		if (isInterrupted)
			return;

		startNextTask();
		target = download(HTTP_FILE_LOCATION);
		if (isInterrupted)
			return;

		startNextTask();
		setTaskDescription("Extracting container");
		// Case-insensitive suffix test: "Level2.OWL" passes, while "data.owl" does not.
		StringFilter filter = new StringFilter() {
			@Override
			public boolean acceptString(String s) {
				return s.toLowerCase().endsWith("2.owl");
			}
		};
		taskCount += extractZip(target, filter);

		dir = FileTool.asDirectory(target);
		if (isInterrupted)
			return;

		// The old BioCyc rows are deleted and the source is registered again before any file is
		// parsed; the connection is closed here because each parsed file opens its own connection
		// below.
		db = StorePathwaysInDB.getInstance();
		db.establishConnection();
		System.out.println("delete tables...");
		db.deleteDataFromTables(PpiConstants.DB_ID.BIOCYC);
		System.out.println("done.");
		db.addSourceToDB(PpiConstants.DB_ID.BIOCYC);
		db.closeConnection();

		if (!isInterrupted) {
			setTaskDescription("Parsing files");
			// Expects the extracted files one level deep: each subdirectory stands for one
			// organism and each file in it is parsed, while plain files at the top level are
			// skipped.
			for (File subdir : dir.listFiles()) {
				if (subdir.isDirectory()) {
					for (File file : subdir.listFiles()) {
						if (isInterrupted)
							break;

						startNextTask();
						setTaskDescription("Loading data for species "
								+ subdir.getName());
						PathwayParser parser = new PathwayParser(true);
						try {
							System.out.println(file.getAbsolutePath());
							parser.parseFile(file.getAbsolutePath());
						} catch (FileParsingException e) {
							// The message "No pathway found" makes the file get parsed again with
							// PathwayAbsentParser; any other FileParsingException is rethrown and
							// ends the run.
							if (!e.getMessage().equals("No pathway found"))
								throw e;
							else {
								parser = new PathwayAbsentParser(true);
								parser.parseFile(file.getAbsolutePath());
							}
						}
						if (!isInterrupted) {
							db.establishConnection();
							int pathWaySize = parser.getPathwaysSize();
							log.info("Pathway-Size: " + pathWaySize);
							// The progress counter's end is set to the number of parsed pathways,
							// and the loop below stops early if the run is interrupted.
							setCounterFinish(pathWaySize);
							for (int i = 0; i < parser.getPathwaysSize()
									&& !isInterrupted; i++) {
								parser.getPathway(i).setOrganism(
										organisms.get(subdir.getName()));
								// uniquePathwayId is raised once for each stored pathway, so ids
								// keep counting across all files and organisms instead of
								// restarting per file.
								db.loadPathwayIntoDb(parser.getPathway(i),
										uniquePathwayId++, null,
										PpiConstants.DB_ID.BIOCYC);
								incrementCounter();
							}
							db.closeConnection();
							// Called once per parsed file, after that file's connection is closed.
							db.storeNewTaxonIds();
						}
					}
				}
			}
		}
		if (isInterrupted)
			return;
		// Blocks until dateFetched releases, so updateDate is set before it is stored under
		// "latestUpdate".
		dateFetched.await();
		setUpdateTime("latestUpdate", updateDate);
	}
	@Override
	protected Date getUpdateDate() {
		try {		
			// Passes a marker text, the listing page, the source id, the pattern "dd-MMM-yyyy
			// HH:mm" and 0 to determineDate; any exception is logged and null is returned.
			return determineDate("tier1-tier2-biopax.zip</a></td><td align=\"right\">",
					"https://filex.ai.sri.com/brg/public", PpiConstants.DB_ID.BIOCYC,
					"dd-MMM-yyyy HH:mm", 0);
		} catch (Exception e) {
			log.error("", e);
		}
		return null;
	}

}
