/*
 * Loads MIPS mammalian interactions from a gzipped file in three ordered tasks: download, count
 * and load. runUpdate stores the download in target. getInteractionSource wraps that file,
 * decompressed as it is read, in a StaxWrapper. Before any download, or when the file cannot be
 * opened, getInteractionSource returns null. The interaction count from the second task is passed
 * to the loading task, and the update hash comes from the single source URL.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;
import de.welmetec.hu.ppi.wrapper.ProteinInteraction;
import de.welmetec.hu.ppi.wrapper.StaxWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Logger;

public final class MipsUpdatePlugin extends AbstractUpdatePlugin implements PpiConstants {

    private static final int DOWNLOADING = 0;

    private static final int COUNTING_INTERACTIONS = 1;

    private static final int LOADING_INTERACTIONS = 2;

    private static Logger log = Logger.getLogger(MipsUpdatePlugin.class);

    private static UpdatePlugin instance;

    /**
     * Set by the download task; getInteractionSource returns null while it is still null.
     */
    private File target;

    private static final String URL = "http://mips.gsf.de/proj/ppi/data/mppi.gz";

    private MipsUpdatePlugin() throws Exception {
        sourceId = DB_ID.MIPS;
        taskCount = 3;
        taskDescriptions = new String[] {
            "Downloading", "Counting interactions.", "Loading MIPS data."
        };
        pluginName = "Mammalian Protein-Protein Interaction Database (MIPS)";
        description = "This plugin updates the PPI-data from '" + pluginName + "'.";
        log = Logger.getLogger(MipsUpdatePlugin.class);
        // Runs when getInstance first builds the plugin, once the name and task descriptions above
        // are set.
        checkForUpdates();
    }

    @Override
    protected Iterable<ProteinInteraction> getInteractionSource() {
        if (target != null) {
            try {
                // Each call opens a new stream at the start of the file instead of reusing an
                // earlier one.
                InputStream in = new GZIPInputStream(new FileInputStream(target));
                return new StaxWrapper(in, target.getAbsolutePath());
            } catch (FileNotFoundException e) {
                // FileNotFoundException is a subclass of IOException, so its handler has to come
                // before the broader one.
                log.error("", e);
                return null;
            } catch (IOException e) {
                log.error("", e);
                return null;
            }
        } else {
            return null;
        }
    }

    public static UpdatePlugin getInstance() throws Exception {
        if (instance == null) {
            instance = new MipsUpdatePlugin();
        }
        return instance;
    }

    @Override
    public void runUpdate() throws SQLException {
        // Each step starts only while isInterrupted is false; if counting does not run, counted
        // stays 0.
        if (!isInterrupted) {
            startTask(DOWNLOADING);
            target = download(URL);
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
    protected int getCurrentUpdateHash() throws Exception {
        // The hash is computed from the one source URL wrapped in a list.
        return computeHashCodeFromOnlineFiles(Arrays.asList(new String[] {
            URL
        }));
    }
}
