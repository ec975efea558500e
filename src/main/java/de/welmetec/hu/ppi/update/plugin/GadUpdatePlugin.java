/*
 * Downloads one zipped tab-separated association table and loads it into three tables over five
 * tasks. The table is read twice: once to count its rows, and once to turn each row into a
 * Properties keyed by the header's column names. Loading phase 1 gives each distinct
 * phenotype-plus-class pair a sequential id and writes the gad and gad_omim rows. It also tallies,
 * for each pair and locus, how many rows say yes, no or something else. Phase 2 reads those
 * tallies back to write gad_rel. runUpdate's order is required, because dataCount sizes entries
 * and the maps filled in phase 1 are read in phase 2.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipFile;

final public class GadUpdatePlugin extends AbstractUpdatePlugin {

    private static final String GAD_REL = "gad_rel";
    private static final String GAD_OMIM = "gad_omim";
    private static final String GAD = "gad";
    /**
     * Property key holding the row count of the last completed count; it is read back as the
     * progress target before the next count.
     */
    private static final String KEY_COUNTED_DATASETS_1 = "counted_datasets_1";
    /* Global constants */

    private static final int DOWNLOADING = 0;

    /**
     * Task indices passed to startTask; each one must match the position of its text in the
     * constructor's taskDescriptions array.
     */
    private static final int COUNTING_DATASETS = 1;
    private static final int PARSING_DATASETS = 2;
    private static final int LOADING_DATASETS_1 = 3;
    private static final int LOADING_DATASETS_2 = 4;

    private static final String URL_FILE = "http://geneticassociationdb.nih.gov/all.xls.zip";

    /**
     * Get a single instance of the current plugin.
     * 
     * @return
     * @throws Exception
     */
    public static UpdatePlugin getInstance() throws Exception {
	// Created on the first call and reused afterwards, so the maps below outlive a run; that is
	// why runUpdate empties them.
	if (instance == null)
	    instance = new GadUpdatePlugin();

	return instance;
    }

    /* Singleton instance */
    private static UpdatePlugin instance;

    /**
     * One Properties per data row, with lower-cased, trimmed values; the array is sized to
     * dataCount, and slots left unfilled stay null and end phase 1's loop.
     */
    private Properties[] entries;

    /**
     * Key bases (phenotype + class + locus number) of rows that have a locus number; as a set,
     * repeated rows collapse to one gad_rel row.
     */
    private Set<String> seen = new HashSet<String>();

    /**
     * Already queued "id--omim" pairs, e.g. "3--123456", so each pair is batched once.
     */
    private Set<String> seen_omim = new HashSet<String>();

    /**
     * Maps key_base+"pheno" to the phenotype+class key used in assigned_ids, and key_base+"locnum"
     * to the locus number.
     */
    private Map<String, String> seen_names = new HashMap<String, String>();

    /**
     * Per-key-base counters under suffixes Y, N and X (the stat* suffixes are only ever set to 0);
     * each starts at 0 when its key base is first seen.
     */
    private Map<String, Integer> seen_assocs = new HashMap<String, Integer>();

    /**
     * Phenotype+class concatenation mapped to its id; ids start at 1 for each run.
     */
    private Map<String, Integer> assigned_ids = new HashMap<String, Integer>();

    private File sourceFile;

    private int dataCount;

    /**
     * Constructor of the <code>GadUpdatePlugin</code> class.
     * 
     * @throws Exception
     */
    private GadUpdatePlugin() throws Exception {
	// Five tasks, one for each index constant and description.
	taskCount = 5;
	taskDescriptions = new String[] { "Downloading Gad...",
		"Counting data sets...", "Parsing data ...",
		"Loading data into database (phase 1) ...",
		"Loading data into database (phase 2) ..." };
	pluginName = "Gad";
	description = "This plugin updates Gad data."
		+ " The Genetic Association Database is an archive of human genetic"
		+ " association studies of complex diseases and disorders."
		+ " The goal of this database is to allow the user to rapidly identify"
		+ " medically relevant polymorphism from the large volume of polymorphism"
		+ " and mutational data, in the context of standardized nomenclature.";

	checkForUpdates();
    }

    /**
     * Source list hashed by getCurrentUpdateHash.
     */
    private List<String> urls = Arrays.asList(URL_FILE);

    /**
     * Run the update script.
     * 
     * @throws SQLException
     */
    @Override
    public void runUpdate() throws SQLException {
	openDatabaseConnection();
	connection.setAutoCommit(false);
	// Ids restart at 1 in phase 1, so all three tables are emptied before reloading.
	clearTables(GAD_OMIM, GAD_REL, GAD);
	// The maps of an earlier run are emptied with the tables.
	seen.clear();
	seen_omim.clear();
	seen_names.clear();
	seen_assocs.clear();
	assigned_ids.clear();

	// Download Gad
	startTask(DOWNLOADING);
	setTargetDirectoryToTmp();
	sourceFile = download(URL_FILE);
	// Each step checks the interrupt flag and returns early, leaving the later tasks unrun.
	if (isInterrupted)
	    return;

	startTask(COUNTING_DATASETS); // 1
	countingDatasets();
	if (isInterrupted)
	    return;

	startTask(PARSING_DATASETS); // 2
	parsingDatasets();
	if (isInterrupted)
	    return;

	startTask(LOADING_DATASETS_1); // 3
	loadingDatasets1();
	if (isInterrupted)
	    return;

	startTask(LOADING_DATASETS_2); // 4
	loadingDatasets2();
    }

    /**
     * 
     * @throws SQLException
     */
    private void loadingDatasets2() throws SQLException {
	int insertCount = 0;
	PreparedStatement insertGadRel = connection
		.prepareStatement("INSERT INTO gad_rel VALUES (?,?,?,?,?)");

	// Progress runs over the distinct key bases collected in phase 1.
	setCounterFinish(seen.size());
	for (String key_base : seen) {
	    if (isInterrupted)
		return;
	    // Two lookups: key base to its phenotype+class key, then that key to its id. E.g. key base
	    // "asthmaimmune5q31" gives "asthmaimmune", which gives id 2; a key without an id is
	    // skipped.
	    Integer gad_id = assigned_ids.get(seen_names.get(key_base
		    + "pheno"));
	    if (gad_id == null)
		continue;

	    insertGadRel.setInt(1, gad_id);
	    insertGadRel.setString(2, seen_names.get(key_base + "locnum"));
	    // Y, N and X were set to 0 for every key base in phase 1, so these unboxings never meet
	    // null.
	    insertGadRel.setInt(3, seen_assocs.get(key_base + "Y"));
	    insertGadRel.setInt(4, seen_assocs.get(key_base + "N"));
	    insertGadRel.setInt(5, seen_assocs.get(key_base + "X"));
	    insertGadRel.addBatch();
	    insertCount++;

	    // Sends a batch every getBatchSize rows; the executeBatch after the loop sends the rest.
	    if (insertCount % getBatchSize() == 0)
		insertGadRel.executeBatch();

	    incrementCounter();
	}
	insertGadRel.executeBatch();
	insertGadRel.close();
    }

    /**
     * 
     * @throws SQLException
     */
    private void loadingDatasets1() throws SQLException {
	setCounterFinish(dataCount);
	int idCount = 0;
	PreparedStatement insertGad = connection
		.prepareStatement("INSERT INTO gad VALUES (?,?,?)");
	PreparedStatement insertGadOmim = connection
		.prepareStatement("INSERT INTO gad_omim VALUES (?,?)");
	// Stops on interruption or at the first null slot, which happens when fewer rows were parsed
	// than counted.
	for (int i = 0; i < entries.length && !isInterrupted
		&& entries[i] != null; i++) {
	    // Joined without a separator; a missing column contributes the text "null".
	    String pk_base = entries[i].getProperty("Broad Phenotype")
		    + entries[i].getProperty("Disease Class");
	    Integer thisId = assigned_ids.get(pk_base);
	    // Only the first row of a pair gets a new id, e.g. pairs A, B, A give ids 1, 2, 1.
	    if (thisId == null) {
		idCount++;
		thisId = idCount;

		insertGad.setInt(1, thisId);
		insertGad.setString(2, entries[i].getProperty("Disease Class"));
		insertGad.setString(3, entries[i]
			.getProperty("Broad Phenotype"));
		insertGad.addBatch();

		// Both batches are sent only when a new id arises at a row index divisible by the batch
		// size; the remainder is sent after the loop.
		if (i % getBatchSize() == 0) {
		    insertGad.executeBatch();
		    insertGadOmim.executeBatch();
		}
		assigned_ids.put(pk_base, thisId);
	    }

	    String omimID = entries[i].getProperty("OMIM ID");
	    // Deduplicated per id, so the same OMIM id may still appear under several ids.
	    if (omimID != null && !omimID.isEmpty()
		    && !seen_omim.contains(thisId + "--" + omimID)) {
		seen_omim.add(thisId + "--" + omimID);
		// A non-numeric OMIM id raises NumberFormatException, which is logged; the pair stays in
		// seen_omim, so it is not tried again.
		try {
		    insertGadOmim.setInt(1, thisId);
		    insertGadOmim.setInt(2, Integer.parseInt(omimID.trim()));
		    insertGadOmim.addBatch();
		} catch (Exception e) {
		    log.error("", e);
		}
	    }
	    incrementCounter();

	    // Only rows with a locus number feed gad_rel.
	    String locusNumber = entries[i].getProperty("Locus Number");
	    if (locusNumber != null && !locusNumber.isEmpty()) {
		String key_base = entries[i].getProperty("Broad Phenotype")
			+ entries[i].getProperty("Disease Class")
			+ entries[i].getProperty("Locus Number");
		seen.add(key_base);
		seen_names.put(key_base + "pheno",
			entries[i].getProperty("Broad Phenotype")
				+ entries[i].getProperty("Disease Class"));
		seen_names.put(key_base + "locnum",
			entries[i].getProperty("Locus Number"));
		// Creates all seven counters once per key base, so the increments below always find a
		// value.
		if (seen_assocs.get(key_base + "Y") == null)
		    seen_assocs.put(key_base + "Y", 0);
		if (seen_assocs.get(key_base + "N") == null)
		    seen_assocs.put(key_base + "N", 0);
		if (seen_assocs.get(key_base + "X") == null)
		    seen_assocs.put(key_base + "X", 0);
		if (seen_assocs.get(key_base + "statC") == null)
		    seen_assocs.put(key_base + "statC", 0);
		if (seen_assocs.get(key_base + "statAC") == null)
		    seen_assocs.put(key_base + "statAC", 0);
		if (seen_assocs.get(key_base + "statP") == null)
		    seen_assocs.put(key_base + "statP", 0);
		if (seen_assocs.get(key_base + "statX") == null)
		    seen_assocs.put(key_base + "statX", 0);

		// Values were lower-cased during parsing, so "Y" and "N" match here; any other value,
		// including empty, counts as X.
		if (entries[i].getProperty("Association(Y/N)").equals("y"))
		    seen_assocs.put(key_base + "Y",
			    seen_assocs.get(key_base + "Y") + 1);
		else if (entries[i].getProperty("Association(Y/N)").equals(
			"n"))
		    seen_assocs.put(key_base + "N",
			    seen_assocs.get(key_base + "N") + 1);
		else
		    seen_assocs.put(key_base + "X",
			    seen_assocs.get(key_base + "X") + 1);
	    }
	}

	// When interrupted, the batches still pending are not executed.
	if (isInterrupted)
	    return;

	insertGad.executeBatch();
	insertGadOmim.executeBatch();
	insertGad.close();
	insertGadOmim.close();

	setCounterFinish(seen.size());
    }

    /**
     * 
     */
    private void parsingDatasets() {
	try {
	    setCounterFinish(dataCount);
	    // The rows sit in the entry "tmp/all.txt"; the first line starting with "ID" is the
	    // header, and every line after it is a row, the same rule the counting step uses.
	    ZipFile zip = new ZipFile(sourceFile);
	    BufferedReader reader = new BufferedReader(new InputStreamReader(zip
		    .getInputStream(zip.getEntry("tmp/all.txt"))));
	    String line;
	    while ((line = reader.readLine()) != null)
		if (line.startsWith("ID"))
		    break;
	    // If no header is found, line is null; the resulting exception is caught below and only
	    // logged, so entries stays unset.
	    String[] field_names = line.split("\\t");
	    entries = new Properties[dataCount];
	    int count = 0;
	    while ((line = reader.readLine()) != null && !isInterrupted) {
		if (isInterrupted) {
		    reader.close();
		    return;
		}
		String[] this_line = line.split("\\t");
		entries[count] = new Properties();
		// Takes the shorter of header and row, so a short row simply lacks its trailing columns
		// and extra cells are dropped.
		for (int i = 0; i < field_names.length
			&& i < this_line.length; i++)
		    entries[count].setProperty(field_names[i],
			    this_line[i].toLowerCase().trim());
		count++;
		incrementCounter();
	    }
	} catch (Exception e) {
	    log.error("", e);
	}
    }

    /**
     * 
     */
    private void countingDatasets() {
	dataCount = 0;

	// The previous run's count serves as the progress target while counting; without one, a fixed
	// default is used.
	String oldCountString = getProperty(KEY_COUNTED_DATASETS_1);
	int oldCount = 0;
	if (oldCountString == null || oldCountString.isEmpty()) {
	    oldCount = 39930;
	} else {
	    oldCount = Integer.parseInt(oldCountString);
	}
	setCounterFinish(oldCount);

	try {
	    ZipFile zip = new ZipFile(sourceFile);
	    BufferedReader reader = new BufferedReader(new InputStreamReader(zip
		    .getInputStream(zip.getEntry("tmp/all.txt"))));
	    String line;
	    while ((line = reader.readLine()) != null)
		if (line.startsWith("ID"))
		    break;
	    // Every line after the header counts, blank lines included.
	    while ((line = reader.readLine()) != null && !isInterrupted) {
		incrementCounter();
		dataCount++;
	    }
	    reader.close();
	    if (isInterrupted)
		return;
	} catch (IOException e) {
	    log.error("", e);
	    throw new RuntimeException("Counting data sets failed", e);
	}
	// Reached only when counting finished, because an interruption returns earlier.
	setProperty(KEY_COUNTED_DATASETS_1, Integer.toString(dataCount));
	log.info("Counted Datasets: " + dataCount);
    }

    @Override
    public UpdateType getType() {
	return UpdateType.META_DATA;
    }

    @Override
    protected int getCurrentUpdateHash() throws Exception {
	// Hash of the online file, used to detect whether an update is available.
	return computeHashCodeFromOnlineFiles(urls);
    }
}
