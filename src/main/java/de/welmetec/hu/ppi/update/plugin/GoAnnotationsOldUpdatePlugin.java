/*
 * Downloads several gzipped annotation files and loads their rows for known molecules, then
 * rebuilds go_rel. downloadFiles fills files with the files that downloaded. countDatasetsNew
 * counts their lines and keeps the tab-separated lines of relevant taxa as four-field rows in
 * rowList. loadDatasets maps each row's protein id to a molecule id, batch-inserts the matches
 * into go_rel_evidence_add, and refills go_rel from both evidence tables. Each source's name comes
 * from the shared Source enum of GoAnnotationsUpdatePlugin, using the file name.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.PpiToolkit;
import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

final public class GoAnnotationsOldUpdatePlugin extends AbstractUpdatePlugin {
    /**
     * Task text for the counting and parsing step, which follows the download.
     */
    private static final String DESCRIPTION_TASK_1 = "Retrieving relevant datasets";

    private static final String GO_REL = "go_rel";
    private static final String GO_REL_EVIDENCE_ADD = "go_rel_evidence_add";
    private static final String GO_REL_EVIDENCE = "go_rel_evidence";
    private static final String KEY_READ_LINES = "readLines";

    /**
     * Positions within each four-element row built during parsing.
     */
    private static final int EVIDENCE = 3;
    private static final int GO_ID = 2;
    private static final int DB_PID = 1;
    private static final int DB_NAME = 0;

    /**
     * Get a single instance of the current plugin.
     * 
     * @return
     * @throws Exception
     */
    public static UpdatePlugin getInstance() throws Exception {
	if (instance == null)
	    instance = new GoAnnotationsOldUpdatePlugin();

	return instance;
    }

    /* Singleton instance */
    private static UpdatePlugin instance;

    /**
     * Filled during parsing and read by loadDatasets; all rows stay in memory between the two
     * steps.
     */
    private List<String[]> rowList;

    /**
     * Only files that downloaded successfully, in url order.
     */
    private List<File> files;

    /**
     * Constructor of the <code>GoAnnotationsOldUpdatePlugin</code> class.
     * 
     * @throws Exception
     */
    private GoAnnotationsOldUpdatePlugin() throws Exception {
	// One task each for downloading, counting and loading.
	taskCount = 3;

	pluginName = "Go Annotations";
	description = "This update refreshes the go annotations data.";

	checkForUpdates();
    }
    /**
     * Pairs each org_specific_id reference and each molecule's primary UniProt id with the
     * molecule id; the union drops duplicate pairs.
     */
    private static final String getGoLinksQuery = "select * from ("
	    + "select r.id ref_id, m.id molecule_id from reference r, molecule m where r.molecule_id = m.id and r.db = 'org_specific_id'"
	    + " union" + " select primary_uniprot_id ref_id, id molecule_id" + " from molecule) result";
    private static final String DESCRIPTION_TASK_2 = "Loading datasets.";

    private List<String> urls = Arrays.asList(new String[] { "ftp://ftp.geneontology.org/pub/go/gene-associations/gene_association.mgi.gz",
	    "ftp://ftp.geneontology.org/pub/go/gene-associations/gene_association.sgd.gz",
	    "ftp://ftp.geneontology.org/pub/go/gene-associations/gene_association.fb.gz",
	    "ftp://ftp.geneontology.org/pub/go/gene-associations/gene_association.wb.gz",
	    "ftp://ftp.geneontology.org/pub/go/gene-associations/gene_association.rgd.gz",
	    "ftp://ftp.geneontology.org/pub/go/gene-associations/gene_association.goa_uniprot.gz" });

    /**
     * Run the update script.
     * 
     * @throws FileNotFoundException
     * @throws SQLException
     */
    @Override
    public void runUpdate() throws FileNotFoundException, IOException, SQLException {
	if (isInterrupted)
	    return;

	downloadFiles();
	if (isInterrupted)
	    return;

	startNextTask(DESCRIPTION_TASK_1);
	countDatasetsNew();
	if (isInterrupted)
	    return;

	startNextTask(DESCRIPTION_TASK_2);
	loadDatasets();
    }

    /**
     * Downloads all annotation files; files that fail to download are skipped.
     */
    private void downloadFiles() {
	// Downloading is the first of the three tasks.
	startNextTask();

	files = new ArrayList<File>(urls.size());
	for (String url : urls) {
	    if (isInterrupted)
		break;
	    File file;
	    try {
		file = download(url);
		files.add(file);
	    } catch (Exception e) {
		log.warn("", e);
	    }
	}

	System.out.println("Files: " + files);
    }

    /**
     * Loads the parsed rows of known molecules into the evidence table and
     * rebuilds the go_rel table.
     * 
     * @throws SQLException
     */
    private void loadDatasets() throws SQLException {
	openDatabaseConnection();
	connection.setAutoCommit(false);

	// Clear relevant tables
	clearTables(GO_REL_EVIDENCE_ADD);

	// Progress counts parsed rows, one per loop pass.
	setCounterFinish(rowList.size());

	log
		.info("Retrieving database ids possibly linking to a Go annotation...");
	ResultSet result = connection.prepareStatement(getGoLinksQuery).executeQuery();

	Map<String, Integer> ids = new HashMap<String, Integer>();
	// Null ids are skipped; if one id maps to several molecules, the last one read wins.
	while (result.next() && !isInterrupted) {
	    String db_id = result.getString(1);
	    if (db_id != null)
		ids.put(db_id, result.getInt(2));
	}
	result.close();
	log.info(ids.size() + " datasets collected.");

	int insertGoRelEvidenceCount = 0;
	// "insert ignore" skips rows rejected by a unique key instead of failing the batch.
	PreparedStatement insertGoRelEvidenceAdd = connection.prepareStatement("insert ignore into "
		+ GO_REL_EVIDENCE_ADD + " values(?,?,?,?)");
	for (String[] row : rowList) {
	    if (isInterrupted)
		return;

	    incrementCounter();

	    // Rows whose protein id has no molecule are counted but not inserted.
	    if (ids.keySet().contains(row[DB_PID])) {
		insertGoRelEvidenceAdd.setString(1, row[GO_ID]);
		insertGoRelEvidenceAdd.setInt(2, ids.get(row[DB_PID]));
		insertGoRelEvidenceAdd.setString(3, row[EVIDENCE]);
		// Stores the ordinal of the DB_ID constant named by the source name; a name with no such
		// constant makes valueOf throw IllegalArgumentException.
		insertGoRelEvidenceAdd.setInt(4, DB_ID.valueOf(row[DB_NAME]).ordinal());
		insertGoRelEvidenceAdd.addBatch();
		insertGoRelEvidenceCount++;

		if (insertGoRelEvidenceCount % getBatchSize() == 0)
		    insertGoRelEvidenceAdd.executeBatch();
	    }
	    if (isInterrupted)
		return;
	}
	insertGoRelEvidenceAdd.executeBatch();
	insertGoRelEvidenceAdd.close();

	Statement statement = connection.createStatement();
	setTaskDescription("Updating go_rel table...");
	// go_rel is emptied, then rebuilt from both evidence tables; insert ignore collapses pairs
	// found in both.
	statement.executeUpdate("delete from " + GO_REL);
	statement.executeUpdate("insert ignore into " + GO_REL + " select go_id, molecule_id from "
		+ GO_REL_EVIDENCE);
	statement.executeUpdate("insert ignore into " + GO_REL + " select go_id, molecule_id from "
		+ GO_REL_EVIDENCE_ADD);
	log.info("Updating go_rel table");
    }

    @Override
    public UpdateType getType() {
	return UpdateType.META_DATA;
    }

    /**
     * Get <i>real</i> file name as given by the server from an URL.
     * 
     * @param url
     * @return
     */
    public static String getFileName(URL url) {
	// URL paths are always split on "/", whatever the platform separator.
	String[] file = url.getFile().split("/");
	// split drops trailing empty strings, so the last element is the final path segment, e.g.
	// "/pub/x/gene_association.fb.gz" gives "gene_association.fb.gz".
	return file[file.length - 1];
    }

    @Override
    protected int getCurrentUpdateHash() throws Exception {
	return computeHashCodeFromOnlineFiles(urls);
    }

    private void countDatasetsNew() throws FileNotFoundException, IOException {
	setTaskDescription("Counting lines");
	// The first pass counts every line of every file, comment lines included, as the progress
	// target for parsing.
	int lineCount = 0;
	for (File file : files) {
	    Scanner scanner = new Scanner(new GZIPInputStream(new FileInputStream(file)));
	    while (scanner.hasNextLine()) {
		scanner.nextLine();
		lineCount++;
		setTaskDescription("Counting lines (" + lineCount + ")");
	    }
	}
	System.out.println("Line count " + lineCount);
	setCounterFinish(lineCount);

	rowList = new ArrayList<String[]>();

	setTaskStartTime();
	setTaskDescription("Parsing data...");
	for (File file : files) {
	    if (isInterrupted)
		break;
	    log.info("performing file " + file.getAbsolutePath());
	    // The source is named after its file, e.g. gene_association.fb.gz gives FlyBase.
	    String source = GoAnnotationsUpdatePlugin.Source.valueOf(file.getName().split("\\.")[1]).name;
	    Scanner scanner = new Scanner(new GZIPInputStream(new FileInputStream(file)));
	    while (scanner.hasNextLine() && !isInterrupted) {
		String line = scanner.nextLine();

		// Lines starting with "!" are header comments; they are skipped but still counted.
		if (!line.startsWith("!")) {
		    String[] fields = line.split("\\t");

		    // The taxon column looks like "taxon:10090" or "taxon:10090|taxon:9606"; splitting on
		    // ':' or '|' and taking element 1 yields the first id, "10090".
		    String taxon = fields[12];
		    taxon = taxon.split("[:|]")[1];
		    if (!PpiToolkit.isRelevantTaxId(taxon)) {
			// The counter is bumped here because continue skips the increment at the end of the
			// loop.
			incrementCounter();
			continue;
		    }

		    String[] row = new String[4];
		    row[DB_NAME] = source;
		    row[DB_PID] = fields[1];
		    row[GO_ID] = fields[4];
		    row[EVIDENCE] = fields[6];
		    rowList.add(row);

		}
		incrementCounter();
	    }
	}
	// The line count is stored only when parsing was not interrupted.
	if (!isInterrupted)
	    setProperty(KEY_READ_LINES, Integer.toString(lineCount));
    }
}
