/*
 * Holds the program-wide PPI settings in one static Properties object and offers static helpers
 * around it. setupEnvironment must run first: it extracts the bundled ppi.properties into the
 * .pipa folder under the user's home and loads it. It then fills any missing keys from the bundled
 * copy, points log4j at pipa.log in that folder and puts an SWT jar on the classpath. Later calls
 * read the shared object for file filtering, caching, temp paths, tax-id relevance and the data
 * root under which per-source directories are searched recursively. Other helpers count, print or
 * collect distinct values from interaction iterables, and store or load connection settings in the
 * settings file.
 */
package de.welmetec.hu.ppi;

import de.welmetec.hu.ppi.tool.TextDeformer;
import de.welmetec.hu.ppi.wrapper.Experiment;
import de.welmetec.hu.ppi.wrapper.Protein;
import de.welmetec.hu.ppi.wrapper.ProteinInteraction;
import de.welmetec.hu.wbi.common.misc.ClasspathModifier;
import de.welmetec.hu.wbi.common.misc.SwtToolkit;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class PpiToolkit implements PpiConstants {
	/**
	 * Buffer length in bytes that extractRessource passes to copy when writing a resource to disk.
	 */
	private final static int COPY_BUFFER_SIZE = 4095;

	private static Logger log = Logger.getLogger(PpiToolkit.class);

	/**
	 * Shared settings, null until setupEnvironment assigns them, so every method that reads them
	 * depends on that call having run first.
	 */
	private static Properties piPaProperties;

	/**
	 * Filled by importRelevantTaxIds from ppi.additionalTaxIds. It stays null when that property
	 * is absent or empty, and isRelevantTaxId then treats it as having no extra ids.
	 */
	private static int[] additionalTaxIds;

	/**
	 * Copies every key of the argument into the shared set, replacing existing values; null
	 * changes nothing. Only keys listed by stringPropertyNames, meaning String keys with String
	 * values, are copied.
	 */
	public static void overwriteProperties(Properties properties) {
		if (properties != null) {
			for (String key : properties.stringPropertyNames()) {
				PpiToolkit.piPaProperties.setProperty(key, properties.getProperty(key));
			}
		}
	}

	/**
	 * Counterpart of overwriteProperties that adds only keys not yet present, so values already
	 * loaded win. setupEnvironment uses it to fill gaps from the bundled defaults.
	 */
	public static void addProperties(Properties properties) {
		if (properties != null) {
			for (String key : properties.stringPropertyNames()) {
				if (PpiToolkit.piPaProperties.getProperty(key) == null) {
					PpiToolkit.piPaProperties.setProperty(key, properties.getProperty(key));
				}
			}
		}
	}

	/**
	 * @return true if property ppi.deleteTempFilesOnExit is set to "true"
	 */
	public static boolean deleteTmpFilesOnExit() {
		// The comparison is exact, so a missing value or "TRUE" gives false.
		return "true".equals(PpiToolkit.piPaProperties.getProperty("ppi.deleteTempFilesOnExit"));
	}

	public static void storePpiProperties(File propertiesFile) {
		try {
			// The file is written first and then rewritten by orderText, so the stored file ends
			// with its lines sorted; the header lines written by store are sorted along with the
			// entries.
			PpiToolkit.piPaProperties.store(new FileOutputStream(propertiesFile), "");
			PpiToolkit.orderText(propertiesFile);
			log.info("PpiProperties stored");
		} catch (FileNotFoundException e) {
			log.error("", e);
		} catch (IOException e) {
			log.error("", e);
		}
	}

	/**
	 * Orders a text file in ascending alphabetical order line by line.
	 * 
	 * @param propertiesFile
	 *            text file to be ordered
	 * @throws IOException
	 */
	public static void orderText(File propertiesFile) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(propertiesFile));
		List<String> lines = new ArrayList<String>();
		for (String line = reader.readLine(); line != null; line = reader
				.readLine()) {
			lines.add(line);
		}
		// Natural String order compares char values, so '#' comment lines come before letters and
		// uppercase before lowercase.
		Collections.sort(lines);
		reader.close();
		// The reader is closed before the same file is reopened for writing, which truncates it;
		// every line is already held in memory.
		BufferedWriter writer = new BufferedWriter(new FileWriter(propertiesFile));
		for (String newLine : lines) {
			writer.write(newLine);
			writer.newLine();
		}
		writer.flush();
		writer.close();
	}

	public static void importRelevantTaxIds() {
		String taxIdProperty = PpiToolkit.piPaProperties.getProperty("ppi.additionalTaxIds");
		if (!(taxIdProperty == null || taxIdProperty.isEmpty())) {
			// The '|' sits in a character class because split takes a regex; "12|34" gives [12,
			// 34]. An empty inner piece or non-numeric text makes parseInt throw
			// NumberFormatException.
			String[] taxIds = taxIdProperty.split("[|]");
			additionalTaxIds = new int[taxIds.length];
			for (int i = 0; i < taxIds.length; i++) {
				additionalTaxIds[i] = Integer.parseInt(taxIds[i]);
			}
		}
	}

	/**
	 * Lower-cases the name and maps a few aliases to a canonical form only when the name is not in
	 * the known list below; any other name is returned lower-cased. Example: "TrEMBL" becomes
	 * "trembl", is not listed, and so becomes "uniprotkb".
	 */
	public static String cleanDatabaseName(String dbName) {
		dbName = dbName.toLowerCase();

		if (!("uniprotkb".equals(dbName) || "afcs"
				.equals(dbName) || "bind".equals(dbName) || "cabri".equals(dbName)
				|| "camjedb".equals(dbName) || "cdna accession"
				.equals(dbName) || "cdna gi".equals(dbName)
				|| "cgnc".equals(dbName) || "chebi".equals(dbName)
				|| "cygd".equals(dbName) || "dip".equals(dbName)
				|| "ddbj-embl-genbank".equals(dbName)
				|| "ddbj/embl/genbank".equals(dbName)
				|| "ecogene".equals(dbName) || "ecocyc".equals(dbName)
				|| "encode".equals(dbName) || "ensembl".equals(dbName)
				|| "entrez protein".equals(dbName)
				|| "entrez nucleotide".equals(dbName)
				|| "entrezgene".equals(dbName) || "flybase".equals(dbName)
				|| "genbank_protein_gi".equals(dbName)
				|| "genbank_nucleotide_g".equals(dbName)
				|| "genedb".equals(dbName) || "go".equals(dbName)
				|| "grid".equals(dbName) || "grid_legacy".equals(dbName)
				|| "hgnc".equals(dbName) || "hprd".equals(dbName)
				|| "huge".equals(dbName) || "imgt/gene-db".equals(dbName)
				|| "intact".equals(dbName) || "interpro".equals(dbName)
				|| "ipi".equals(dbName) || "mgd/mgi".equals(dbName)
				|| "mgi".equals(dbName) || "mim".equals(dbName)
				|| "mint".equals(dbName) || "n/a".equals(dbName)
				|| "newt".equals(dbName)
				|| "nucleotide genbank identifier".equals(dbName)
				|| "omim".equals(dbName) || "pdb".equals(dbName)
				|| "pir".equals(dbName) || "protein".equals(dbName)
				|| "protein accession".equals(dbName)
				|| "protein genbank identifier".equals(dbName)
				|| "protein gi".equals(dbName) || "psi-mi".equals(dbName)
				|| "pubmed".equals(dbName) || "ratmap".equals(dbName)
				|| "reactome".equals(dbName) || "reactome protein".equals(dbName)
				|| "rcsb pdb".equals(dbName) || "refseq".equals(dbName)
				|| "rgd".equals(dbName) || "sgd".equals(dbName)
				|| "so".equals(dbName) || "tair".equals(dbName)
				|| "uniparc".equals(dbName) || "wormbase".equals(dbName)
				|| "zfin".equals(dbName))) {

			if ("uniprot knowledge base".equals(dbName)
					|| "uniprot".equals(dbName) || "sp".equals(dbName)
					|| "trembl".equals(dbName)) {
				dbName = "uniprotkb";
			} else if ("omim".equals(dbName)) {
				dbName = "mim";
			} else if ("gb".equals(dbName)) {
				dbName = "genebank";
			} else if ("entrez gene/locuslink".equals(dbName)) {
				dbName = "entrezgene";
			}
		}
		return dbName;
	}

	public static EnumSet<DB_ID> getSourceIds() {
		return DB_ID.getPPISourceIds();
	}

	/**
	 * Cache for getDotFolder; createDotFolder declares its own local of the same name and leaves
	 * this field alone.
	 */
	private static File dotFolder;

	/**
	 * Builds user.home + separator + name, so ".pipa" gives "<home>/.pipa", and creates missing
	 * directories. The File is returned whether or not mkdirs succeeded.
	 */
	public static File createDotFolder(String name) {
		String path = System.getProperty("user.home") + File.separatorChar
				+ name;
		File dotFolder = new File(path);
		if (!dotFolder.exists()) {
			dotFolder.mkdirs();
		}
		return dotFolder;
	}

	/**
	 * @return pipa folder, if it does not exist, it creates and returns the
	 *         folder.
	 */
	public static File getDotFolder() {
		// The first call creates and caches the folder; later calls return the cached File without
		// checking that it still exists.
		if (dotFolder == null) {
			dotFolder = PpiToolkit.createDotFolder(".pipa");
			dotFolder.mkdirs();
		}
		return dotFolder;
	}

	public static File getSettingsFile() {
		// The settings file is named "settings" inside the dot folder and is created empty when
		// missing; a creation failure is only logged, so the returned File may not exist.
		String path = PpiToolkit.getDotFolder().getAbsolutePath()
				+ File.separatorChar + "settings";
		File settingsFile = new File(path);
		if (!settingsFile.exists()) {
			try {
				settingsFile.createNewFile();
			} catch (IOException e) {
				log.error("", e);
			}
		}

		return settingsFile;
	}

	/**
	 * return all files below rootDir, searched recursively
	 */
	public static Collection<File> getAllFiles(File rootDir) {
		// Holds only regular files: directories are descended into but not added, as searchFiles
		// decides.
		List<File> file = new ArrayList<File>(20);
		PpiToolkit.searchFiles(file, rootDir);
		return file;
	}

	/**
	 * return all files below the path directory, searched recursively
	 */
	public static Collection<File> getAllFiles(String path) {
		File root = new File(path);
		return getAllFiles(root);
	}

	/**
	 * The directory is appended directly to the data path, which ends with a separator, e.g.
	 * "/data/ppi/" + "bind/". Ids without a case fall through to "", which searches the whole data
	 * path.
	 */
	public static Collection<File> getInteractionSourceFiles(DB_ID id) {
		String directory = "";
		switch (id) {
		case BIND:
			directory = "bind/";
			break;
		case BIOGRID:
			directory = "biogrid/";
			break;
		case DIP:
			directory = "dip/";
			break;
		case HPRD:
			directory = "hprd/";
			break;
		case INTACT:
			directory = "intact/";
			break;
		case INTACT_DISEASE:
			directory = "intact_disease/";
			break;
		case MINT:
			directory = "mint/";
			break;
		case MIPS:
			directory = "mips/";
			break;
		default:
			break;
		}
		return getAllFiles(PpiToolkit.getPpiDataPath() + directory);
	}

	public static String getInteractionSourceName(DB_ID id) {
		String name;
		// Only ids in the PPI source set get a name, from the enum's toString. Others log a
		// warning with an IllegalArgumentException attached and give null, which test and testAll
		// print as "null".
		if (DB_ID.getPPISourceIds().contains(id))
			name = id.toString();
		else {
			log.warn(PpiToolkit.class.getSimpleName()
					+ ".resolveName(int id): ",
					new IllegalArgumentException(
							"Delivered database id is unknown."));
			return null;
		}
		return name;
	}

	/**
	 * @return piPaProperties
	 */
	public static Properties getPiPaProperties() {
		// Returns the shared instance itself, so changes made by a caller affect every later
		// lookup.
		return piPaProperties;
	}

	public static boolean hasValidName(File file) {
		// The patterns are matched against the absolute path, so they must account for the
		// directory part as well as the file name.
		return PpiToolkit.isValidFileName(file.getAbsolutePath());
	}

	/**
	 * The six constants from PpiConstants always count. Other ids are found by linear search in
	 * additionalTaxIds, which has content only after importRelevantTaxIds ran.
	 */
	public static boolean isRelevantTaxId(int id) {
		switch(id){
 		case TAX_ID_YEAST://yeast
 		case TAX_ID_CAEEL://worm
 		case TAX_ID_HUMAN://human
 		case TAX_ID_DROME://Drosophila
 		case TAX_ID_MOUSE://murine
 		case TAX_ID_RAT://rat
 			return true;
 		default://additional organisms configured via ppi.additionalTaxIds
 			if(additionalTaxIds != null){
 				for (int taxId: additionalTaxIds) {
					if(taxId == id){
						return true;
					}
				}
 			}
 			return false;
		}
	}

	public static boolean isRelevantTaxId(String id) {
		// Null gives false; non-numeric text makes parseInt throw NumberFormatException.
		return id == null ? false : PpiToolkit.isRelevantTaxId(Integer.parseInt(id));
	}

	public static int countInteractions(DB_ID id) {
		int count = 0;
		// Counting needs one full pass over the source, however large it is.
		for (@SuppressWarnings("unused")
		ProteinInteraction i : SourceFactory.getInteractionSourceById(id)) {
			count++;
		}
		return count;
	}

	/**
	 * Return true if filename is a valid input file for PiPa.
	 *
	 * @param fileName
	 * @return false otherwise.
	 */
	public static boolean isValidFileName(String fileName) {
		// Both properties must be set, and String.matches needs the whole name to match. A name is
		// valid only when it matches include and not exclude; each rejection is logged at info
		// level with its reason.
		String includeRegEx = piPaProperties.getProperty("ppi.includeFileRegEx");
		String excludeRegEx = piPaProperties.getProperty("ppi.excludeFileRegEx");

		if (fileName.matches(includeRegEx)) {
			if (!fileName.matches(excludeRegEx)) {
				return true;
			}
			log.info("Skipping excluded file: " + fileName);
		} else {
			log.info("Skipping invalid file: " + fileName);
		}
		return false;
	}
	
	public static boolean isValidSourceId(DB_ID id){
		return DB_ID.getPPISourceIds().contains(id);
	}

	/**
	 * @return true if property file says so.
	 */
	public static boolean isCachingEnabled() {
		// Hashtable.get ignores any defaults table that getProperty would consult, so only a value
		// held directly in the shared object counts, and it must be exactly "true".
		if ("true".equals(piPaProperties.get("ppi.enableCaching"))) {
			return true;
		}
		return false;
	}

	/**
	 * Chance from 0 to 1 that printRandomInteractions and test print each interaction. At 0.0
	 * nothing prints, because Math.random() is never below 0, while 1.0 prints all.
	 */
	public static double printInteractionInformationThreshold = 0.0d;

	public static void printInteractionInfo(ProteinInteraction p) {
		printInteractionInfo(p, System.out);
	}

	public static void printInteractionInfo(ProteinInteraction p, PrintStream out) {
		// Both arguments must be non-null; otherwise nothing prints and an error is logged with a
		// new NullPointerException for its stack trace.
		if (out != null && p != null) {
			out.println("\nNew Interaction:");
			out.println("Interaction Type:\t" + p.getInteractionType());
			out.println("Complex:         \t" + p.isComplex());
			out.println("Predicted:       \t" + p.isPredicted());
			out.println("Disease:         \t" + p.isDisease());
			for (Protein protein : p.getInteractors()) {
				out.println("\tProtein:");
				Map<String, String> map = protein.getAllIds();
				if (map != null) {
					for (String key : map.keySet()) {
						out.println("\t\t" + key + ":\t" + map.get(key));
					}
				}
			}
			for (Experiment experiment : p.getExperiments()) {
				out.println("\tExperiment:");
				// Prints only the first PubMed id of each experiment; an empty list makes get(0)
				// throw.
				out.println("\t\tPubMedId: " + experiment.getPubmedIds().get(0));
				out.println("\t\tDetectionMethod: "
						+ experiment.getDetectionMethod());
			}
		} else
			log.error(PpiToolkit.class.getSimpleName()
					+ ".printInteractionInfo(ProteinInteraction interaction, PrintStream out): "
					+ "None of the parameters must be null.",
					new NullPointerException());
	}

	public static void printRandomInteractions(Iterable<ProteinInteraction> interactions,
			PrintStream out) {
		// Each interaction is printed independently, so a threshold of 0.1 prints about one in
		// ten.
		for (ProteinInteraction i : interactions)
			if (Math.random() < printInteractionInformationThreshold)
				printInteractionInfo(i, out);
	}

	/**
	 * Depth-first recursion that adds regular files to fileList; a path that is neither file nor
	 * directory, such as a missing one, adds nothing.
	 */
	public static void searchFiles(Collection<File> fileList, File file) {
		if (file.isFile())
			fileList.add(file);
		else if (file.isDirectory()) {
			for (File child : file.listFiles())
				PpiToolkit.searchFiles(fileList, child);
		}
	}

	/**
	 * Counts a source as countInteractions does while printing a random sample to System.out.
	 */
	public static int test(DB_ID id) {
		int countInteractions = 0;
		Iterable<ProteinInteraction> source = null;
		source = SourceFactory.getInteractionSourceById(id);
		System.out.println("\n" + getInteractionSourceName(id) + ":");
		for (ProteinInteraction i : source) {
			countInteractions++;
			if (Math.random() < printInteractionInformationThreshold)
				PpiToolkit.printInteractionInfo(i);
		}

		return countInteractions;
	}

	public static void testAll() {
		int sumCount = 0;
		int x = 0;
		for (DB_ID id : PpiToolkit.getSourceIds()) {
			System.out.println("\n" + getInteractionSourceName(id) + ":");
			x = test(id);
			sumCount += x;
			System.out.println(getInteractionSourceName(id) + ": " + x
					+ " Interactions.");
			try {
				// Pauses five seconds after each source; an interrupt only prints its stack trace
				// and the loop continues.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		System.out.println("Found: " + sumCount);
	}

	public static int countInteractions(Iterable<ProteinInteraction> interactions,
			PrintStream out) {
		int count = 0;
		for (ProteinInteraction i : interactions) {
			for (Protein protein : i.getInteractors())
				protein.getAllIds();
			count++;
			// With out given, progress prints at 1000, 2000 and so on, then a total; null out
			// prints nothing.
			if (count % 1000 == 0 && out != null)
				out.println("Found so far: " + count);
		}
		if (out != null)
			out.println("Found totally: " + count);

		return count;
	}

	public static String[] getDistinctInteractionTypes(
			Iterable<ProteinInteraction> interactions, PrintStream out) {
		// Each value is printed the first time it is seen, so printing follows encounter order,
		// while the returned array follows HashSet order.
		Set<String> methods = new HashSet<String>(1000);
		String method;
		for (ProteinInteraction i : interactions) {
			method = i.getInteractionType();
			if (!methods.contains(method)) {
				if (out != null)
					out.println(method);
				methods.add(method);
			}
		}
		return methods.toArray(new String[methods.size()]);
	}

	public static String[] getDistinctDetectionMethods(
			Iterable<ProteinInteraction> interactions, PrintStream out) {
		Set<String> methods = new HashSet<String>(1000);
		String method;
		for (ProteinInteraction i : interactions) {
			// Collects across every experiment of every interaction, in the same first-seen way as
			// getDistinctInteractionTypes.
			for (Experiment experiment : i.getExperiments()) {
				method = experiment.getDetectionMethod();
				if (!methods.contains(method)) {
					if (out != null)
						out.println(method);
					methods.add(method);
				}

			}
		}
		return methods.toArray(new String[methods.size()]);
	}

	public static String convertPackageToPath(Object o) {
		// Uses the runtime class of o, not its declared type.
		return convertPackageToPath(o.getClass());
	}

	public static String convertPackageToPath(Class<?> c) {
		// e.g. de.welmetec.hu.ppi gives "de/welmetec/hu/ppi/", with a trailing slash.
		return c.getPackage().getName().replace('.', '/').concat("/");
	}

	public static String getLogFilePath() {
		return getDotFolder().getAbsolutePath() + File.separatorChar
				+ "pipa.log";
	}

	/**
	 * @return the root dir of all databases: the "DIP Data Path" of the settings dialog, with a
	 *         trailing separator.
	 */
	public static String getPpiDataPath() {
		// If KEY_DIP_PATH is unset, the result starts with the text "null" because of string
		// concatenation.
		return piPaProperties.getProperty(KEY_DIP_PATH) + File.separator;
	}

	public static void storeSettings(Properties settings) {
		if (settings != null) {
			// Works on a clone so the caller's object keeps the plain password; only the stored
			// copy holds pipa.password after TextDeformer.encode.
			settings = (Properties) settings.clone();
			try {
				String password = settings.getProperty("pipa.password");
				if (password != null) {
					password = TextDeformer.encode(password);
					settings.put("pipa.password", password);
				}
				// Replaces the settings file's previous content; failures are only logged.
				settings.store(new FileOutputStream(
						PpiToolkit.getSettingsFile()),
						"This file stores settings used for database connection.");
			} catch (FileNotFoundException e) {
				log.error("", e);
			} catch (IOException e) {
				log.error("", e);
			}
		}
	}

	public static Properties loadSettings() {
		Properties storedSettings = new Properties();
		try {
			// Any exception, such as a missing file or a failing decode, is swallowed, so the
			// result may be empty or partly filled. When decode returns, its result replaces
			// pipa.password.
			storedSettings.load(new FileReader(PpiToolkit.getSettingsFile()
					.getAbsolutePath()));
			String decryptedPassword = TextDeformer.decode(storedSettings
					.getProperty("pipa.password"));
			storedSettings.setProperty("pipa.password", decryptedPassword);
		} catch (Exception e) {

		}
		return storedSettings;
	}

	/**
	 * Writes only the bytes each read returned, stops when read gives -1, then closes both
	 * streams, so callers must not use either stream afterwards.
	 */
	public static void copy(InputStream in, OutputStream out, int bufferSize)
			throws IOException {
		byte[] buf = new byte[bufferSize];
		int length = in.read(buf);
		while (length != -1) {
			out.write(buf, 0, length);
			length = in.read(buf);
		}

		in.close();
		out.flush();
		out.close();

	}

	public static File extractRessource(String ressource, String fileName)
			throws IOException {
		// Reads through the system class loader. The copy happens only when fileName does not
		// exist yet, so an existing file, even an edited one, stays unchanged.
		InputStream in = ClassLoader.getSystemResourceAsStream(ressource);
		File extractedFile = new File(fileName);
		if (!extractedFile.exists()) {
			extractedFile.createNewFile();
			OutputStream out = new FileOutputStream(extractedFile);
			copy(in, out, COPY_BUFFER_SIZE);
		}
		return extractedFile;
	}

	private static File tmpDir;

	public static String getDefaultTemporaryDirectoryPath() {
		String tmpDirPath = System.getProperty("java.io.tmpdir");
		String userName = System.getProperty("user.name");
		// Gives "<tmpdir>/<user name>", one folder per user.
		String result = tmpDirPath + File.separatorChar + userName;
		return result;

	}

	public static File getTempDirectory() {
		// Resolved again when unset or deleted: pipa.tmpDir wins, else the per-user default. If
		// mkdirs fails, the error is logged and the missing File is still returned.
		if (tmpDir == null || !tmpDir.exists()) {
			String path = PpiToolkit.piPaProperties.getProperty("pipa.tmpDir");
			if (path == null) {
				path = PpiToolkit.getDefaultTemporaryDirectoryPath();
			}
			tmpDir = new File(path);
			if (!tmpDir.exists()) {
				// try to make it
				if (!tmpDir.mkdirs()) {
					log.error("Cannot create file "
							+ tmpDir.getAbsolutePath());
				}
			}
		}
		return tmpDir;
	}

	public static String getTempDirectoryPath() {
		return getTempDirectory().getAbsolutePath();
	}

	public static void setupEnvironment() throws IOException {

		/**
		 * Extract PiPa properties to "$HOME/.pipa/pipa.properties"
		 */
		File extractedFile = PpiToolkit.extractRessource(
				"de/welmetec/hu/ppi/ppi.properties",
				PpiToolkit.getDotFolder() + File.separator + "pipa.properties");
		// Replaces any earlier shared set, so properties added before this call are discarded.
		piPaProperties = new Properties();
		piPaProperties.load(new FileInputStream(extractedFile));
		/**
		 * load default values
		 */
		Properties piPaProperties = PpiToolkit.getPiPaProperties();
		// Loaded second, and only keys missing from the extracted file take the bundled value.
		Properties defaultProperties = new Properties();
		defaultProperties
		.load(ClassLoader
				.getSystemResourceAsStream("de/welmetec/hu/ppi/ppi.properties"));
		PpiToolkit.addProperties(defaultProperties);

		/**
		 * setup log4j file path
		 */
		String appenderFile = PpiToolkit.getDotFolder()
				.getAbsolutePath()
				+ File.separator + "pipa.log";
		// The log path is added to the shared set and the whole set goes to log4j, so log4j keys
		// live in the same file as the application keys.
		piPaProperties.setProperty("log4j.appender.File.file", appenderFile);
		PropertyConfigurator.configure(piPaProperties);

		/**
		 * extract swt.jar
		 */

		File swtJarFile = new File(PpiToolkit.getDotFolder(), "swt.jar");

		SwtToolkit swt = new SwtToolkit();
		// The jar is put on the classpath before the check, so an existing copy can be found. When
		// it is missing or cannot be loaded and SWT is not already on the class path, loadSwtJar
		// gets the canonical working directory as searchDir.
		ClasspathModifier.addFile(swtJarFile);
		
		// Resolved against the process working directory.
		File searchDir = new File(".").getCanonicalFile();
		if (swtJarFile.exists()) {
			if (!swt.isSwtLoaded()) {
				// if swt.jar is corrupted replace swt.jar, try to load it again
				swtJarFile.delete();
				swt.loadSwtJar(searchDir, swtJarFile);
			}
		} else if (!swt.isSwtLoaded()) {
			swt.loadSwtJar(searchDir, swtJarFile);
		}

	}

}
