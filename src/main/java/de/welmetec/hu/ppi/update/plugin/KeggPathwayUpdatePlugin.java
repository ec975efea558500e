/*
 * Downloads a gzipped tar archive of pathway XML files, extracts only entries whose parent folder
 * is a key of organisms, clears and re-registers this source's pathway data, then parses each
 * extracted XML file into a Graph and loads it under a running pathway id. runUpdate fixes the
 * order: empty the temporary folder, download, extract, reset the database, load, then record the
 * remote archive date that getUpdateDate reads from the FTP listing. One instance is kept in a
 * static field.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.parser.KeggParser;
import de.welmetec.hu.ppi.parser.object.Graph;
import de.welmetec.hu.ppi.tool.FileTool;
import de.welmetec.hu.ppi.tool.ProgressCounter;
import de.welmetec.hu.ppi.update.AbstractPathwayUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;

public class KeggPathwayUpdatePlugin extends AbstractPathwayUpdatePlugin {

	private static UpdatePlugin instance = null;

	private static final String FTP_URL = "ftp.genome.jp";
	private static final String FTP_FILE = "kgml.tar.gz";
	private static final String FTP_DIRECTORY = "pub/kegg/release/current/";
	public static final String FTP_FILE_LOCATION = "ftp://ftp.genome.jp/pub/kegg/release/current/kgml.tar.gz";
	private static final String TAR_GZ_DIRECTORY_METABOLISM = "kgml/metabolic";
	private static final String TAR_GZ_DIRECTORY_NON_METABOLISM = "kgml/non-metabolic";

	private Map<String, String> organisms;

	private KeggPathwayUpdatePlugin() throws Exception {
		uniquePathwayId = 0;
		pluginName = "KEGG Pathways";
		description = "This plugin updates the Kegg data. " +
				"KEGG PATHWAY is a collection of manually drawn pathway maps " +
				"representing our knowledge on the molecular interaction and reaction networks.";
		organisms = new HashMap<String, String>();
		organisms.put("ath", "Arabidopsis thaliana");
		organisms.put("cel", "Caenorhabditis elegans");
		organisms.put("dme", "Drosophila melanogaster");
		organisms.put("dre", "Danio rerio");
		organisms.put("eco", "Escherichia coli");
		organisms.put("gga", "Gallus gallus");
		organisms.put("hsa", "Homo sapiens");
		// ko is a key so its entries survive extraction, but it maps to null, so pathways from
		// that folder get a null organism.
		organisms.put("ko", null);
		organisms.put("mmu", "Mus musculus");
		organisms.put("ptr", "Pan troglodytes");
		organisms.put("rno", "Rattus norvegicus");
		organisms.put("spo", "Schizosaccharomyces pombe");
		organisms.put("xla", "Xenopus laevis");
		checkForUpdates();
	}


	public static UpdatePlugin getInstance() throws Exception {
		if (instance == null) instance = new KeggPathwayUpdatePlugin();
		return instance;
	}

	@Override
	protected void runUpdate() throws Exception {
		File dir;
		dir = setTargetDirectoryToTmpWithSubfolder();
		// wget names a repeated download kgml.tar.gz.1, whose extraction folder would then take the
		// archive's name and fail the next run, so the previous run's files go first.
		FileTool.deleteDirectoryRecursive(dir);
		if (isInterrupted) return;
		startNextTask();
		setTargetDirectory(dir);
		target = downloadViaWget(FTP_FILE_LOCATION);
		if (isInterrupted) return;
		extract();
		if (isInterrupted) return;
		db = StorePathwaysInDB.getInstance();
		db.establishConnection();
		db.deleteDataFromTables(PpiConstants.DB_ID.KEGG);
		db.addSourceToDB(PpiConstants.DB_ID.KEGG);
		db.closeConnection();
		// The extraction folder is derived from the archive path with the same call extract uses,
		// so both agree on where files went.
		dir = FileTool.asDirectory(target);
		startNextTask();
		setCounterFinish(FileTool.listAllFiles(dir).size());
		// In each category folder, a subfolder named ko holds XML files directly and is processed
		// as is; any other subfolder has its child folders processed instead, because
		// processDirectory looks up the organism by the name of the folder it gets, e.g. a child
		// named hsa gives Homo sapiens.
		for (String path : Arrays.asList(TAR_GZ_DIRECTORY_METABOLISM,
				TAR_GZ_DIRECTORY_NON_METABOLISM)) {
			File newdir = new File(dir.getAbsolutePath() + "/" + path);
			if (newdir.exists()) {
				for (File subdir : newdir.listFiles()) {
					if ("ko".equals(subdir.getName())) {
						processDirectory(subdir);
					} else {
						for (File entry : subdir.listFiles())
							if (entry.isDirectory()) processDirectory(entry);
					}
				}
			}
		}
		// An interrupted run returns before the wait, so latestUpdate is written only after a full
		// load.
		if (isInterrupted) return;
		dateFetched.await();
		setUpdateTime("latestUpdate", updateDate);
	}

	/**
	 * Each .xml file gets a fresh parser; the graph's organism comes from the folder name through
	 * organisms (null for ko or an unlisted name) and its last update from the file's modification
	 * time.
	 */
	private void processDirectory(File dir) throws Exception {
		for (File file : dir.listFiles()) {
			if (isInterrupted) return;
			if (file.getName().endsWith(".xml")) {
				setTaskDescription("Parsing "+file.getName());
				KeggParser parser = new KeggParser(false, ProgressCounter.PATHWAY_PLUGIN_ID.KEGG);
				log.info("KeggPathwayUpdatePlugin: parsing pathway described in:\n" +
						"\t\t" + file.getAbsolutePath());
				parser.generatePathway(new FileReader(file.getAbsolutePath()));
				Graph pathway = parser.getPathway();
				pathway.setOrganism(organisms.get(dir.getName()));
				pathway.setLastUpdate(new Date(file.lastModified()));
				setTaskDescription("Loading "+file.getName());
				loadIntoDb(pathway);

				incrementCounter();
			}
		}
	}

	@Override
	protected Date getUpdateDate() {
		// Logs in anonymously in passive mode and returns the timestamp of the first listing entry
		// for the archive. A refused reply, an empty listing or an I/O error yields null; the
		// finally block disconnects in every case.
		FTPClient ftp = new FTPClient();
		try {
			ftp.connect(FTP_URL);
			ftp.login("anonymous", "user@mail.example");
			ftp.enterLocalPassiveMode();
			int reply = ftp.getReplyCode();

			if (!FTPReply.isPositiveCompletion(reply)) {
				ftp.disconnect();
				System.err.println("FTP server refused connection.");
				return null;
			}

			ftp.changeWorkingDirectory(FTP_DIRECTORY);

			FTPFile[] file = ftp.listFiles(FTP_FILE);

			if (file.length != 0)
				return file[0].getTimestamp().getTime();
			else Logger.getLogger(getClass()).error("File could not be found", new RuntimeException());

		} catch (SocketException e) {
			log.error("", e);
		} catch (IOException e) {
			log.error("", e);
		} finally {
			try {
				ftp.disconnect();
			} catch (IOException e) {
				log.error("", e);
			}
		}
		return null;
	}

	/** <p>Extracts all entries of the tar.gz-file, which is saved in the target file of the
	 * Pathway-Update-Plugin. Only those entries which are in a folder which is named like
	 * a relevant organism.
	 * </p>
	 * <p>At first all entries are counted and the progress counter is set.</p>
	 * @return the number of entries found in the archive, or -1 if interrupted before counting
	 * @throws IOException IOException whilst the extraction is going on
	 */
	private int extract() throws IOException {
		String output = "Counting tar entries (%d)";
		setTaskDescription(String.format(output, 0));
		if (isInterrupted) return -1;
		TarInputStream tin =
				new TarInputStream(new GZIPInputStream(new FileInputStream(target)));
		TarEntry tarEntry;
		int entryCount = 0;
		// The first pass only counts entries so the extraction progress total is known; the
		// archive is then reopened, because the stream cannot be rewound.
		while ((tarEntry = tin.getNextEntry()) != null) {
			if (isInterrupted) break;
			entryCount++;
			setTaskDescription(String.format(output, entryCount));
		}
		tin.close();
		log.info(String.format("%d Tar entries found.", entryCount));
		startNextTask();
		setCounterFinish(entryCount);
		// The folder is wiped first because createNewFile returns false for a file left from an
		// earlier run, and that entry would be logged as an error and skipped.
		File extractionPath = FileTool.asDirectory(target);
		if (extractionPath.exists()) FileTool.deleteDirectoryRecursive(extractionPath);
		extractionPath.mkdirs();

		setTaskDescription("Extracting files.");
		tin = new TarInputStream(
				new GZIPInputStream(new FileInputStream(target)));
		tarEntry = tin.getNextEntry();
		while (tarEntry != null) {
			if (isInterrupted) break;
			String fileName = tarEntry.getName();
			File file = new File(extractionPath.getAbsolutePath() + File.separatorChar + fileName);
			// An entry is kept only if its parent folder name is an organisms key and its
			// canonical path stays inside the extraction folder. Example:
			// kgml/metabolic/hsa/hsa00010.xml has parent hsa and is written; a folder entry
			// kgml/metabolic/hsa/ has parent metabolic and is skipped.
			String organism = file.getParentFile().getName();
			if (organisms.containsKey(organism) && isInsideDirectory(extractionPath, file)) {
				file.getParentFile().mkdirs();
				if (file.createNewFile()) {
					FileOutputStream out = new FileOutputStream(file);
					setTaskDescription("Extracting: " + file.getName());
					tin.copyEntryContents(out);
					out.close();
				} else log.error("", new IOException("Could not create file " + file.getAbsolutePath()));
			}
			// Every entry advances the counter, kept or skipped, so the counter reaches
			// entryCount.
			incrementCounter();
			tarEntry = tin.getNextEntry();
		}
		tin.close();
		return entryCount;
	}

	/**
	 * The separator is appended so a sibling such as /tmp/kgml2 does not pass as inside /tmp/kgml;
	 * canonical paths resolve .. segments, so an entry named ../x is rejected.
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Loads the specified pathway into the database.
	 *
	 * @param pathway the pathway to be loaded into the database
	 * @throws Exception if exceptions occur establishing a connection to the database
	 */
	private void loadIntoDb(Graph pathway) throws Exception {
		// A connection is opened and closed for every pathway. uniquePathwayId is post-incremented
		// before the call runs, so an id is used up even when loading fails; that failure is only
		// logged, letting the remaining files load.
		db.establishConnection();
		log.info("Inserting pathways into database.");
		try {
			db.loadPathwayIntoDb(pathway, uniquePathwayId++,
					pathway.getLastUpdate(), PpiConstants.DB_ID.KEGG);
		} catch (Exception e) {
			log.error("Could not load Pathway", e);
		}
		db.closeConnection();
		db.storeNewTaxonIds();
	}
}
