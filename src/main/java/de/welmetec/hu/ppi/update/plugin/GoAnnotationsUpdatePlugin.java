/*
 * For each covered source, gets its gzipped annotation file (downloaded, or taken from a fixed
 * local directory when skipDownload is set), counts its lines, and streams it through an Inserter
 * with that source's id mapping. The line total from downloading is the denominator of
 * getTaskProgress, which reads the inserter's current line number while loading runs. cancel
 * forwards to the inserter as well, and both methods act only while the inserter field is set. The
 * old annotations plugin also uses Source to name its files' sources.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.parser.goa.Inserter;
import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePluginException;
import de.welmetec.hu.wbi.common.io.FastLineCounter;
import de.welmetec.hu.wbi.common.io.IO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

final public class GoAnnotationsUpdatePlugin extends AbstractUpdatePlugin {
    /**
     * Each constant holds the source name handed to Inserter, the directory url and the file name;
     * the full download address is url followed by filename.
     */
    public static enum Source {
	mgi("MGI", "ftp://ftp.geneontology.org/pub/go/gene-associations/", "gene_association.mgi.gz"),
	sgd("SGD", "ftp://ftp.geneontology.org/pub/go/gene-associations/", "gene_association.sgd.gz"),
	fb("FlyBase", "ftp://ftp.geneontology.org/pub/go/gene-associations/", "gene_association.fb.gz"),
	wb("WormBase", "ftp://ftp.geneontology.org/pub/go/gene-associations/", "gene_association.wb.gz"),
	rgd("RGD", "ftp://ftp.geneontology.org/pub/go/gene-associations/", "gene_association.rgd.gz"),
	goa_human("GoaHuman", "ftp://ftp.ebi.ac.uk/pub/databases/GO/goa/HUMAN/", "gene_association.goa_human.gz"),
	goa_uniprot("GoaUniProt", "ftp://ftp.ebi.ac.uk/pub/databases/GO/goa/UNIPROT/",
		"gene_association.goa_uniprot.gz");

	public String name;
	public String url;
	public String filename;

	private Source(String name, String url, String filename) {
	    this.name = name;
	    this.url = url;
	    this.filename = filename;
	}
    }

    /**
     * When true, files are read from dataPath instead of being downloaded.
     */
    private static boolean skipDownload = false;

    private static final String dataPath = "/tmp/jdoe/goa/";

    private static final String KEY_READ_LINES = "readLines";

    /**
     * All seven constants; an EnumSet iterates in declaration order, which fixes the order of the
     * download tasks.
     */
    public static final EnumSet<Source> coveredSources = EnumSet.of(Source.mgi, Source.sgd, Source.fb, Source.wb,
	    Source.rgd, Source.goa_human, Source.goa_uniprot);

    private static final String DESCRIPTION_TASK_2 = "Loading datasets.";

    /**
     * Get a single instance of the current plugin.
     * 
     * @return
     * @throws Exception
     */
    public static UpdatePlugin getInstance() throws Exception {
	if (instance == null)
	    instance = new GoAnnotationsUpdatePlugin();

	return instance;
    }

    /* Singleton instance */
    private static UpdatePlugin instance;

    /**
     * Set only while loading runs, so cancel and getTaskProgress act on it only then.
     */
    private Inserter inserter;

    /**
     * Total lines over all source files; the denominator of getTaskProgress.
     */
    private int lineCount;

    /**
     * Constructor of the <code>GoAnnotationsUpdatePlugin</code> class.
     * 
     * @throws Exception
     */
    private GoAnnotationsUpdatePlugin() throws Exception {
	// Two tasks for retrieving and loading datasets plus one download task for each source.
	taskCount = 2 + coveredSources.size();

	pluginName = "Go Annotations";
	description = "This update refreshes the go annotation data.";

	checkForUpdates();
    }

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

	Map<Source, String> fileMap = downloadFiles();

	if (isInterrupted)
	    return;

	startNextTask("Retrieving relevant datasets");
	if (isInterrupted)
	    return;

	startNextTask(DESCRIPTION_TASK_2);

	connection = openDatabaseConnection();

	inserter = new Inserter(connection);
	// fileMap is a HashMap, so sources load in no particular order.
	for (Source source : fileMap.keySet()) {
	    if (isInterrupted)
		break;

	    setTaskDescription("Retrieving id mappings...");
	    String id = source.name;
	    // Id mapping fetched per source name and passed to perform for that source.
	    Map<String, Integer> idMapping = inserter.getIdMapping(id);

	    String locator = fileMap.get(source);
	    InputStream stream = IO.open(locator);
	    // A null stream skips perform, but finish is still called for the source.
	    if (stream != null && !isInterrupted) {
		setTaskDescription("Performing " + source);
		inserter.perform(stream, idMapping, source.name);
	    }
	    inserter.finish();
	}
	// Cleared so cancel and getTaskProgress stop forwarding once loading ends.
	inserter = null;

    }

    @Override
    public void cancel() throws UpdatePluginException {
	super.cancel();
	// The interrupt goes to the active inserter too, not only to the plugin's own flag.
	if (inserter != null)
	    inserter.interrupt();
    }

    @Override
    public double getTaskProgress() {

	if (inserter != null) {
	    double progress = (double) inserter.getCurrentLineNumber() / lineCount;
	    setTaskProgress(progress);
	}

	return super.getTaskProgress();

    }

    /**
     * Downloads the files of all covered sources and counts their lines.
     */
    private Map<Source, String> downloadFiles() {
	Map<Source, String> map = new HashMap<Source, String>();
	lineCount = 0;
	for (Source source : coveredSources) {
	    // One task per source, matching the constructor's taskCount.
	    startNextTask();
	    String locator = null;
	    if (skipDownload) {
		locator = dataPath + source.filename;
	    } else {
		String url = source.url + source.filename;
		File file = download(url);
		locator = file.getAbsolutePath();
	    }
	    setTaskDescription("Counting lines");
	    BufferedReader read = IO.read(locator);
	    try {
		// An IOException while counting is ignored, so that file's lines are left out of the
		// total.
		lineCount += FastLineCounter.countLinesBufferedReader(read);
	    } catch (IOException e) {
	    }
	    map.put(source, locator);
	}
	// Total stored only after every source was handled.
	setProperty(KEY_READ_LINES, Integer.toString(lineCount));
	return map;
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
	// Last path segment of the url's file part.
	String[] file = url.getFile().split("/");
	return file[file.length - 1];
    }

    @Override
    protected int getCurrentUpdateHash() throws Exception {
	// Hashes the full address of every covered source, so a change in any file signals an update.
	ArrayList<String> urls = new ArrayList<String>(coveredSources.size());
	for (Source source : coveredSources) {
	    String url = source.url + source.filename;
	    urls.add(url);
	}
	return computeHashCodeFromOnlineFiles(urls);
    }
}
