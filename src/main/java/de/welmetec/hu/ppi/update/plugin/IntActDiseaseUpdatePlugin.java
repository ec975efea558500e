/*
 * Collects every zip file listed in the EBI IntAct Cancer and Alzheimers dataset FTP directories,
 * downloads them, and feeds their interactions to the base class's counting and loading steps.
 * runUpdate lists the URLs first, downloads each one and keeps only files that arrived, then
 * counts and loads from getInteractionSource. That source chains one zip iterator per downloaded
 * file. Directory listing uses an anonymous, passive-mode FTP login in listFilesFromFtp. The
 * update hash reuses the same listing but takes only the first ten zip files of each directory.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;
import de.welmetec.hu.ppi.wrapper.MultipleWrapper;
import de.welmetec.hu.ppi.wrapper.ProteinInteraction;
import de.welmetec.hu.ppi.wrapper.ZipInteractionIterator;
import de.welmetec.hu.wbi.common.collection.Lists;
import de.welmetec.hu.wbi.common.filter.MatcherFilter;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;

/**
 * @description
 * 
 * This Plugin handles data which is available from the IntActDatabase.
 * The Online-Resource is located on the ftp server of the EBI.
 *	 
 */
public final class IntActDiseaseUpdatePlugin extends AbstractUpdatePlugin implements PpiConstants {

	/**
	 * Tasks 0 and 1 are both download steps, so counting and loading take indices 2 and 3.
	 */
	private static final int COUNTING_INTERACTIONS = 2;
	private static final int LOADING_INTERACTIONS = 3;

	private static UpdatePlugin instance;

	/**
	 * Files fetched in the current run. The list is cleared at the start of runUpdate, so
	 * getInteractionSource reads only this run's files.
	 */
	private List<File> downloadedFiles;
	
	/**
	 * Matches names ending in a literal dot followed by zip.
	 */
	private MatcherFilter zipFilter = new MatcherFilter(".*[.]zip");
	
	private List<String> paths = Arrays.asList(
			"ftp://ftp.ebi.ac.uk/pub/databases/intact/current/psi25/datasets/datasets/Cancer/",
			"ftp://ftp.ebi.ac.uk/pub/databases/intact/current/psi25/datasets/datasets/Alzheimers/");
	
	private IntActDiseaseUpdatePlugin() throws Exception {
		sourceId = DB_ID.INTACT_DISEASE;
		taskCount = 4;

		taskDescriptions = new String[taskCount];
		taskDescriptions[0] = "Downloading";
		taskDescriptions[1] = "Downloading";
		taskDescriptions[2] = "Counting Intact disease interactions.";
		taskDescriptions[3] = "Loading Intact disease data.";
		
		pluginName = "IntActDisease";
		description = "This plugin updates the PPI-data from '" + pluginName + "'.";
		downloadedFiles = new ArrayList<File>();
		
		checkForUpdates();
	}
	
	public static UpdatePlugin getInstance() throws Exception	{
		if(instance==null) 
			instance = new IntActDiseaseUpdatePlugin();
		
		return instance;
	}

	@Override
	public void runUpdate() throws Exception {
		downloadedFiles.clear();
		setTaskDescription("Collecting URLs...");
		List<String> urls = getUrls();
		taskCount = 3;
		// The counter ends at the number of URLs, with one increment per attempt whether or not
		// the download succeeded.
		setCounterFinish(urls.size());
		startNextTask();
		
		StringBuilder sb = new StringBuilder();
		for(String url : urls)	{
			sb.setLength(0);
			sb.append(url);
			taskDescription = "Downloading: " + shortenUrl(sb, 45);
			
			if(isInterrupted) break;
			
			File file = null;
			// A failed download is logged and skipped, so the remaining files still get fetched.
			// Only files that exist reach downloadedFiles.
			try	{file = downloadViaFtpClient(url, false);} 
			catch (Exception e){log.warn("Could not download: " + url, e);}
			
			if(file!=null && file.exists()) downloadedFiles.add(file);
			incrementCounter();
		}
		int counted = 0;
		if (!isInterrupted) {
			startTask(COUNTING_INTERACTIONS);
			counted = countingInteractions();
		}
		if (!isInterrupted) {
			startTask(LOADING_INTERACTIONS);
			loadingInteractions(counted);
		}
		
	}

