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

/**
 * This UpdatePlugin updates the IntAct database. First the newest data set is
 * downloaded and saved in a file. Every downloaded entry of
 * every PPI is saved in the database.
 */
public final class IntActUpdatePlugin extends AbstractUpdatePlugin implements PpiConstants {
  /**
   * Task indices passed to startTask, in the order runUpdate runs them; taskCount in the
   * constructor must stay equal to their number.
   */
  private static final int DOWNLOADING = 0;
  private static final int COUNTING_INTERACTIONS = 1;
  private static final int LOADING_INTERACTIONS = 2;
  private static UpdatePlugin instance;
  private File downloadedFile;
  String url = "ftp://ftp.ebi.ac.uk/pub/databases/intact/current/psi25/pmidMIF25.zip";

  /**
   * In order to save database query time a hash value
   * of the online source can be used, to determine if the data set possibly have to be updated.
   * Therefore checkForUpdates is called.
   * <p/>
   * TODO There is no check if checkForUpdates is completed without any exception, but the class
   * might not be not instantiable, if an exception has occurred.
   *
   * @throws Exception in checkForUpdate
   */
  private IntActUpdatePlugin() throws Exception {
    sourceId = DB_ID.INTACT;
    taskCount = 3;
    taskDescriptions = new String[]{"Downloading", "Counting interactions.", "Loading Intact data."};
    pluginName = "IntAct";
    description = "This plugin updates the PPI-data from '" + pluginName + "'.";
    checkForUpdates();
  }

  /**
   * The instance is created on the first call only; the constructor runs checkForUpdates, so that
   * first call may throw.
   */
  public static UpdatePlugin getInstance() throws Exception {
    if (instance == null) instance = new IntActUpdatePlugin();
    return instance;
  }

  /**
   * Runs the complete update process. First downloads the newest data set from the online source
   * (the FTP-Server). Then counts PPIs found in the downloaded file to setup the progress bar. After
   * this all PPIs are loaded into the database.
   *
   * @throws SQLException
   */
  @Override
  public void runUpdate() throws SQLException {
    // Each step checks isInterrupted again, so a cancel during one step skips the rest; counted
    // sets the progress total for the loading step.
    int counted = 0;
    if (!isInterrupted) {
      startTask(DOWNLOADING);
      downloadedFile = download(url);
    }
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
    return computeHashCodeFromOnlineFiles(Arrays.asList(url));
  }

  @Override
  protected Iterable<ProteinInteraction> getInteractionSource() {
    try {
      log.trace("Adding '" + downloadedFile.getAbsolutePath() +
                    "' to interaction source");
      // downloadedFile is set only by the download step of runUpdate, so this must be called after
      // it.
      return new MultipleWrapper(ZipInteractionIterator.getZipInteractionIterator(downloadedFile));
    } catch (ZipException e) {
      log.error("", e);
    } catch (IOException e) {
      log.error("", e);
    }
    // Reached when the archive cannot be opened; the error is only logged.
    return null;
  }
}
