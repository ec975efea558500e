/*
 * Refreshes three pathway sources of the Pathway Interaction Database (NCI-Nature curated,
 * BioCarta and Reactome) from their gzipped BioPAX files. For each source, runUpdate downloads and
 * unpacks the file, deletes that source's old rows and registers it again. It then parses the
 * pathways and loads them through StorePathwaysInDB, and finally stores the update date under that
 * source's key. An interrupt is checked between these steps and ends the whole run, leaving any
 * remaining sources untouched.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.parser.PathwayStepAbsentParser;
import de.welmetec.hu.ppi.tool.Extract;
import de.welmetec.hu.ppi.update.AbstractPathwayUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Pathway Update plugin for PID (NCI) database.
 * 
 * 
 */
public class PIDPathwayUpdatePlugin extends AbstractPathwayUpdatePlugin {
	private static UpdatePlugin instance = null;
	
	// The NCI date is the one the update check reads back.
	private static final String KEY_LAST_UPDATE_NCI = KEY_LATEST_UPDATE;
	/**
	 * Property keys under which the BioCarta and Reactome update dates are stored by
	 * setUpdateTime.
	 */
	private static final String KEY_LAST_UPDATE_BIOCARTA = "BioCarta.latestUpdate";
	private static final String KEY_LAST_UPDATE_REACTOME = "Reactome.latestUpdate";
	
	private static final String FTP_FILE_LOCATION1 = "ftp://ftp1.nci.nih.gov/pub/PID/BioPAX/NCI-Nature_Curated.owl.gz";
	private static final String FTP_FILE_LOCATION2 = "ftp://ftp1.nci.nih.gov/pub/PID/BioPAX/BioCarta.owl.gz";
	private static final String FTP_FILE_LOCATION3 = "ftp://ftp1.nci.nih.gov/pub/PID/BioPAX/Reactome.owl.gz";
	
	/**
	 * Links each source id to its download URL and update-date key; runUpdate iterates it in
	 * HashMap order, so the source order is not fixed.
	 */
	private Map<PpiConstants.DB_ID, DatabaseInfo> dbInfo;
	
	private static Logger log = Logger.getLogger(KeggPathwayUpdatePlugin.class);
	
	private PIDPathwayUpdatePlugin() throws Exception {
		this.pluginName = "PID Pathways";
		this.description = "This plugin updates the PID data. The Pathway Interaction Database is a highly-structured, curated collection of information about known biomolecular interactions and key cellular processes assembled into signaling pathways.";
		
		dbInfo = new HashMap<>();
		dbInfo.put(PpiConstants.DB_ID.PATHWAY_INTERACTION_DATABASE_NCI, new DatabaseInfo(FTP_FILE_LOCATION1, KEY_LAST_UPDATE_NCI));
		dbInfo.put(PpiConstants.DB_ID.PATHWAY_INTERACTION_DATABASE_BIOCARTA, new DatabaseInfo(FTP_FILE_LOCATION2, KEY_LAST_UPDATE_BIOCARTA));
		dbInfo.put(PpiConstants.DB_ID.PATHWAY_INTERACTION_DATABASE_REACTOME, new DatabaseInfo(FTP_FILE_LOCATION3, KEY_LAST_UPDATE_REACTOME));
		
		// Each source runs two tasks (download, then parse and load), so three sources give six
		// tasks, which matches the two startNextTask calls per loop pass.
		this.taskCount = dbInfo.size() * 2;
		
		checkForUpdates();
	}
	
	private class DatabaseInfo {
		public String url;
		public String lastUpdateString;
		
		public DatabaseInfo(String url, String lastUpdateString) {
			this.url = url;
			this.lastUpdateString = lastUpdateString;
		}
	}
	
	/**
	 * The constructor is private. Please use this method to get the instance of the PIDPathwayUpdatePlugin.
	 * 
	 * @return UpdatePlugin
	 * @throws Exception
	 */
	public static UpdatePlugin getInstance() throws Exception {
		if(instance == null) {
			instance = new PIDPathwayUpdatePlugin();
		}
		
		return instance;
	}
	
	@Override
	protected void runUpdate() throws Exception {
		for(PpiConstants.DB_ID dbId: dbInfo.keySet()) {
			startNextTask();	
			setTaskDescription("Downloading");
			if(isInterrupted) {
				return;
			}
				
			setTargetDirectoryToTmpWithSubfolder();
			target = download(dbInfo.get(dbId).url);
			
			//extract
			String file1 = target.getAbsolutePath();
			// Strips the three-character ".gz" suffix to name the unpacked file next to the
			// download.
			String extractedFile = file1.substring(0, file1.length() - 3);

			Extract.extractGZipFile(file1, extractedFile);
		
			if(isInterrupted) {
				return;
			}
			
			//delete the old data and register the source
			db = StorePathwaysInDB.getInstance();
			db.establishConnection();
			db.deleteDataFromTables(dbId);
			db.addSourceToDB(dbId);
			// The connection is closed during parsing and reopened only for loading.
			db.closeConnection();
			
			startNextTask();
			setTaskDescription("Parsing data");
			
			// parse the data
			PathwayStepAbsentParser parser = new PathwayStepAbsentParser(true); 
			parser.parseFile(extractedFile);
			
			if(isInterrupted) {
				return;
			}
			
			setTaskDescription("Loading data");
			
			/* save data in db */
			db.establishConnection();
			setCounterFinish(parser.getPathwaysSize());
			for(int i = 0; i < parser.getPathwaysSize() && !this.isInterrupted; i++) {
				// uniquePathwayId keeps counting across all sources, so pathway ids are not reused
				// within one run.
				db.loadPathwayIntoDb(parser.getPathway(i), uniquePathwayId++, null, dbId);
				incrementCounter();
			}
			db.closeConnection();
			
			/* Stores the new taxonIds in proteinAliases */
			db.storeNewTaxonIds();
			
			if(isInterrupted) {
				return;
			}
			
			// Blocks until dateFetched is released, so updateDate is set before it is recorded for
			// this source.
			dateFetched.await();
			setUpdateTime(dbInfo.get(dbId).lastUpdateString, updateDate);
		}
	}
	
	/**
	 * Method to find the relevant date from the webpage.
	 * 
	 * @return the date of the last update
	 */
	@Override
	protected Date getUpdateDate() {
		try {
			// The single date read from the NCI page is the one runUpdate stores for all three
			// sources; a parse or fetch failure yields null.
			return determineDate("Date last updated:", "http://pid.nci.nih.gov/", PpiConstants.DB_ID.PATHWAY_INTERACTION_DATABASE_NCI, "dd MMMM yyyy", 0);
		} catch (Exception e) {
			log.error("", e);
			return null;
		}
	}
}
