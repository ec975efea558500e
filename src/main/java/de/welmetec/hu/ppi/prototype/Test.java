/*
 * Groups standalone static experiments against remote data sources and local files: opening FTP
 * resources, scraping KEGG pages, querying UniProt, driving the project's downloader and parser,
 * and cropping large text files. The methods do not call each other, except that getKeggPathways
 * builds its URL with createKeggQuery. main runs none of them; it only prints a read-only view of
 * a three-element list.
 */
package de.welmetec.hu.ppi.prototype;

import de.welmetec.hu.ppi.net.Downloader;
import de.welmetec.hu.ppi.update.plugin.HprdUpdatePlugin;
import de.welmetec.hu.ppi.wrapper.ProteinInteraction;
import de.welmetec.hu.ppi.wrapper.StaxWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import uk.ac.ebi.kraken.uuw.services.remoting.UniProtJAPI;

public class Test {

	public static final String testUrl = "ftp://ftp.geneontology.org/pub/go/gene-associations/gene_association.fb.gz";


	public static void testGoAnnotations() throws IOException {
		// Each address is opened and closed at once, only to check that it can be reached. The
		// first one that fails throws IOException, and the remaining addresses are not tried.
		String urls [] = {"ftp://ftp.ebi.ac.uk/pub/databases/intact/current/psi25/pmidMIF25.zip",
				"ftp://ftp.geneontology.org/pub/go/gene-associations/gene_association.sgd.gz",
				"ftp://ftp.geneontology.org/pub/go/gene-associations/gene_association.fb.gz",
				"ftp://ftp.geneontology.org/pub/go/gene-associations/gene_association.wb.gz",
				"ftp://ftp.geneontology.org/pub/go/gene-associations/gene_association.rgd.gz",
				"ftp://ftp.geneontology.org/pub/go/gene-associations/gene_association.goa_uniprot.gz",
				"ftp://ftp.geneontology.org/pub/go/gene-associations/gene_association.mgi.gz"};
		for (String url : urls) {
			URL test = new URL(url);
			System.out.println("Trying to open\n\t" + url);
			InputStream stream = test.openStream();
			System.out.println("Successfully opened!");
			stream.close();
		}
	}

	public static InputStream downoadFromFTP(String server, String file) throws
	IOException {
		FTPClient client = new FTPClient();
		// The order of steps matters: connect, log in anonymously, switch to binary so compressed
		// data is not changed by line-ending conversion, and use passive mode so the server does
		// not have to open a connection back to the client.
		client.connect(server);
		client.login("anonymous", "anonymous@example.com");
		client.setFileType(FTP.BINARY_FILE_TYPE);
		client.enterLocalPassiveMode();

		// The listing is only printed; the returned stream comes from a separate retrieval of the
		// same path.
		for (FTPFile ftpFile : client.listFiles(file)) {
			System.out.println(ftpFile.getName() + ": " + ftpFile.getSize());
		}

		return client.retrieveFileStream(file);
	}

	public static void testHprdReleaseIdentifying() {
		System.out.println(HprdUpdatePlugin.getCurrentReleaseString());
	}

	/**
	 * Joins the ids with '+' after a fixed query prefix, so ["a","b","c"] gives a URL ending in
	 * "a+b+c". The last id is appended outside the loop so no '+' trails it. An empty list fails
	 * with IndexOutOfBoundsException at get(-1).
	 */
	public static String createKeggQuery(List<String> keggIds) {
		StringBuilder builder = new StringBuilder();

		builder.append("http://www.genome.jp/dbget-bin/www_bget?");

		for (int i = 0; i < keggIds.size() - 1; i++) {
			builder.append(keggIds.get(i)).append('+');
		}
		builder.append(keggIds.get(keggIds.size() -1));

		return builder.toString();
	}

