/*
 * Replaces the interpro table with identifier and name pairs read from a downloaded gzipped XML
 * file. runUpdate runs three tasks in order, each skipped once interrupted: download sets target,
 * counting reads it to size the progress bar and store the count, and loading reads it again to
 * batch the inserts. finish then drops interpro_rel rows whose identifier is no longer in
 * interpro.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

/**
 * Interpro is a database of protein families, domains, regions, repeats and sites in
 * which identifiable features found in known proteins can be applied to new protein sequences.
 * <p/>
 * Parses the InterPro data, which is provided under
 * 'ftp://ftp.ebi.ac.uk/pub/databases/interpro/interpro.xml.gz' in XML format.
 * A file is downloaded containing information about all currently
 * available identifiers associated with their names.
 */
public final class InterproUpdatePlugin extends AbstractUpdatePlugin {
  private static final String INTERPRO = "interpro";
  private static final int DOWNLOADING = 0;
  private static final int COUNTING_DATASETS = 1;
  private static final int LOADING_DATASETS = 2;
  private int countedDatasets = 0;
  private File target;
  private static UpdatePlugin instance;
  String url = "ftp://ftp.ebi.ac.uk/pub/databases/interpro/interpro.xml.gz";

  private InterproUpdatePlugin() throws Exception {
    taskCount = 3;
    taskDescriptions = new String[]{"Downloading ...", "Counting data sets...", "Loading data into database..."};
    pluginName = "Interpro";
    description = "This plugin updates the Interpro data. InterPro is a database of protein families, domains," +
        " regions, repeats and sites in which identifiable features found in known " +
        "proteins can be applied to new protein sequences.";
    checkForUpdates();
  }

  public static UpdatePlugin getInstance() throws Exception {
    if (instance == null) instance = new InterproUpdatePlugin();
    return instance;
  }

  @Override
  public void runUpdate() throws SQLException {
    if (!isInterrupted) {
      startTask(DOWNLOADING);
      setTargetDirectoryToTmp();
      // Auto-commit goes off before any statement runs, so the batched inserts are not committed
      // one statement at a time.
      openDatabaseConnection();
      connection.setAutoCommit(false);
      target = download(url);
    }
    if (!isInterrupted) {
      startTask(COUNTING_DATASETS);
      countingDatasets();
    }
    if (!isInterrupted) {
      startTask(LOADING_DATASETS);
      loadingDatasets();
    }
  }

  private void loadingDatasets() {
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(target))));
      clearTables(INTERPRO);
      PreparedStatement insertStmt = connection.prepareStatement("INSERT INTO interpro VALUES (?,?)");
      // Two-state scan: state 0 waits for a line opening an interpro element and takes the text
      // between its first pair of double quotes as the id; state 1 waits for that element's first
      // name line. Example: <name>Kinase</name> splits at '>' into "Kinase</name" and then at '<'
      // into Kinase, so (id, Kinase) is batched and the state returns to 0, which skips later name
      // lines.
      int state = 0;
      String ip_id = "";
      int insertedDatasets = 0;
      // The progress total is the count found by countingDatasets earlier in this same run.
      setCounterFinish(countedDatasets);
      for (String line; ((line = reader.readLine()) != null) && !isInterrupted; ) {
        if (state == 1) {
          if (line.matches("\\s*<name>.*</name>\\s*")) {
            String name = line.split(">")[1].split("<")[0];
            insertStmt.setString(1, ip_id);
            insertStmt.setString(2, name);
            insertStmt.addBatch();
            insertedDatasets++;
            incrementCounter();
            // A batch is sent each time the insert count reaches a multiple of the batch size; the
            // remainder is sent after the loop.
            if (insertedDatasets % getBatchSize() == 0) {
              insertStmt.executeBatch();
            }
            state = 0;
          } else if (line.matches("\\s*<interpro\\s+id=.*")) {
            // A new element seen before any name line replaces the pending id, so the earlier
            // element gets no row.
            ip_id = line.split("\"")[1];
          }
        } else if (line.matches("\\s*<interpro\\s+id=.*")) {
          ip_id = line.split("\"")[1];
          state = 1;
        }
      }
      // An interrupted load returns here, so rows still in the last partial batch are never sent.
      if (isInterrupted) return;
      insertStmt.executeBatch();
    } catch (Exception e) {
      log.error(e);
      throw new RuntimeException(e);
    }
  }

  @Override
  protected void finish() {
    // banCancel is raised only while the orphan delete runs; a failed delete is logged and
    // super.finish still runs.
    banCancel = true;
    try {
      PreparedStatement statement = connection.prepareStatement(
          "DELETE FROM interpro_rel WHERE interpro_id NOT IN (SELECT interpro_id FROM interpro)");
      statement.executeUpdate();
    } catch (Exception e) {
      log.error("", e);
    }
    banCancel = false;
    super.finish();
  }

  private void countingDatasets() {
    try {
      reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(target))));
      try {
        // The total stored as dataCount by the previous run sizes the progress bar; a missing or
        // unparsable value falls back to 20000.
        setCounterFinish(Integer.parseInt(getProperty("dataCount")));
      } catch (Exception e) {
        log.warn("No Value for 'dataCount' found, used standard one.");
        setCounterFinish(20000L);
      }
      countedDatasets = 0;
      for (String line; (line = reader.readLine()) != null && !isInterrupted; ) {
        if (line.matches("\\s*<interpro\\s+id=.+")) {
          countedDatasets++;
          incrementCounter();
        }
      }
      reader.close();
    } catch (IOException e) {
      log.error(e);
      throw new RuntimeException(e);
    }
    // Only a count finished without interruption is stored, so a partial count never becomes the
    // next run's total.
    if (!isInterrupted) {
      setProperty("dataCount", Integer.toString(countedDatasets));
    }
  }

  @Override
  public UpdateType getType() {
    return UpdateType.META_DATA;
  }

  @Override
  protected int getCurrentUpdateHash() throws Exception {
    return computeHashCodeFromOnlineFiles(Arrays.asList(url));
  }
}
