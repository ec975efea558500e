/*
 * Rebuilds the chromosomal_location table from gene map locations fetched over HTTP, in three
 * steps inside runUpdate. It reads molecule-to-gene pairs from the reference table. Ten worker
 * threads then drain a shared list of gene ids and fill a shared gene-to-location map. Finally
 * every existing location is deleted and one row is inserted per molecule whose location is
 * non-blank. Each fetch goes through getMapLocation(int), which scans the plain-text gene record
 * for its first maploc line, and isInterrupted is checked between and within the steps so a
 * cancelled run stops early.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;

public class MapLocationPlugin extends AbstractUpdatePlugin {

    /**
     * Select all gene ids for all the molecules.
     */
    public static final String COLLECT_GENE_IDS = "select molecule_id, id from reference where db = 'gene_id'";

    /**
     * Insert a mapping from a molecule to a mapLocation.
     */
    public static final String INSERT_MAP_LOCATION = "insert into chromosomal_location values (?, ?)";

    /**
     * Delete all the mapLocations.
     */
    public static final String DELETE_MAP_LOCATION = "delete from chromosomal_location";

    /**
     * The %s placeholder takes either one gene id or a comma-separated list built by concat;
     * retmode=text asks for the plain-text record that the maploc line scan relies on.
     */
    public static final String QUERY_URL = "http://eutils.ncbi.nlm.nih.gov/entrez/eutils/efetch.fcgi?db=gene&id=%s&retmode=text";

    /**
     * The instance of the singleton.
     */
    private static UpdatePlugin instance;

    /**
     * The client to retrieve data from the Internet.
     */
    private HttpClient client;

    /**
     * List of all gene identifiers.
     */
    private List<Integer> geneIdsList;

    /**
     * Mapping from gene identifier to map location.
     */
    private HashMap<Integer, String> geneIdToMapLocation;

    /**
     * Counts the number of map locations retrieved.
     */
    private int count;

    /**
     * The format of the description.
     */
    private String descriptionFormat;

    /**
     * The number of gene identifiers to query.
     */
    private int dataCount;

    /**
     * Private so that callers obtain the plugin through getInstance; taskCount is 2, one per
     * startNextTask call in runUpdate.
     */
    private MapLocationPlugin() throws Exception {
        pluginName = "Map Location";
        description = "This plugin updates the map locations of the genes of proteins.";
        taskCount = 2;
        client = new HttpClient();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UpdatePlugin getInstance() throws Exception {
        if (instance == null) {
            instance = new MapLocationPlugin();
        }
        return instance;
    }

    protected void runUpdate() throws Exception {
        if (isInterrupted) {
            return;
        }
        // step 1: retrieve all EntrezGene identifiers
        Connection con = openDatabaseConnection();
        // With auto-commit off, the delete and inserts of step 3 belong to one transaction, and
        // this method issues no commit itself.
        con.setAutoCommit(false);
        // A scroll-insensitive result set is needed because the rows are walked twice: once to
        // count them and, after beforeFirst, again to read them.
        Statement stat = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ResultSet result = stat.executeQuery(COLLECT_GENE_IDS);
        Map<Integer, Integer> moleculeIdToGeneId = new HashMap<Integer, Integer>();
        // The first pass only counts rows, so the array and the list below can be sized exactly.
        dataCount = 0;
        while (result.next()) {
            dataCount++;
        }
        int[] geneIds = new int[dataCount];
        geneIdsList = new ArrayList<Integer>(dataCount);
        int i = 0;
        result.beforeFirst();
        while (result.next() && !isInterrupted) {
            int moleculeId = result.getInt(1);
            // The id column is read as text, so a non-numeric value makes parseInt throw
            // NumberFormatException and ends the run.
            int geneId = Integer.parseInt(result.getString(2));
            // If a molecule has several gene_id rows, the later one replaces the earlier in this
            // map, while geneIdsList still receives every id, so a gene can be fetched more than
            // once.
            moleculeIdToGeneId.put(moleculeId, geneId);
            geneIds[i] = geneId;
            geneIdsList.add(geneId);
            i++;
        }
        if (isInterrupted) {
            return;
        }
        // step 2: retrieve map locations
        startNextTask("Retrieving map locations");
        // The counter's finish is the number of ids queued, and it advances once per successful
        // fetch.
        setCounterFinish(dataCount);
        geneIdToMapLocation = new HashMap<Integer, String>();
        descriptionFormat = "Retrieving map locations (%d/%d)";
        count = 0;
        // The semaphore has as many permits as there are workers, so each worker holds one permit
        // while it takes an id and fetches it, and returns the permit afterwards.
        int threadCount = 10;
        Thread worker = null;
        Thread[] workers = new Thread[threadCount];
        final Semaphore sem = new Semaphore(threadCount, true);
        for (int j = 0; j < threadCount; j++) {
            worker = new Thread() {
                public void run() {
                    // The emptiness test outside the lock only decides whether to keep looping;
                    // the test that matters is repeated inside the synchronized block.
                    while (!geneIdsList.isEmpty() && !isInterrupted) {
                        try {
                            sem.acquire();
                        } catch (InterruptedException e1) {
                            log.error("", e1);
                        }
                        int geneId;
                        synchronized (geneIdsList) {
                            // another worker may have taken the last identifier in the meantime
                            if (geneIdsList.isEmpty()) {
                                sem.release();
                                break;
                            }
                            // Ids are taken from the end of the list, which is cheap for an
                            // ArrayList and means genes are fetched in reverse of the query order.
                            geneId = geneIdsList.remove(geneIdsList.size() - 1);
                        }
                        try {
                            // A null result (no maploc line) is stored as null and skipped in step
                            // 3; an exception skips the put and the counter, so that gene's
                            // molecules get no row.
                            String mapLocation = getMapLocation(geneId);
                            synchronized (geneIdToMapLocation) {
                                geneIdToMapLocation.put(geneId, mapLocation);
                            }
                            // The shown number is the count before incrementing, so the first
                            // finished fetch displays 0 out of dataCount.
                            setTaskDescription(String.format(descriptionFormat, count++, dataCount));
                            incrementCounter();
                        } catch (Exception e) {
                            log.info("Could not retrieve map location for geneId " + geneId);
                        }
                        sem.release();
                    }
                }
            };
            workers[j] = worker;
            worker.start();
        }
        // Step 3 must not start until every worker has finished, or it would read a partly filled
        // map.
        for (Thread w : workers) {
            w.join();
        }
        if (isInterrupted) {
            return;
        }
        // step 3: insert map locations
        startNextTask("Inserting map locations");
        // Every old row is removed first, so a molecule whose location could not be fetched ends
        // up with no row rather than a stale one.
        stat.executeUpdate(DELETE_MAP_LOCATION);
        PreparedStatement insertStatement = con.prepareStatement(INSERT_MAP_LOCATION);
        // The finish value is the number of distinct molecules, matching one counter step per loop
        // pass below.
        setCounterFinish(moleculeIdToGeneId.keySet().size());
        for (Integer moleculeId : moleculeIdToGeneId.keySet()) {
            if (isInterrupted) {
                break;
            }
            insertStatement.setInt(1, moleculeId);
            // Resolves molecule to gene to location; the result is null when the gene's fetch
            // failed or found no maploc line.
            String mapLocation = geneIdToMapLocation.get(moleculeIdToGeneId.get(moleculeId));
            if (mapLocation != null && !mapLocation.trim().isEmpty()) {
                insertStatement.setString(2, mapLocation);
                insertStatement.execute();
            }
            // The counter also advances for skipped molecules, so progress reaches its finish
            // value.
            incrementCounter();
        }
    }

    @Override
    protected int getCurrentUpdateHash() throws Exception {
        // we cannot check if we are up to date
        return -1;
    }

    public UpdateType getType() {
        return UpdateType.META_DATA;
    }

    /**
     * Returns the text between the quotes after maploc on the first line containing "maploc". For
     * example, the line `maploc "7q31.2"` yields 7q31.2. Returns null if there is no such line or
     * the read is interrupted. The reader is closed before returning.
     */
    public String getMapLocation(int geneId) throws IOException {
        String urlString = String.format(QUERY_URL, geneId);
        URL url = new URL(urlString);
        BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
        try {
            for (String line = reader.readLine(); line != null && !isInterrupted; line = reader.readLine()) {
                if (line.contains("maploc")) {
                    // The regex splits on the opening text maploc plus quote and on the closing
                    // quote with everything after it; for `  maploc "7q31.2" x` the pieces are the
                    // leading spaces and 7q31.2, so the last piece is the location. A line that
                    // holds maploc without this quoting is not split and is returned whole.
                    String[] splitted = line.split("maploc \"|\".*");
                    String mapLocation = splitted[splitted.length - 1];
                    return mapLocation;
                }
            }
            log.info("Could not retrieve mapLocation for " + geneId + "\n\tURL: " + urlString);
            return null;
        } finally {
            reader.close();
        }
    }

    /**
     * Joins geneId[offset] up to geneId[min(array length, offset + length) - 1] with commas; for
     * {9, 2, 3} with offset 1 and length 5, lastIndex is 2 and the result is "2,3". With offset 0
     * and length 0, lastIndex is -1 and the final append throws ArrayIndexOutOfBoundsException.
     */
    public String concat(int[] geneId, int offset, int length) {
        StringBuilder b = new StringBuilder();
        int lastIndex = Math.min(geneId.length, offset + length) - 1;
        for (int i = offset; i < lastIndex; i++) {
            b.append(geneId[i]).append(',');
        }
        b.append(geneId[lastIndex]);
        return b.toString();
    }

    /**
     * Requests the whole range in one query and stops at the first maploc line, so the map holds
     * at most one entry. Its key is geneId[offset] if that id's digits appeared anywhere in an
     * earlier or the same line, otherwise 0.
     */
    public Map<Integer, String> getMapLocation(int[] geneId, int offset, int length) throws IOException {
        Map<Integer, String> result = new HashMap<Integer, String>();
        String urlString = String.format(QUERY_URL, concat(geneId, offset, length));
        URL url = new URL(urlString);
        BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
        String line = reader.readLine();
        int currentGeneId = 0;
        int index = 0;
        while (line != null && (offset + index) < geneId.length && !isInterrupted) {
            if (line.contains(String.valueOf(geneId[offset + index]))) {
                currentGeneId = geneId[offset + index];
            }
            if (line.contains("maploc")) {
                String[] splitted = line.split("maploc \"|\".*");
                String mapLocation = splitted[splitted.length - 1];
                result.put(currentGeneId, mapLocation);
                index++;
                incrementCounter();
                break;
            }
            line = reader.readLine();
        }
        reader.close();
        return result;
    }

    /**
     * Runs the same batch scan through the shared HttpClient, but keeps reading after each maploc
     * line. Each location is stored under currentGeneId and moves index to the next id, whose
     * digits must then show up in a line for the key to change.
     */
    public Map<Integer, String> getMapLocationHttpClient(int[] geneId, int offset, int length) throws IOException {
        Map<Integer, String> result = new HashMap<Integer, String>();
        String urlString = String.format(QUERY_URL, concat(geneId, offset, length));
        HttpMethod method = new GetMethod(urlString);
        try {
            int statusCode = client.executeMethod(method);
            if (statusCode == HttpStatus.SC_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(method.getResponseBodyAsStream()));
                String line = reader.readLine();
                int currentGeneId = 0;
                int index = 0;
                while (line != null && (offset + index) < geneId.length && !isInterrupted) {
                    if (line.contains(String.valueOf(geneId[offset + index]))) {
                        currentGeneId = geneId[offset + index];
                    }
                    if (line.contains("maploc")) {
                        String[] splitted = line.split("maploc \"|\".*");
                        String mapLocation = splitted[splitted.length - 1];
                        result.put(currentGeneId, mapLocation);
                        index++;
                        incrementCounter();
                    }
                    line = reader.readLine();
                }
                reader.close();
                return result;
            } else {
                // A non-200 status is only logged, and the method falls through to return null.
                log.warn("Http Status was " + statusCode);
            }
        } catch (Exception e) {
            // Any failure while executing or reading also yields null rather than a partial map.
            log.error("", e);
            return null;
        } finally {
            // Releases the connection on every path, including the early returns.
            method.releaseConnection();
        }
        return null;
    }

    /**
     * Fetches gene 9 twice, through the batch HttpClient path with a one-id range and through the
     * single-id path, and prints both results.
     */
    public static void main(String... args) throws Exception {
        MapLocationPlugin test = new MapLocationPlugin();
        int[] geneId = new int[] {
            9, 2, 3, 4, 5, 6, 7, 8, 132, 13251, 122, 222
        };
        Map<Integer, String> map = test.getMapLocationHttpClient(geneId, 0, 1);
        System.out.println(map);
        System.out.println(test.getMapLocation(9));
    }

}
