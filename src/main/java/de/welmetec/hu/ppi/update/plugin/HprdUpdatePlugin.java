/*
 * Fetches the HPRD PSI-MI release named on the HPRD download page, then counts and loads its
 * interactions through the base class. The release string is scraped from that page and put in
 * place of the <version> placeholder, both for the update hash and for the download URL. runUpdate
 * runs download, count and load in that order, skipping later steps once interrupted. Interaction
 * records are streamed by piping tar output into a StAX wrapper.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;
import de.welmetec.hu.ppi.wrapper.ProteinInteraction;
import de.welmetec.hu.ppi.wrapper.StaxWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * @description
 * checks weather a new hprd dataset is present on the web
 * 
 * It downloads the newest dataset if an update is available
 * 
 *
 */
public final class HprdUpdatePlugin extends AbstractUpdatePlugin implements PpiConstants {
	
	private static final String SEARCH_STRING = "HPRD_SINGLE_PSIMI_";
	private static final String URL_DOWNLOAD_SITE = "http://www.hprd.org/download";
	private static final int DOWNLOADING = 0;
	private static final int COUNTING_INTERACTIONS = 1;
	private static final int LOADING_INTERACTIONS = 2;

	private static UpdatePlugin instance;
	private File sourceFile;

	public static final String URL_DEFAULT = "http://www.hprd.org/edownload/HPRD_SINGLE_PSIMI_<version>";
	/**
	 * Arrays.asList gives a fixed-size list that still allows set, so getCurrentUpdateHash can
	 * replace the placeholder in place. After the first call no <version> remains, so later calls
	 * hash the first release found.
	 */
	private List<String> urls = Arrays.asList(URL_DEFAULT);
	
	private HprdUpdatePlugin() throws Exception {
		sourceId = DB_ID.HPRD;
		taskCount = 3;

		taskDescriptions = new String[taskCount];
		taskDescriptions[0] = "Downloading";
		taskDescriptions[1] = "Counting interactions.";
		taskDescriptions[2] = "Loading HPRD data.";
		
		pluginName = "Human Protein Reference Database (HPRD)";
		description = "This plugin updates the PPI-data from '" + pluginName + "'.";

		log = Logger.getLogger(HprdUpdatePlugin.class);
		checkForUpdates();
	}

	@Override
	protected int getCurrentUpdateHash() throws Exception	{
		String currentRelease = getCurrentReleaseString();
		for(int i=0;i<urls.size();i++)
			urls.set(i, urls.get(i).replace("<version>", currentRelease));
		
		return computeHashCodeFromOnlineFiles(urls);
	}
	
	
	public static UpdatePlugin getInstance() throws Exception	{
		if(instance==null) instance = new HprdUpdatePlugin();
		return instance;
	}
	
	/**
	 * Streams the contents of the downloaded tar archive into a StAX wrapper.
	 */
	protected Iterable<ProteinInteraction> getInteractionSourceOld()	{
		try {
			// The O flag makes tar write the extracted members to the process's standard output.
			// That stream feeds the wrapper directly.
			Process p = Runtime.getRuntime().exec("tar xvfO " + sourceFile.getAbsolutePath());
			return new StaxWrapper(p.getInputStream(), sourceFile.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only when starting tar fails; the caller then gets null rather than an empty
		// source.
		return null;
	}
	
	@Override
	public Iterable<ProteinInteraction> getInteractionSource() {
		return getInteractionSourceOld();
	}

	@Override
	public void runUpdate() throws SQLException {

		if (!isInterrupted) {
			startTask(DOWNLOADING);
			sourceFile = download(URL_DEFAULT.replace("<version>", getCurrentReleaseString()));
		}
		int counted = 0;
		if (!isInterrupted) {
			startTask(COUNTING_INTERACTIONS);
			// The count from this task sizes loadingInteractions. It stays 0 only if interrupted,
			// in which case loading is skipped too.
			counted = countingInteractions();
		}
		if (!isInterrupted) {
			startTask(LOADING_INTERACTIONS);
			loadingInteractions(counted);
		}
		
	}
	
	/**
	 * 
	 * @return the current release version found on the download site, or an empty string
	 */
	public static String getCurrentReleaseString()	{
		Logger log = Logger.getLogger(HprdUpdatePlugin.class);
		String output = "";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(URL_DOWNLOAD_SITE).openStream()));
			for(String line=reader.readLine();line!=null;line=reader.readLine())	
				if (line.contains(SEARCH_STRING)) 
					return line.split(SEARCH_STRING + "|[.]")[1];
		} catch (Exception e) 
			{log.error("", e);}
		// A failure, or no line containing the prefix, returns the empty string, which leaves the
		// bare prefix where the version belongs.
		return output;
	}
}
