/*
 * Maps organism names to taxonomy ids through a single shared update-plugin instance. Construction
 * loads the stored name-to-id pairs from organism_taxonomy into memory. A lookup answers from that
 * cache, from ids newly resolved by a LIKE search on lookup_organism_taxonomy, or from a set of
 * names already known to fail, and loadNewTaxonIdsForOrganismsIntoDb writes the newly resolved
 * pairs back. An update run downloads the species list, parses it into a fresh name-to-id map and
 * replaces the whole lookup table with it, and a run is judged due by comparing the remote file's
 * FTP timestamp with the date stored after the last finished load.
 */
package de.welmetec.hu.ppi.tool;

import de.welmetec.hu.ppi.db.DbService;
import de.welmetec.hu.ppi.mediator.dbx.DBConnectionProvider;
import de.welmetec.hu.ppi.parser.FileParsingException;
import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.SocketException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class UniprotTaxIdPlugin extends AbstractUpdatePlugin {

    /**
     * Full address used for the download, while the host, directory and file name below are used
     * separately for the FTP timestamp listing.
     */
    private static final String FTP_SPEZIES_FILE = "ftp://ftp.uniprot.org/pub/databases/uniprot/knowledgebase/docs/speclist.txt";

    private static UpdatePlugin instance = null;

    /**
     * Task indices passed to startTask; they follow the order of taskDescriptions set in the
     * constructor.
     */
    private static final int DOWNLOADING = 0;

    private static final int PARSING_DATA = 1;

    private static final int LOADING = 2;

    private static final String TMP_DIR = "tmp_uniprot_taxon";

    private static final String FTP_URL = "ftp.uniprot.org";

    private static final String FTP_DIRECTORY = "pub/databases/uniprot/knowledgebase/docs";

    private static final String FTP_FILE = "speclist.txt";

    /**
     * Key under which the remote file date of the last completed load is stored and later read
     * back by UpdateDateChecker.
     */
    private static final String KEY_LATEST_UPDATE = "latestUpdate";

    private DBConnectionProvider service;

    private Connection connection;

    /**
     * Name-to-id cache, filled from organism_taxonomy at construction and replaced by the parsed
     * species list in parseFile.
     */
    private Map<String, Integer> knownTaxonIds;

    /**
     * Ids resolved by getTaxonIdForOrganism that are not yet written to organism_taxonomy;
     * loadNewTaxonIdsForOrganismsIntoDb moves them into knownTaxonIds.
     */
    private Map<String, Integer> newTaxonIds;

    /**
     * Lock shared by both getInstance overloads, so concurrent first calls build a single
     * instance.
     */
    private final static Object sync = new Object();

    /**
     * Names whose lookup found no row or more than one row; later calls for them return null
     * without querying.
     */
    private Set<String> organismsWithoutTaxIds;

    private PreparedStatement selectOrganismFromLookupTable;

    /**
     * Remote file date, written by UpdateDateChecker, getCurrentUpdateHash and runUpdate, and
     * stored once loading finishes.
     */
    private Date update;

    /**
     * Any failure here propagates out of getInstance before instance is assigned, so the next
     * getInstance call tries construction again.
     */
    private UniprotTaxIdPlugin(DBConnectionProvider service) throws Exception {

        // Removes leftovers of an earlier run from the temporary download directory before
        // anything else.
        FileTool.deleteDirectoryRecursive(new File(TMP_DIR));

        pluginName = "UniProt Species Taxon Id Mapping";
        description = "This plugin updates the lookup table for species taxon id mapping.";

        taskCount = 3;
        taskDescriptions = new String[]{"Downloading", "Parsing", "Loading"};

        knownTaxonIds = new HashMap<String, Integer>();



        // A null provider falls back to the current DbService connection provider.
        if (service == null) {
            this.service = DbService.getCurrentService();
        } else {
            this.service = service;
        }
        connection = this.service.getNewConnection();

        Statement stmt = connection.createStatement();
        ResultSet result = stmt.executeQuery("SELECT name, taxon_id FROM organism_taxonomy");

        while (result.next()) {
            knownTaxonIds.put(result.getString(1), result.getInt(2));
        }

        // Scroll-insensitive so that getTaxonIdForOrganism can rewind the result with beforeFirst
        // after its loop condition has already consumed a row.
        selectOrganismFromLookupTable = connection.prepareStatement("SELECT taxon_id FROM lookup_organism_taxonomy WHERE name LIKE ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

        newTaxonIds = new HashMap<String, Integer>();

        organismsWithoutTaxIds = new HashSet<String>();

        checkForUpdates();
    }

    @Override
    public UpdateType getType() {
        return UpdateType.LOOKUP_TABLES;
    }

    /**
     * Creates a singleton, if not yet instantiated and returns it.
     *
     * @return A instance of this class.
     */
    public static UpdatePlugin getInstance() throws Exception {

        synchronized (sync) {

            if (instance == null) {
                instance = new UniprotTaxIdPlugin(null);
            }

            return instance;
        }
    }

    /**
     * Shares one instance with the other overload: the provider is used only if no instance exists
     * yet, and a later call with a different provider gets the existing instance.
     */
    public static UpdatePlugin getInstance(DBConnectionProvider service) throws Exception {

        synchronized (sync) {

            if (instance == null) {
                instance = new UniprotTaxIdPlugin(service);
            }

            return instance;
        }
    }


    /**
     * Returns the taxon id for a given organism. To avoid fragmentation the organism names are splitted.
     *
     * @param organism The name of the organism.
     *
     * @return An integer representing an taxon id.
     */
    public synchronized Integer getTaxonIdForOrganism(String organism) throws SQLException {

        if (organism == null) {
            return null;
        }

        //untersuche ob id schon in hashmap bekannter taxon ids ist.
        if (knownTaxonIds.containsKey(organism)) {
            return knownTaxonIds.get(organism);
        }

        //untersuche ob id bereits in hashmap neu assoziierter taxon ids ist.
        if (newTaxonIds.containsKey(organism)) {
            return newTaxonIds.get(organism);
        }

        if (organismsWithoutTaxIds.contains(organism)) {
            return null;
        }

        // Builds a LIKE pattern with wildcards around and between the whitespace-separated words,
        // so "Homo sapiens" becomes "%Homo%sapiens%".
        String[] tmp = organism.split("\\s+");
        StringBuilder organismPattern = new StringBuilder();
        organismPattern.append("%");

        for (String t : tmp) {
            organismPattern.append(t);
            organismPattern.append("%");
        }

        int index = organismPattern.length();
        ResultSet result;

        // Retries with ever shorter prefixes until a row is found or no '%' is left: each pass
        // cuts at the previous '%', so "%Homo%sapiens%" (length 14) is tried first, then
        // "%Homo%sapiens", then "%Homo".
        do {
            selectOrganismFromLookupTable.setString(1, organismPattern.substring(0, index));
            result = selectOrganismFromLookupTable.executeQuery();
            index = organismPattern.lastIndexOf("%", index - 1);
        } while (!result.next() && index != -1);

        // The next() call in the loop condition has already moved onto the first row, so the
        // cursor is rewound before the id is read.
        result.beforeFirst();

        if (result.next()) {
            int id = result.getInt(1);

            //returnierte ergebnismenge enthält mehr als ein element.
            if (result.next()) {
                // A second row makes the name ambiguous, so it is remembered as unresolved rather
                // than bound to either id.
                organismsWithoutTaxIds.add(organism);
                return null;
            }

            result.close();

            // Kept only in memory until loadNewTaxonIdsForOrganismsIntoDb stores it.
            newTaxonIds.put(organism, id);
            return id;
        }

        organismsWithoutTaxIds.add(organism);
        return null;
    }

    /**
     * Inserts assoctiations between organism and taxon id into db.
     */
    public synchronized void loadNewTaxonIdsForOrganismsIntoDb() throws Exception {

        if (newTaxonIds.size() > 0) {

            // Opens a fresh connection for this write and closes it at the end; nothing happens
            // when no new ids were collected.
            connection = service.getNewConnection();

            ResultSet newTaxIdsInDb = connection.createStatement().executeQuery("SELECT name FROM organism_taxonomy");

            // Names that organism_taxonomy already holds are moved into the cache without being
            // inserted a second time.
            while (newTaxIdsInDb.next()) {

                String knownOrganism = newTaxIdsInDb.getString(1);

                if (newTaxonIds.containsKey(knownOrganism)) {
                    knownTaxonIds.put(knownOrganism, newTaxonIds.remove(knownOrganism));
                }
            }

            if (newTaxonIds.size() > 0) {

                PreparedStatement loadIntoDB = connection.prepareStatement("INSERT INTO organism_taxonomy (name, taxon_id) "
                        + "VALUES (?, ?)");

                // Inserted names are collected and moved afterwards, because removing entries from
                // newTaxonIds while iterating its key set would throw
                // ConcurrentModificationException.
                List<String> known = new ArrayList<String>();

                for (String organism : newTaxonIds.keySet()) {
                    loadIntoDB.setString(1, organism);
                    loadIntoDB.setInt(2, newTaxonIds.get(organism));
                    loadIntoDB.executeUpdate();

                    known.add(organism);
                }

                //verschiebe alle neuen eintraege in die hauptmap
                for (String organism : known) {
                    knownTaxonIds.put(organism, newTaxonIds.remove(organism));
                }
            }

            connection.close();
        }
    }

    /**
     * Returns the taxon id for the organism from the currently loaded maps containing the taxon ids for known
     * organisms.
     *
     * @param organism The name of the organism.
     *
     * @return The taxon id for the organisms or null, if not found.
     */
    public Integer getCollectedTaxonIdForOrganism(String organism) {

        // Unlike getTaxonIdForOrganism, it never queries the lookup table and records nothing for
        // names it does not find.
        if (knownTaxonIds.containsKey(organism)) {
            return knownTaxonIds.get(organism);
        }

        //untersuche ob id bereits in hashmap neu assoziierter taxon ids ist.
        if (newTaxonIds.containsKey(organism)) {
            return newTaxonIds.get(organism);
        }

        return null;
    }

    @Override
    protected void runUpdate() throws Exception {

        // The file date of this run: the check started by the constructor may not have read it yet.
        update = getUpdateDate();
        File file = null;

        // Each stage checks isInterrupted first, so an interruption between stages skips every
        // later one, and the lookup table stays untouched if it comes before loading.
        if (!isInterrupted) {

            startTask(DOWNLOADING);

            File dir = new File(TMP_DIR);

            setTargetDirectory(dir);

            // Stops before downloading if the directory does not exist after setTargetDirectory.
            if (!dir.exists()) {
                log.error("Temporary directory for parsing uniprot files could not be created.");
                throw new IOException("Temporary directory for parsing uniprot files could not be created.");
            }

            file = downloadViaUrl(FTP_SPEZIES_FILE, true);
        }

        if (!isInterrupted) {

            startTask(PARSING_DATA);

            // Replaces knownTaxonIds with the ids parsed from the downloaded file, so the rows
            // loaded below come from the species list and not from organism_taxonomy.
            parseFile(file);
        }


        if (!isInterrupted) {

            startTask(LOADING);

            Connection connection = openDatabaseConnection();

            // The table is emptied and then refilled from knownTaxonIds on this connection, with
            // auto-commit turned off.
            connection.setAutoCommit(false);

            //clear table
            connection.createStatement().executeUpdate("DELETE FROM lookup_organism_taxonomy");

            PreparedStatement loadIntoDB = connection.prepareStatement("INSERT INTO lookup_organism_taxonomy (name, taxon_id) "
                    + "VALUES (?, ?)");


            setCounterFinish(knownTaxonIds.keySet().size());

            for (String organism : knownTaxonIds.keySet()) {

                // An interruption here returns before the update date is stored and before the
                // temporary directory is removed.
                if (isInterrupted) {
                    return;
                }

                loadIntoDB.setString(1, organism);
                loadIntoDB.setInt(2, knownTaxonIds.get(organism));
                
                loadIntoDB.executeUpdate();
                incrementCounter();
            }

            // Storing the remote date marks this file version as loaded; UpdateDateChecker
            // compares later remote dates against it.
            setUpdateTime(KEY_LATEST_UPDATE, update);
        }

        // Reached on every path that neither returns early nor throws, including runs interrupted
        // before loading.
        FileTool.deleteDirectoryRecursive(new File(TMP_DIR));
    }

    /**
     * Parses the uniprot spezies file and extracts the taxon ids for all supported organisms.
     *
     * @param file The speclist.txt from the uniprot ftp server.
     */
    private void parseFile(File file) throws IOException {

        // Starts from an empty map, so ids from earlier loads do not survive a parse.
        knownTaxonIds = new HashMap<String, Integer>();

        //initialize scanner
        Scanner scanner = new Scanner(new BufferedReader(new FileReader(file)));

        //set seperation delimiter
        Pattern start = Pattern.compile("S=Synonym", Pattern.CASE_INSENSITIVE);
        // With the synonym marker as delimiter, the first next() swallows everything before it.
        scanner.useDelimiter(start);

        if (!scanner.hasNext()) {
            // A file with no token at all, such as an empty one, is rejected.
            throw new FileParsingException();
        }

        //disregard preamble
        scanner.next();
        // Skips the rest of the marker line and the line after it; entry lines follow.
        scanner.nextLine();
        scanner.nextLine();

        setCounterFinish(FileTool.countLines1(file));

        Integer lastTaxId = null;

        while (scanner.hasNextLine() && !isInterrupted) {
            // Worked example: "ABC V 12345: N=Some name" splits into two parts; the last word of
            // the first part gives id 12345 and the text after the first '=' gives "Some name",
            // and a following line "C=Other name" has no colon, so "Other name" also maps to
            // 12345. Lines with more than one colon match neither case and are skipped.
            String[] values = scanner.nextLine().split(":");

            //case 1 "C=Recombinant virus - 1"
            if (values.length == 1) {
                values[0] = values[0].trim();
                
                if (values[0].startsWith("C=") || values[0].startsWith("S=")) {

                    // A C= or S= line that comes before any entry line is printed and stored with
                    // a null id.
                    if (lastTaxId == null) {

                        System.out.println(values[0].substring(values[0].indexOf("=") + 1) + ":::" +
                                lastTaxId);
                    }

                    knownTaxonIds.put(values[0].substring(values[0].indexOf("=") + 1), lastTaxId);
                }
            }

            //new taxon id: the last token before the colon
            if (values.length == 2 && !values[1].startsWith("/")) {
                // Integer.valueOf throws NumberFormatException when the last word before the colon
                // is not a number, which aborts the parse.
                lastTaxId = Integer.valueOf(values[0].substring(values[0].lastIndexOf(" ") + 1));

                if (lastTaxId == null) {
                    System.out.println(values[1].substring(values[1].indexOf("=") + 1) + ":::" +
                            lastTaxId);
                }

                knownTaxonIds.put(values[1].substring(values[1].indexOf("=") + 1), lastTaxId);
            }

            incrementCounter();
        }

        scanner.close();

    }

    @Override
    protected int getCurrentUpdateHash() throws Exception {

        // Also refreshes the shared update field; the hash is Long.hashCode of the millisecond
        // timestamp, the high and low 32 bits XORed.
        update = getUpdateDate();
        return (Long.valueOf(update.getTime())).hashCode();
    }

    private Date getUpdateDate() {


        // Reads the species file's modification time from an FTP listing; returns null when the
        // server refuses, the file is not listed or an I/O error occurs.
        FTPClient ftp = new FTPClient();
        try {
            // connect and login to the server
            ftp.connect(FTP_URL);
            ftp.login("anonymous", "guest@host.example");

            // use local passive mode
            ftp.enterLocalPassiveMode();

            // The reply code is the login's, since entering local passive mode only changes client
            // state and sends no command.
            int reply = ftp.getReplyCode();

            if (!FTPReply.isPositiveCompletion(reply)) {
                ftp.disconnect();
                System.err.println("FTP server refused connection.");
                return null;
            }

            //navigate to correct folder
            ftp.changeWorkingDirectory(FTP_DIRECTORY);

            // Only the first listed entry is used.
            FTPFile[] file = ftp.listFiles(FTP_FILE);

            if (file.length != 0) {
                return file[0].getTimestamp().getTime();
            } else {
                System.err.println("File could not be found");
            }

        } catch (SocketException e) {
            log.warn("", e);
        } catch (IOException e) {
            log.warn("", e);
        } finally {
            try {
                // Runs on every return, including after the earlier disconnect on refusal.
                ftp.disconnect();
            } catch (IOException e) {
                log.warn("", e);
            }
        }

        return null;
    }

    /**
     * Compares the remote file date with the stored date of the latest update.
     */
    private class UpdateDateChecker implements Runnable {

        @Override
        public void run() {
            update = getUpdateDate();

            Date lastUpdateDate = getUpdateTime(KEY_LATEST_UPDATE);


            // A stored date earlier than the remote date means an update is available, equal dates
            // or a missing remote date mean none, and a missing stored date always means one.
            if ( lastUpdateDate != null ) {
                if (update == null || !lastUpdateDate.before(update)) {
                    isUpdateAvailable = false;
                } else {
                    isUpdateAvailable = true;
                }
            } else {
                isUpdateAvailable = true;
            }
        }
    }

}
