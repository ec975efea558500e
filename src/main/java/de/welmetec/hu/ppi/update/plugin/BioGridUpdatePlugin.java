/*
 * Loads BioGRID protein interaction data from a release archive whose name contains the current
 * release number. The constructor finds that number by reading the statistics wiki page in a
 * helper thread, keeps its hash as updateHash, builds the download address from it and then calls
 * checkForUpdates. runUpdate downloads the archive into downloadedFile, then counts and loads
 * interactions, skipping each of these steps once interrupted; getInteractionSource reads the
 * downloaded zip. getCurrentUpdateHash repeats the release lookup and returns -1 when it fails.
 * The two deprecated methods read the number from other pages.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;
import de.welmetec.hu.ppi.wrapper.MultipleWrapper;
import de.welmetec.hu.ppi.wrapper.ProteinInteraction;
import de.welmetec.hu.ppi.wrapper.ZipInteractionIterator;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

public final class BioGridUpdatePlugin extends AbstractUpdatePlugin implements
		PpiConstants {

	/**
	 * Read only by the deprecated getCurrentBiogridReleaseNumber.
	 */
	private static final String URL_BIO_GRID_SITE = "http://www.thebiogrid.org/index.php";
	private static final int DOWNLOADING = 0;
	private static final int COUNTING_INTERACTIONS = 1;
	private static final int LOADING_INTERACTIONS = 2;
	/**
	 * Both "<version>" placeholders are replaced, so release 3.1.93 gives folder BIOGRID-3.1.93
	 * and file BIOGRID-ALL-3.1.93.psi25.zip.
	 */
	private static final String URL_BIO_GRID_FILE = "http://thebiogrid.org/downloads/archives/Release%20Archive/BIOGRID-<version>/BIOGRID-ALL-<version>.psi25.zip";
	private static UpdatePlugin instance;

	private File downloadedFile;
	private String urlString;
	/**
	 * Written by the fetcher thread and read after join; they are reset to null at the start of
	 * each lookup.
	 */
	private String version1, version2;

	private BioGridUpdatePlugin() throws Exception {
		sourceId = DB_ID.BIOGRID;
		taskCount = 3;
		taskDescriptions = new String[] { "Downloading ",
				"Counting interactions.", "Loading BioGRID data." };
		pluginName = "BioGRID";
		description = "This plugin updates the PPI-data from  '" + pluginName
				+ "'.";
		log = Logger.getLogger(BioGridUpdatePlugin.class);
		// An IOException is logged and leaves updateHash and urlString unset, but the
		// InstantiationException thrown when no version is found is not caught here and ends
		// construction.
		try {
			String release = getFilteredBiogridReleaseNumber();
			this.updateHash = release.hashCode();
			urlString = URL_BIO_GRID_FILE.replace("<version>", release);
		} catch (IOException e) {
			log.error("", e);
		}
		checkForUpdates();
	}

	public static UpdatePlugin getInstance() throws Exception {
		if (instance == null) {
			instance = new BioGridUpdatePlugin();
		}
		return instance;
	}

	@Override
	public void runUpdate() throws XPathExpressionException, IOException,
			SQLException {
		startTask(DOWNLOADING);
		downloadedFile = download(urlString);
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

	public String getFilteredBiogridReleaseNumber() throws IOException,
			InstantiationException {
		version1 = null;
		version2 = null;
		// If the first lookup throws, the second one is not tried and both fields stay null; an
		// exception from the second leaves only version2 null.
		Runnable hack = new Runnable() {
			@Override
			public void run() {
				try {
					version1 = getReleasNumber1();
					version2 = getReleasNumber2();
				} catch (IOException e) {
				}
			}

		};
		// fetch in a separate thread so that a hanging site blocks at most until the timeout
		Thread versionFetcher = new Thread(hack);
		versionFetcher.start();
		try {
			// Waits at most 10000 ms; after that the method goes on with whatever values the
			// thread has set so far, while the thread may still be running.
			versionFetcher.join(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// When both are found, the larger string under compareTo wins, for example "3.1.93" over
		// "3.1.92"; if version1 is null, an exception is thrown even when version2 was found.
		if (version1 != null) {
			if (version2 != null) {
				return (version1.compareTo(version2) > 0) ? version1 : version2;
			} else
				return version1;
		} else {
			throw new InstantiationException("Biogrid Site seems offline.");
		}
	}
	/**
	 * Takes the first line holding the marker whose bracketed text has the form d.d.dd: splitting
	 * "Current Build Statistics (3.1.93)" at the opening text or ")" leaves "3.1.93" in slot 1.
	 * Lines that fail the pattern are skipped, and null is returned at the end of the page.
	 */
	public static String getReleasNumber1() throws IOException{
		URL url = new URL("http://wiki.thebiogrid.org/doku.php/statistics");
		BufferedReader reader = new BufferedReader( new InputStreamReader(url.openStream()));
		String line = reader.readLine();
		while(line != null){
			if(line.contains("Current Build Statistics")){
				String[] splitted = line.split("Current Build Statistics \\(|[)]");
				String version =splitted[1];
				if(version.matches("\\d[.]\\d[.]\\d\\d")){
					return version;
				}
			}
			line= reader.readLine();
		}
		return null;
	}
	public static String getReleasNumber2() throws IOException{
		URL url = new URL("http://wiki.thebiogrid.org/doku.php/statistics");
		BufferedReader reader = new BufferedReader( new InputStreamReader(url.openStream()));
		String line = reader.readLine();
		while(line != null){
			if(line.contains("Current Build Statistics")){
				break;
			}
			line= reader.readLine();
		}
		// Skips past the first line holding the marker, so the loop below returns the version from
		// a later matching line, not from the one getReleasNumber1 reads.
		line = reader.readLine();
		while(line != null){
			if(line.contains("Current Build Statistics")){
				String[] splitted = line.split("Current Build Statistics \\(|[)]");
				String version =splitted[1];
				if(version.matches("\\d[.]\\d[.]\\d\\d")){
					return version;
				}
			}
			line= reader.readLine();
		}
		return null;
	}
	@Override
	public Iterable<ProteinInteraction> getInteractionSource() {
		// Returns null before a download, when the file is gone, or when opening the zip failed
		// and was logged.
		if (downloadedFile != null && downloadedFile.exists()) {
			Iterable<ProteinInteraction> output = null;
			try {
				output = new MultipleWrapper(new ZipInteractionIterator(
						new ZipFile(downloadedFile)));
			} catch (ZipException e) {
				log.error("", e);
			} catch (IOException e) {
				log.error("", e);
			}
			if (output == null) {
				log.error("Output was 'null'.");
			}
			return output;
		} else
			return null;
	}

	/**
	 * Copies the stream in chunks of up to 65535 bytes until read returns 0 or -1, closes it, and
	 * decodes the bytes with the platform default charset.
	 */
	public static String inputStreamToString(InputStream in) throws IOException {
		BufferedInputStream input = new BufferedInputStream(in);

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[65535];
		int length = input.read(buffer);
		while (length > 0) {
			output.write(buffer, 0, length);
			length = input.read(buffer);
		}
		input.close();
		output.flush();
		output.close();
		return new String(output.toByteArray());
	}

	@Deprecated
	public static String getCurrentBiogridReleaseNumber2()
			throws MalformedURLException, IOException,
			XPathExpressionException {
		XPath xpath = XPathFactory.newInstance().newXPath();
		InputSource source = new InputSource(new URL(
				"http://www.thebiogrid.org/newsfeed/gridnews.xml")
				.openStream());
		// Uses the title of the feed's first item and returns its first space-separated word of
		// the form d.d.dd, or null if none matches.
		String test = (String) xpath.evaluate("//item[1]/title", source,
				XPathConstants.STRING);
		String[] splittet = test.split(" ");
		for (String s : splittet) {
			if (s.matches("^\\d\\.\\d\\.\\d\\d$")) {
				return s;
			}
		}
		return null;
	}

	@Deprecated
	public static String getCurrentBiogridReleaseNumber() throws IOException {
		HttpClient client = new HttpClient();
		HttpMethod getmethod = new GetMethod(URL_BIO_GRID_SITE);
		int status = client.executeMethod(getmethod);
		if (status == 200) {
			String df = inputStreamToString(getmethod.getResponseBodyAsStream());
			// Looks only after the "Latest News" heading; the version lies between "BioGRID
			// Version " (16 characters) and the next " Release", so "BioGRID Version 2.0.45
			// Release" gives "2.0.45".
			String[] body = df.split("class=\"whatsnewheading\">Latest News</td>");
			if (body.length < 2) {
				throw new IOException(
						"Section 'Lastest News' not found for scanning.");
			}
			df = body[1];
			int versionindex = df.indexOf("BioGRID Version ");
			int releaseindex = df.indexOf(" Release", versionindex);
			String version = df.substring(versionindex + 16, releaseindex);
			if (version.matches("^\\d\\.\\d\\.\\d\\d$")) {
				return version;
			} else
				throw new IOException("Bad format of detected version number '"
						+ version + "'.");
		} else
			throw new IOException("BioGRID website (www.thebiogrid.org/index.php)"
					+ " returned bad status: " + status + ".");
	}

	@Override
	protected int getCurrentUpdateHash() {
		try {
			return getFilteredBiogridReleaseNumber().hashCode();
		} catch (Exception e) {
			log.warn("", e);
			return -1;
		}
	}

}