	public static void getKeggPathways(List<String> keggIds) throws IOException {
		Map<String, Set<String>> keggPathwayMap = new HashMap<String, Set<String>>();

		String query = createKeggQuery(keggIds);

		URL url = new URL(query);

		BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));

		// Reads the HTML response line by line and remembers the most recent id, so that each
		// later pathway line is filed under it.
		String line = reader.readLine();

		String currentKeggId = null;
		String currentPathwayId = null;

		final String string = "<input type=\"hidden\" name=\"KEGGID\" value=\"";

		while (line != null) {
			if (line.isEmpty()) {
				line = reader.readLine();
				continue;
			}

			if (line.startsWith("<input type=\"hidden\" name=\"KEGGID\" value=\"")) {
				String[] splitted = line.split(string);
				String token = splitted[1];
				// The id is the text that follows the hidden-input prefix, with its last three
				// characters removed.
				if (token.length() > 1) {
					currentKeggId = token.substring(0, token.length() - 3);
				}
			} else if (line.contains("PATH: ")) {
				// The pathway id is taken as the eight characters just before the first "</a>" on
				// the line.
				int index = line.indexOf("</a>");
				currentPathwayId = line.substring(index - 8, index);
				// Pathway lines that come before any id line are skipped. Each id gets a Set, so a
				// repeated pathway is stored once.
				if (currentKeggId != null && !currentKeggId.isEmpty()) {
					if (keggPathwayMap.get(currentKeggId) == null) {
						keggPathwayMap.put(currentKeggId, new HashSet<String>());
					}
					keggPathwayMap.get(currentKeggId).add(currentPathwayId);
				}
			}

			line = reader.readLine();
		}
	}

	public static void testUniprotQuery() throws IOException {
		String query = "http://www.uniprot.org/uniprot/?query=active:no&compress=yes&format=tab&columns=id,entry%20name,reviewed,protein%20names,genes,organism,length";

		URL u = new URL(query);

		URLConnection con = u.openConnection();

		InputStream stream = con.getInputStream();
		// The query asks for a compressed response, so the body is unwrapped with GZIPInputStream
		// before it is read as tab-separated text.
		BufferedReader reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(stream)));

		String line = reader.readLine();

		while (line != null) {
			if (line.contains("Demerged")){
				// Splits each matching row on tabs so that each column prints as its own array
				// element.
				System.out.println(Arrays.toString(line.split("\t")));
			}
			line = reader.readLine();
		}
	}

	public static void testEntryRetrievalService() {
		System.out.println(UniProtJAPI.factory.getEntryRetrievalService()
				.getUniProtEntry("Q10935"));
	}

	public static void testDownload() throws IOException{
		String FTP_FILE_LOCATION = "ftp://ftp.genome.jp/pub/kegg/release/current/kgml.tar.gz";

		Downloader downloader = new Downloader(FTP_FILE_LOCATION);

		downloader.setTargetDirectory(new File("."));
		// initializeDownload must run before the loop that follows. That loop calls download()
		// until it returns -1 and has an empty body, so all the work happens inside those calls.
		downloader.initializeDownload();

		while (downloader.download() != -1);

	}

	public static void testMpisPlugin() throws FileNotFoundException, IOException {
		InputStream input = new GZIPInputStream(new FileInputStream("/tmp/jdoe/mppi.gz"));
		StaxWrapper test = new StaxWrapper(input, "Test");
		int counter = 0;
		// Prints each interaction the wrapper yields, together with its zero-based position.
		for (ProteinInteraction interaction : test) {
			System.out.println(interaction + " " + counter);
			counter++;
		}
	}

	public static void cropMappingFile(int count, String source, String destination) throws IOException {
		BufferedReader input = new BufferedReader(new FileReader(source));
		PrintStream output = new PrintStream(destination);

		String line = input.readLine();
		// Copies at most count lines and stops earlier at end of input. Progress is printed at i =
		// 0, 10000, 20000 and so on, so a count of 25000 prints three progress lines.
		for (int i = 0; i < count && line != null; i++) {
			output.println(line);
			if (i % 10000 == 0) {
				System.out.print("i: ");
				System.out.println(i);
			}
			line = input.readLine();
		}

		input.close();
		output.close();
	}

	public static void main(String... args) throws IOException {

		// Arrays.asList returns a fixed-size list backed by the array, and unmodifiableList wraps
		// it in a read-only view. The program prints [Eins, Zwo, Drei].
		List<String> test = Arrays.asList("Eins","Zwo", "Drei");
		List<String> test2 = Collections.unmodifiableList(test);
		System.out.println(test2);
	}


}
