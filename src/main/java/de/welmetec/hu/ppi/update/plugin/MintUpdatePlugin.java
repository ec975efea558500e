/*
 * Loads MINT interactions from a zipped PSI 2.5 dataset in three ordered tasks: download, count
 * and load. runUpdate keeps the downloaded file in downloadedFile. getInteractionSource wraps that
 * field, so it depends on the download task having run first. The count from the second task is
 * handed to the loading task, the constructor calls checkForUpdates, and the update hash comes
 * from the single dataset URL.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;
import de.welmetec.hu.ppi.wrapper.MultipleWrapper;
import de.welmetec.hu.ppi.wrapper.ProteinInteraction;
import de.welmetec.hu.ppi.wrapper.ZipInteractionIterator;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.zip.ZipException;

import org.apache.log4j.Logger;

public final class MintUpdatePlugin extends AbstractUpdatePlugin implements PpiConstants {

    /**
     * These constants index taskDescriptions and are passed to startTask in runUpdate.
     */
    private static final int DOWNLOADING = 0;

    private static final int COUNTING_INTERACTIONS = 1;

    private static final int LOADING_INTERACTIONS = 2;

    private static Logger log = Logger.getLogger(MintUpdatePlugin.class);

    private static UpdatePlugin instance;

    private File downloadedFile;

    private String url = "ftp://mint.bio.uniroma2.it/pub/release/psi/current/psi25/dataset/full.psi25.zip";

    private MintUpdatePlugin() throws Exception {
        sourceId = DB_ID.MINT;
        taskCount = 3;
        taskDescriptions = new String[] {
            "Downloading", "Counting interactions.", "Loading MINT data."
        };
        pluginName = "Molecular INTeraction database (MINT)";
        description = "This plugin updates the PPI-data from '" + pluginName + "'.";
        checkForUpdates();
    }

    public static UpdatePlugin getInstance() throws Exception {
        if (instance == null) {
            instance = new MintUpdatePlugin();
        }
        return instance;
    }

    @Override
    public void runUpdate() throws SQLException {
        // Each step starts only while isInterrupted is false; if counting does not run, counted
        // stays 0.
        if (!isInterrupted) {
            startTask(DOWNLOADING);
            downloadedFile = download(url);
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

    @Override
    protected Iterable<ProteinInteraction> getInteractionSource() {
        try {
            // Opens the zip on each call, so every caller gets a fresh iterator over the whole
            // archive.
            return new MultipleWrapper(ZipInteractionIterator.getZipInteractionIterator(downloadedFile));
        } catch (ZipException e) {
            // A zip that cannot be read is logged, and the superclass's source is returned
            // instead.
            log.error("", e);
        } catch (IOException e) {
            log.error("", e);
        }
        return super.getInteractionSource();
    }

    @Override
    protected int getCurrentUpdateHash() throws Exception {
        // The hash is computed from the one dataset URL wrapped in a list.
        return computeHashCodeFromOnlineFiles(Arrays.asList(new String[] {
            url
        }));
    }

}