	/**
	 * 
	 * @return a list of the zip file urls of this dataset
	 * @throws Exception if no url could be collected and listing a path failed
	 */
	private List<String> getUrls() throws Exception {
		// Keeps the last listing error and throws it only when no URL was collected at all. For
		// example, if the Cancer listing fails but Alzheimers lists 3 zips, 3 URLs are returned
		// and nothing is thrown.
		Exception e = null;
		ArrayList<String> output = new ArrayList<String>();
		for(String path : paths) 
			try	{
				List<String> files = listFilesFromFtp(path);
				files = Lists.filter(files, zipFilter);
				output.addAll(files);
			} catch (Exception ee) 
				{e=ee;log.warn("", e);}
		if(output.size()==0 && e!=null)
			throw e;
		
		return output;
	}
	
	@Override
	protected Iterable<ProteinInteraction> getInteractionSource() {
		List<Iterable<ProteinInteraction>> multiple = new ArrayList<Iterable<ProteinInteraction>>();
		for(File file : downloadedFiles)
			try {
				// Zip files that cannot be opened are logged and left out of the combined source.
				multiple.add(new MultipleWrapper(ZipInteractionIterator.getZipInteractionIterator(file)));
				log.trace("Adding '" + file.getAbsolutePath() + "' to interaction source.");
			} catch (ZipException e) 
				{log.error("", e);} 
			catch (IOException e) 
				{log.error("", e);}
			
		return new MultipleWrapper(multiple);
	}
	
	@Override
	protected int getCurrentUpdateHash() throws Exception {
		ArrayList<String> urls = new ArrayList<String>();

		for(String path : paths) 
			try {
				List<String> files = listFilesFromFtp(path);
				files = Lists.filter(files, zipFilter);
				// Only the first ten zip names per directory feed the hash, so changes beyond the
				// tenth file leave it unchanged. Listing errors are stored in exception, and the
				// hash is computed over whatever was listed.
				files = de.welmetec.hu.wbi.common.collection.Lists.head(files, 10);
				urls.addAll(files);
			} catch (Exception ee) {exception=ee;}
		
		return computeHashCodeFromOnlineFiles(urls);
	}
	
	public static List<String> listFilesFromFtp(String args) throws SocketException, IOException {
		// Group 1 is the host up to the first slash, and group 2 is the path starting with a
		// slash. The pattern has three groups, so groupCount is always 3.
		Matcher m = Pattern.compile("ftp://([^/]*)((/[^/]*)+)").matcher("");
		m.reset(args);
		List<String> files = new ArrayList<String>();
		if(m.matches()) {
			int groups = m.groupCount();
			if (groups> 2) {
				FTPClient client = new FTPClient();

				// Group 0 is the whole URL, and listed names are appended to it directly. For
				// example, ".../Cancer/" plus "x.zip" gives a full URL, which works because both
				// entries in paths end with a slash.
				String prefix = m.group(0);
				String host = m.group(1);
				String path = m.group(2);
				try {
				client.connect(host);
				client.login("anonymous", "");
				client.enterLocalPassiveMode();
				// If the directory cannot be entered, an empty list is returned without an error.
				if (client.changeWorkingDirectory(path)) {
					FTPListParseEngine engine = client.initiateListParsing();
				
					while (engine.hasNext()) {
						// The listing is read in chunks of up to 100 entries.
						FTPFile[] next = engine.getNext(100);
						for (FTPFile ftpFile: next) {
							String filePath = prefix + ftpFile.getName();
							files.add(filePath);
						}
					}
				} 
				} finally {
					// Runs even after an exception: it logs out quietly and disconnects whenever
					// the connection is still open.
					if (client.isConnected()) {
						try {client.logout();} catch (IOException e) {}
						client.disconnect();
					}
				}
			}
		}
		return files;
	}
    
	public static void main(String[] args) throws SocketException, IOException {
		String url = "ftp://ftp.ebi.ac.uk/pub/databases/intact/current/psi25/datasets/datasets/Cancer/";
		// Lists one dataset directory and prints each resulting URL.
		List<String> files = listFilesFromFtp(url);
		for(String string : files) {
			System.out.println(string);
		}
	}

	/**
	 * Collects the first zip files of each path and checks them for updates via url hashing.
	 */
	private class UrlHashThread extends Thread {
		@Override
		public void run() {
			ArrayList<String> urls = new ArrayList<String>();

			for(String path : paths) 
				try {
					List<String> files = listFilesFromFtp(path);
					files = Lists.filter(files, zipFilter);
					files = de.welmetec.hu.wbi.common.collection.Lists.head(files, 10);
					urls.addAll(files);
				} catch (Exception ee) {exception=ee;}
			
			String[] u = new String[urls.size()];
			testForUpdatesViaUrlHashing(urls.toArray(u));
		}
	}
		
	
}
