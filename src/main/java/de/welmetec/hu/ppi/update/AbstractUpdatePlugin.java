/*
 * Gives update plugins their shared machinery. startUpdate() takes a lock and starts a thread on
 * run(), which marks the plugin RUNNING and calls the subclass's runUpdate(). After runUpdate()
 * returns or throws an Exception, finish() either adopts or commits the new data or drops or rolls
 * it back, stores timing and hash properties, unlocks and starts a new update check. Progress is a
 * task index plus a fraction in [0,1], and the download, extraction, counting and loading helpers
 * all write that fraction and the task description. Persistent values live in the
 * client_properties table under keys prefixed with the concrete class name. Tables are replaced by
 * filling "_tmp" copies, renaming the live table to "_old" and moving the copy into its place.
 */
package de.welmetec.hu.ppi.update;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.PpiToolkit;
import de.welmetec.hu.ppi.SourceFactory;
import de.welmetec.hu.ppi.db.DbService;
import de.welmetec.hu.ppi.mediator.InteractionLoader;
import de.welmetec.hu.ppi.mediator.LoaderException;
import de.welmetec.hu.ppi.net.Downloader;
import de.welmetec.hu.ppi.net.FTPStreamSourceFactory;
import de.welmetec.hu.ppi.net.StreamSource;
import de.welmetec.hu.ppi.net.StreamSourceFactory;
import de.welmetec.hu.ppi.net.URLStreamSourceFactory;
import de.welmetec.hu.ppi.tool.Extract;
import de.welmetec.hu.ppi.tool.InputStreamTool;
import de.welmetec.hu.ppi.tool.StreamCopy;
import de.welmetec.hu.ppi.tool.Timer;
import de.welmetec.hu.ppi.tool.WgetDownloader;
import de.welmetec.hu.ppi.wrapper.ProteinInteraction;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import javax.management.InstanceNotFoundException;

import org.apache.log4j.Logger;

public abstract class AbstractUpdatePlugin implements UpdatePlugin, Runnable,
		PpiConstants {
	
	/**
	 * Template for String.format; the table name is inserted as is, so callers must pass a plain
	 * table identifier.
	 */
	private static final String QUERY_DELETE = "delete from %s";
	
	
	/**
	 * Task index meaning no task has started: getProgress() then reports 0 and
	 * getTaskDescription() shows the last update time.
	 */
	public static final int IDLE = -1;
	/**
	 * Property keys; getProperty and setProperty prefix them with the class name before they reach
	 * the database.
	 */
	public static final String KEY_LAST_UPDATE = "lastUpdate";
	public static final String KEY_INTERACTION_COUNT = "interactionCount";
	public static final String KEY_TARGET_PATH = "targetPath";
	protected static final String KEY_DATA_COUNT = "dataCount";
	protected static final String KEY_UPDATE_HASH = "updateHash";
	protected static final String KEY_UPDATE_DURATION = "updateDuration";
	
	protected Logger log = Logger.getLogger(AbstractUpdatePlugin.class);
	/**
	 * Index of the running task, advanced by startNextTask(); combined with taskProgress and
	 * taskCount it gives the overall progress.
	 */
	private int task = IDLE;
	/**
	 * Written by checkForUpdates(), testForUpdatesViaUrlHashing() and finish(); read through
	 * isUpdateAvailable().
	 */
	protected boolean isUpdateAvailable = false;
	/**
	 * Set by cancel() or by a failing runUpdate(); the download, copy, counting and loading loops
	 * poll it, and finish() picks the discard path when it is true.
	 */
	protected boolean isInterrupted = false;
	/**
	 * True only while finish() runs, so cancel() refuses during cleanup.
	 */
	protected boolean banCancel = false;
	/**
	 * Divisor in getProgress(): at task 2 of taskCount 4 with taskProgress 0.5 the overall
	 * progress is (2 + 0.5) / 4 = 0.625.
	 */
	protected int taskCount = 1;
	/**
	 * 20 KiB, used both as the stream buffer size and as the length argument to
	 * getBeginningHashCode.
	 */
	protected int hashingBufferSize = 20 * 1024;
	/**
	 * 0 means no hash is known; finish() stores only a nonzero value.
	 */
	protected int updateHash = 0;
	private long counterCurrent = 0;
	private long counterFinish = 0;
	/**
	 * -1 until the first task starts; getTaskRunningTime() returns -1 while it is not positive.
	 */
	protected long taskStartTime = -1;
	protected long updateStartTime;
	private long downloadLengthHint;
	/**
	 * Fraction of the current task, kept in [0,1] by setTaskProgress() but also assigned directly
	 * by the download and copy loops.
	 */
	private double taskProgress = 0;
	/**
	 * Last value from fakeProgress(); it is kept frozen once the update is interrupted.
	 */
	private double fakeProgress;
	protected DB_ID sourceId;
	protected String[] taskDescriptions;
	/**
	 * Live table names handled by the temp and backup helpers; when null those helpers do nothing.
	 */
	protected String[] tableNames;
	protected String taskDescription;
	protected String description = "";
	protected String pluginName = "";
	
	protected Downloader downloader;
	/**
	 * Shared update connection, set by the first openDatabaseConnection() call while none is open;
	 * finish() commits or rolls back through it, closes it and clears it.
	 */
	protected Connection connection;
	/**
	 * At most one reader is kept: opening a new one closes the previous one, and finish() closes
	 * the last one.
	 */
	protected BufferedReader reader;
	protected LockingManager lockingManager;
	/**
	 * Pattern for every date stored as a property, so values written by setUpdateTime are parsed
	 * back by getLastUpdateTime and getUpdateTime.
	 */
	private String FormatPattern = "yyyy.MM.dd|HH:mm:ss";
	private SimpleDateFormat dateFormat;
	private File targetDirectory;
	private State state;
	/**
	 * The class name is the lock key, so two instances of one plugin class cannot hold the lock at
	 * the same time.
	 */
	private String lockId = this.getClass().getName();
	protected Exception exception;
	/**
	 * The polling loop in deriveTaskProgressFromDuration stops once this field points to a
	 * different thread; reset() clears it.
	 */
	private Thread progressThread;
	private long oldRemainingTime = Long.MAX_VALUE;
	private Thread myThread;
	/**
	 * Cached by getLastUpdateTime() and shown by getTaskDescription() while idle.
	 */
	private Date lastUpdateTime;
	/**
	 * Incremented by every LoaderThread; it is the numerator of the loading progress.
	 */
	private int processedInteractions;
	/**
	 * Denominator for loading progress, set by countingInteractions() or loadingInteractions(int).
	 */
	private int countedInteractions;

	/**
	 * The state is set to RESET before reset() is called, because reset() throws in any other
	 * state; reset() also reads the last update time from the database.
	 */
	public AbstractUpdatePlugin() throws InstanceNotFoundException,
			UpdatePluginException {
		log = Logger.getLogger(this.getClass());
		lockingManager = LockingManager.getInstance();
		dateFormat = new SimpleDateFormat(FormatPattern);
		state = State.RESET;
		reset();
	}	
	
	
	/**
	 * waits until the thread done or terminated
	 */
	@Override
	public void join() {
		// myThread is null until startUpdate() runs, so joining before a start returns at once; an
		// interrupt of the waiting thread ends the wait without being rethrown.
		if (myThread != null) {
			try {
				myThread.join();
			} catch (java.lang.InterruptedException ex) {

			}
		}
	}

	/**
	 * This method lets the plugin check for updates. This should run quite fast,
	 * e.g. by comparing hashes. It is invoked at the end of every update run.
	 *
	 * The result is returned by {@link #isUpdateAvailable()}
	 */
	protected void checkForUpdates() {
		// Skipped when an update is already known. Otherwise the comparison runs on a new thread,
		// so the caller returns before the result is set.
		if (!isUpdateAvailable()) {
			new Thread() {
				@Override
				public void run() {
					try {
						int oldUpdateHash = getOldUpdateHash();
						int currentUpdateHash = getCurrentUpdateHash();
						// getOldUpdateHash() yields 0 for a missing hash, so an update is reported
						// unless the current hash is also 0.
						isUpdateAvailable = oldUpdateHash != currentUpdateHash;
						updateHash = currentUpdateHash;
					}
					catch (Exception e) {
						log.warn("", e);
						// No way for concluding whether an update is available
						// or not, so take the safe way and decide that there is one
						isUpdateAvailable = true;
					}
				}
			}.start();
		}
	}

	/**
	 * Return a hash code for the current state of the source data files.
	 *
	 * @return a hash code
	 * @throws Exception - anything unexpected happened
	 */
	protected abstract int getCurrentUpdateHash() throws Exception;

	/**
	 * This is the core of an update. After starting the updating thread, the
	 * Method run() will call this method.
	 * 
	 * @throws Exception - anything unexpected happened
	 */
	abstract protected void runUpdate() throws Exception;

	public int getCurrentTaskId() {
		return task;
	}

	/**
	 * startTask(taskId) clears the description, so the new description must be set after it.
	 */
	public void startTask(int taskId, String description) {
		startTask(taskId);
		setTaskDescription(description);
	}

	public void setTaskDescription(String description) {
		this.taskDescription = description;
	}

	/**
	 * Stored under a key such as "taskDuration_03"; the next run reads it back through
	 * deriveTaskProgressFromOldDuration() to estimate progress.
	 */
	public void saveCurrentTaskDuration() {
		if (task >= 0) {
			long taskDuration = (System.currentTimeMillis() - taskStartTime);
			setProperty(getTaskDurationKey(task), String.valueOf(taskDuration));
		}
	}

	/**
	 * Unlike getTaskDuration(int), a missing property makes Long.parseLong throw
	 * NumberFormatException here instead of returning 0.
	 */
	public long getTastDuration(int task) {
		return Long.parseLong(getProperty(getTaskDurationKey(task)));
	}

	public String getTaskDurationKey(int task) {
		// Two-digit padding: task 3 gives "taskDuration_03" and task 12 gives "taskDuration_12".
		return "taskDuration_" + String.format("%02d", task);
	}

	/**
	 * Clears the per-task description, progress and remaining-time estimate and restarts the task
	 * clock.
	 */
	public void startTask(int taskId) {
		taskDescription = null;
		taskProgress = 0;
		this.task = taskId;
		oldRemainingTime = Long.MAX_VALUE;
		setTaskStartTime();
	}

	public void setTaskStartTime() {
		taskStartTime = System.currentTimeMillis();
	}

	public void startNextTask(String description) {
		startNextTask();
		setTaskDescription(description);
	}

	/**
	 * From IDLE (-1) this starts task 0.
	 */
	public void startNextTask() {
		startTask(task + 1);
	}

	@Override
	final public void run() {
		try {
			state = State.RUNNING;
			updateStartTime = System.currentTimeMillis();
			runUpdate();
		

		} catch (Exception e) {
			log.error("", e);
			exception = e;
			isInterrupted = true;
			
		}
		finish();
		


	}

	@Override
	public State getState() {
		return state;
	}

	public long getCurrentCounter() {
		return counterCurrent;
	}

	/**
	 * Restarts the task clock so that the remaining-time estimate is measured from the start of
	 * counting.
	 */
	public void setCounterFinish(long value) {
		setTaskStartTime();
		counterFinish = value;
		counterCurrent = 0;
	}

	public void increaseCounter(long amount) {
		counterCurrent += amount;
		// With counterFinish 200, after 50 units the progress is 0.25; with counterFinish 0 any
		// positive count gives an infinite quotient, which is clamped to 1.
		setTaskProgress((double) counterCurrent / counterFinish);
	}

	public void incrementCounter() {
		increaseCounter(1);
	}

	/**
	 * Fixed at 500 here; subclasses may override it.
	 */
	public int getBatchSize() {
		return 500;
	}

	/**
	 * For example "interaction" becomes "interaction_tmp"; getBackupName gives "interaction_old".
	 */
	public static String getTempName(String name) {
		return name + "_tmp";
	}

	public static String getBackupName(String name) {
		return name + "_old";
	}

	/**
	 * Order matters: the live table is first renamed to "_old" so the name is free for the "_tmp"
	 * table. If the "_tmp" table cannot take the live name, the backup is renamed back.
	 */
	private void adoptTempTable(String name) {
		backupOldTable(name);
		log.info("Adopting temp table: Renaming \"" + getTempName(name)
				+ "\" to \"" + name + "\".");
		if (!renameTableChecked(getTempName(name), name)) {
			log.error("Could not adopt temp table for \"" + name
					+ "\", restoring backup.");
			// renameTable ignores the result, so a failed restore is only logged.
			renameTable(getBackupName(name), name);
		}
	}

	/**
	 * Called by finish() only on success with an auto-commit connection, before
	 * dropBackupTables().
	 */
	protected void adoptTempTables() {
		if (tableNames != null) {
			for (String name : tableNames) {
				adoptTempTable(name);
			}
		}
	}

	/**
	 * A failure is logged per table and the loop goes on, so the other tables still get their temp
	 * copies.
	 */
	protected void createTempTables() {
		if (tableNames != null) {
			for (String table : tableNames) {
				try {
					createTempTable(table);
					log.info("Created temp table: \"" + getTempName(table)
							+ "\" for  \"" + table + "\".");
				} catch (SQLException e) {
					log.error("Could not create temp table \"" + table + "\".",
							e);
				}
			}
		}
	}
	
	/**
	 * Runs one DELETE per table in the given order on the shared connection; the first failure
	 * throws and leaves the later tables untouched.
	 */
	protected void clearTables(String...tables) throws SQLException {
		Statement deleteFrom = connection.createStatement();
		for (String table : tables) {
			deleteFrom.executeUpdate(
					String.format(QUERY_DELETE, table));
		}		
	}

	/**
	 * Returns 0 when the property is missing or not numeric; deriveTaskProgressFromDuration treats
	 * 0 as having no estimate.
	 */
	protected long getTaskDuration(int taskId) {
		try {
			return Long.parseLong(getProperty(getTaskDurationKey(taskId)));
		}
		catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Drops a leftover temp table from an aborted run first, so CREATE TABLE ... LIKE cannot fail
	 * on an existing name; LIKE copies the definition of the live table but no rows.
	 */
	private void createTempTable(String name) throws SQLException {
		String tempName = getTempName(name);
		dropTable(tempName);
		String createTempTableQuery = "CREATE TABLE " + tempName + " LIKE "
				+ name;
		connection.prepareStatement(createTempTableQuery).execute();
	}

	public void dropTempTables() {
		if (tableNames != null) {
			for (String name : tableNames) {
				dropTable(getTempName(name));
			}
		}
	}

	/**
	 * The old backup must be gone before the rename, because a rename onto an existing table name
	 * fails.
	 */
	public void backupOldTable(String name) {
		log.info("Dropping old backup \"" + getBackupName(name)
				+ "\" if exists.");
		dropTable(getBackupName(name));
		log.info("Creating new backup: Renaming \"" + name + "\" to \""
				+ getBackupName(name) + "\".");
		renameTable(name, getBackupName(name));
	}

	/**
	 * Run after successful adoption, since the backups are needed only to restore a failed rename.
	 */
	public void dropBackupTables() {
		if (tableNames != null) {
			for (String name : tableNames) {
				dropTable(getBackupName(name));
			}
		}
	}

	public void renameTable(String oldName, String newName) {
		renameTableChecked(oldName, newName);
	}

	/**
	 * Reports failure as false instead of throwing, so adoptTempTable can restore the backup.
	 */
	private boolean renameTableChecked(String oldName, String newName) {
		try {
			connection.prepareStatement("ALTER TABLE " + oldName + " RENAME " +
					newName).execute();
			return true;
		} catch (SQLException e) {
			log.error("", e);
			return false;
		}
	}

	/**
	 * IF EXISTS makes this a no-op for missing tables; SQL errors are only logged.
	 */
	public void dropTable(String name) {
		try {
			connection.prepareStatement("DROP TABLE IF EXISTS " + name). execute();
		} catch (SQLException e) {
			log.error("", e);
		}
	}

	/**
	 * Unlike clearTables, errors are logged and swallowed.
	 */
	public void clearTable(String name) {
		try {
			connection.prepareStatement(
					String.format(QUERY_DELETE,	name)).execute();
		} catch (Exception e) {
			log.error("", e);
		}
	}

	/**
	 * Decodes with the platform default charset, because InputStreamReader is built without one.
	 */
	public BufferedReader openReader(InputStream inputStream) {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				log.error("", e);
			}
		}
		return reader = new BufferedReader(new InputStreamReader(inputStream));
	}

	public BufferedReader openGzipReader(InputStream inputStream) {
		try {
			if (reader != null) {
				reader.close();
			}
			// The GZIPInputStream constructor reads the gzip header, so non-gzip input raises
			// IOException here and the method returns null.
			GZIPInputStream zipStream = new GZIPInputStream(inputStream);
			return reader = new BufferedReader(new InputStreamReader(zipStream));
		} catch (IOException e) {
			log.error("", e);
			return null;
		}
	}

	/**
	 * Returns null when the file does not exist.
	 */
	public BufferedReader openReader(File file) {		
		try {
			log.info("Opening file reader for: " + file);
			return openReader(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			log.error("", e);
			return null;
		}
	}

	/**
	 * Always creates a new connection and returns it. Only the first one opened while no shared
	 * connection is open becomes the connection field; later callers such as LoaderThread get
	 * their own.
	 */
	public Connection openDatabaseConnection() throws SQLException {
		Connection con = DbService.getCurrentService().getNewConnection();
		if (connection == null || connection.isClosed()) {
			log.info("Opened new Database-Connection.");
			this.connection = con;
		}
		return con;
	}

	public Connection openDatabaseConnection(boolean autoCommit)
	throws SQLException {
		Connection con = openDatabaseConnection();
		// Applied to the returned connection; when that connection is the shared one, its
		// auto-commit setting decides between temp-table handling and commit or rollback in
		// finish().
		con.setAutoCommit(autoCommit);
		return con;
	}

	/**
	 * After an interruption the last computed value is returned unchanged.
	 */
	public double fakeProgress(double x, double a, double c) {
		if (!isInterrupted) {
			fakeProgress = fakeProgressFunction(x, a, c);
		}
		return fakeProgress;
	}

	/**
	 * Rises linearly to c at x = a, then approaches 1 without reaching it. With a = 10 and c =
	 * 0.5: x = 5 gives 0.25, x = 10 gives 0.5 and x = 30 gives 1 - 1/(0.1*30 + 1) = 0.75.
	 * Parameters outside x >= 0, a > 0, 0 < c < 1 give 0.
	 */
	public static double fakeProgressFunction(double x, double a, double c) {
		if (!(x >= 0 && a > 0 && c > 0 && c < 1))
			return 0;
		if (x < a)
			return c / a * x;
		return 1 - 1 / (((1D / (1 - c)) - 1) / a * x + 1);
	}

	/**
	 * Returns the stored hash, or 0 when it is missing or not an integer.
	 */
	public int getOldUpdateHash() {
		String oldHash = getProperty(KEY_UPDATE_HASH);
		if (oldHash != null) {
			try {
				return Integer.parseInt(oldHash);
			}
			catch (Exception e) {
				log.warn("", e);
			}
		}
		// "return 0" assures updates even if hash is invalid
		return 0;
	}

	/**
	 * Compares the hash of the given files with the stored one, as {@link #checkForUpdates()} does,
	 * but in the calling thread.
	 */
	protected void testForUpdatesViaUrlHashing(String[] urls) {
		try {
			int currentUpdateHash = computeHashCodeFromOnlineFiles(Arrays.asList(urls));
			isUpdateAvailable = getOldUpdateHash() != currentUpdateHash;
			updateHash = currentUpdateHash;
		}
		catch (Exception e) {
			log.warn("", e);
			isUpdateAvailable = true;
		}
	}

	@Deprecated
	public int computeHashCodeFromOnlineFiles(String[] urls)
	throws IOException {
		List<String> list = Arrays.asList(urls);
		return computeHashCodeFromOnlineFiles(list);
	}

	/**
	 * The per-URL values are combined with XOR, so order does not matter, a URL listed twice
	 * cancels itself out (h1, h2, h1 yields h2), and an empty list gives 0, which finish() will
	 * not store.
	 */
	public int computeHashCodeFromOnlineFiles(List<String> urls)
	throws IOException {
		int hashCode = 0;
		for (String urlString : urls) {
			StreamSource source = StreamSourceFactory.getStreamSourceByUrl(urlString);
			BufferedInputStream input = new BufferedInputStream(source.getStream(),
					hashingBufferSize);
			hashCode ^= InputStreamTool.getBeginningHashCode(input, hashingBufferSize);
		}
		log.info("New (url) hash code: " + String.valueOf(hashCode));
		return hashCode;
	}

	@Override
	public void cancel() throws UpdatePluginException {
		if (banCancel) {
			throw new UpdatePluginException(
			"It is not allowed to interrupted the update at the moment.");
		} else if (getState().equals(State.RUNNING)) {
			log.info("Cancel requesteted, trying to interrupt main thread...");
			isInterrupted = true;
		} else {
			throw new UpdatePluginException(
			"Update process cannot be interrupted because it is not running.");
		}
	}

	@Override
	public double getTaskProgress() {
		// States other than DONE and RUNNING report 0.
		switch (state) {
		case DONE:
			return 1;
		case RUNNING:
			return taskProgress;
		}
		return 0;
	}

	@Override
	public String getTaskDescription() {
		// While idle the last update time is shown. While running, the explicit description is
		// preferred, then the entry of taskDescriptions for the task index, then the remaining
		// time alone. DONE shows "Done.", and every other state, including ILLEGAL, shows
		// "Canceled.".
		if (task == IDLE) {
			if (lastUpdateTime == null) {
				return "Last Update time unknown.";
			} else {
				// Uses the default locale format, not the pattern used for storage.
				SimpleDateFormat format = new SimpleDateFormat();
				return "Last Update on " + format.format(lastUpdateTime);
			}
		} else {
			if (state.equals(State.RUNNING)) {
				if (taskDescription != null && !taskDescription.isEmpty()) {
					return taskDescription + " " + getFormattedTaskRemainingTime();
				} else
					if (taskDescriptions != null && task < taskDescriptions.length
							&& taskDescriptions[task] != null) {
						return taskDescriptions[task] + " "
						+ getFormattedTaskRemainingTime();
					} else {
						// fallback
						return getFormattedTaskRemainingTime();
					}
			} else
				if (state.equals(State.DONE)) {
					return "Done.";
				}
		}
		return "Canceled.";
	}

	/**
	 * The class name is added as a prefix unless the key already starts with it, so "lastUpdate"
	 * becomes "<class name>.lastUpdate". Missing keys and errors both yield null.
	 */
	public String getProperty(String key) {
		String prefixedKey = null;
		if(!key.startsWith(getPropertyKeyPrefix())){
			 prefixedKey = getPropertyKeyPrefix() + key;}
		else prefixedKey = key;
		String getValueQuery = "select property_value from client_properties " +
		"where property_key = ?";
		String value = null;
		try {
			// Runs on the connection of DbService's static statement rather than on the connection
			// field.
			Statement statement = DbService.getCurrentService().getStaticStatement();
			PreparedStatement query = statement.getConnection().prepareStatement(getValueQuery);
			query.setString(1, prefixedKey);
			ResultSet result = query.executeQuery();
			if (result != null) {
				if (result.next()) {
					value = result.getString(1);
				}
			}
			query.close();
		} catch (Exception e) {
			log.warn("Could not fetch value: " + prefixedKey, e);
		}
		return value;
	}

	public void setProperty(String key, String value) {
		String prefixedKey = null;
		if(!key.startsWith(getPropertyKeyPrefix())){
			prefixedKey = getPropertyKeyPrefix() + key;}
		else prefixedKey = key;
		// Insert-or-update: the value is bound twice, once for the insert and once for the
		// duplicate-key update.
		String updateQuery = "insert into client_properties values (?," +
		" ?) " +
		"on duplicate key " +
		"update property_value = ?";
		try {
			Statement statement = DbService.getCurrentService().getStaticStatement();
			PreparedStatement update = statement.getConnection().prepareStatement(updateQuery);
			update.setString(1, prefixedKey);
			update.setString(2, value);
			update.setString(3, value);
			update.executeUpdate();
			update.close();
		} catch (Exception e) {
			log.warn("Could not insert (Key, Value) = " +
					"('" + prefixedKey + "','" + value + "')", e);
		}
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public Date getLastUpdateTime() {
		try {
			// A missing property makes parse fail, so null is returned and the cached value stays
			// as it was.
			lastUpdateTime = dateFormat.parse(getProperty(KEY_LAST_UPDATE));
			return lastUpdateTime;
		} catch (Exception e) {
			return null;
		}
	}

	public Date getUpdateTime(String key) {
		try {
			Date output = dateFormat.parse(getProperty(key));
			return output;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Stores the date under KEY_LAST_UPDATE in the yyyy.MM.dd|HH:mm:ss pattern.
	 */
	protected void setUpdateTime(Date date) {
		setProperty(KEY_LAST_UPDATE, dateFormat.format(date));
	}

	protected void setUpdateTime(String key, Date date) {
		// A release date that could not be scraped (null) leaves the stored one.
		if (date != null)
			setProperty(key, dateFormat.format(date));
	}

	protected void setUpdateTime() {
		setUpdateTime(new Date());
	}

	@Override
	public String getName() {
		return pluginName;
	}

	@Override
	public double getProgress() {
		// An out-of-range value is only logged, not corrected.
		if (taskProgress < 0 || taskProgress > 1) {
			log.warn("Subtaskprogress not in [0,1]: " + taskProgress + " : "
					+ task);

		}
		return getState().equals(State.DONE) ? 1 : task == IDLE ? 0
				: (task + taskProgress) / taskCount;
	}

	public String getPropertyKeyPrefix(){
		return this.getClass().getName() + ".";
	}

	/**
	 * Milliseconds since the task started, or -1 before any task has started.
	 */
	public long getTaskRunningTime() {
		if (taskStartTime > 0) {
			return System.currentTimeMillis() - taskStartTime;
		} else {
			return -1;
		}
	}

	@Override
	public void startUpdate() throws UpdatePluginException {
		// The state stays RESET until the new thread sets RUNNING, so a quick second call passes
		// this check; the lock check below stops it.
		if (!getState().equals(State.RESET)) {
			throw new UpdatePluginException(
			"Update cannot be started because it is not reset.");
		}
		// Checking and taking the lock inside one synchronized block keeps callers that use this
		// manager from both passing isLocked. Any failure, including the lock-held exception, is
		// replaced by the generic exception below.
		synchronized (lockingManager) {
			try {

				if (lockingManager.isLocked(lockId)) {
					throw new UpdatePluginException(
					"Update cannot be started because it is running on another client.");
				}
log.info("Locking " + lockId);
				lockingManager.lock(lockId);
				myThread = new Thread(this);
				myThread.start();
			} catch (Exception e) {
				log.error("", e);
				throw new UpdatePluginException("Update cannot be started. " +
				"Could not lock this update.");
			}
		}
	}

	@Override
	public void reset() throws UpdatePluginException {
		switch (getState()) {
		case DONE:
		case CANCELLED:
		case RESET:
			progressThread = null;
			task = IDLE;
			taskProgress = 0.0;
			downloader = null;
			isInterrupted = false;
			state = State.RESET;
			taskStartTime = -1;
			oldRemainingTime = Long.MAX_VALUE;
			getLastUpdateTime();
			break;
		default:
			throw new UpdatePluginException("Plugin cannot be reset in state: "
					+ getState());
		}
	}

	/**
	 * banCancel blocks cancel() during cleanup. On interruption, auto-commit updates drop their
	 * temp tables and others roll back. On success, temp tables are adopted or the transaction is
	 * committed, and the update time and DONE state are set only if that raised no exception.
	 */
	protected void finish() {
		banCancel = true;
		log.info("cleaning up");
		
		if (isInterrupted) {
			log.info("Update " + this.getName() + " was cancelled.");
			try {
				if (connection != null && !connection.isClosed()) {
					if (connection.getAutoCommit()) {
						dropTempTables();
					} else {
						log.info("rolling back database...");
						connection.rollback();
					}
					connection.close();
				}
			} catch (SQLException e) {
				log.error("", e);
			}
			state = State.CANCELLED;
		} else {
			try {
				if (connection != null && !connection.isClosed()) {
					if (connection.getAutoCommit()) {
						adoptTempTables();
						dropBackupTables();
					} else {
						connection.commit();
					}
					connection.close();
				}
				setUpdateTime();
				state = State.DONE;
			} catch (Exception e) {
				log.error("", e);
				exception = e;
				state = State.ILLEGAL;
			}
			// Only the successful or failed-commit path records the last task's duration and the
			// total update duration.
			saveCurrentTaskDuration();
			long duration = System.currentTimeMillis() - updateStartTime;
			log.info(String.format("The update %s took %s.",
					getName(), Timer.timeToString(duration)));
			setProperty(KEY_UPDATE_DURATION, String.valueOf(duration));

			// if no update hash set (above) : we are obviously not able to
			// 								   use to hash code for comparison

			if (state != State.DONE) {
				log.warn("Update hash not stored, update was not published.");
			} else if( updateHash != 0){
				setProperty(KEY_UPDATE_HASH, String.valueOf(updateHash));
			} else log.warn("Current Update Hash is '0'");

		}
		connection = null;
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				log.error("", e);
			}
			reader = null;
		}
		// Cleared first, because checkForUpdates() skips its check while the flag is true.
		isUpdateAvailable = false;
		// checkForUpdates() is only triggered and then returns
		checkForUpdates();

		// Unlocking is the last step, after the connection and reader are closed.
		lockingManager.unlock(lockId);
		log.info("Unlocked: " + lockId);
		banCancel = false;
	}

	/**
	 * Writes the value only when the key is missing or empty, so values already set are kept.
	 */
	public void initializeDefaultProperty(String key, String value) {
		if (key != null && (getProperty(key) == null || getProperty(key)
				.isEmpty())) {
			setProperty(key, value);
		}
	}

	/**
	 * Reads key-value pairs: ["a", "1", "b"] sets only a, and a trailing unpaired key is ignored.
	 */
	public void initializeDefaultProperties(String[] properties) {
		if (properties != null) {
			for (int i = 0; i + 1 < properties.length; i += 2) {
				String key = properties[i];
				String value = properties[i + 1];
				initializeDefaultProperty(key, value);
			}
		}
	}

	@Override
	public Exception getException() {
		// Returns the recorded exception once and clears it, so a second call yields null.
		Exception e = exception;
		exception = null;
		return e;
	}

	protected void deriveTaskProgressFromOldDuration() {
		deriveTaskProgressFromDuration(getTaskDuration(task));
	}

	/**
	 * A daemon thread polls every 5 ms and sets progress to elapsed / duration, capped at 0.99, so
	 * the task never shows complete early. For a 60000 ms duration, 30000 ms gives 0.5. It stops
	 * at the duration, on interruption, or when another progress thread replaces it.
	 */
	protected void deriveTaskProgressFromDuration(final long duration){
		if (duration > 0) {
			progressThread = new Thread() {
				@Override
				public void run() {
					long runningTime = 0;
					do {
						runningTime = getTaskRunningTime();
						setTaskProgress(Math.min((double)runningTime / duration, 0.99));
						try {
							sleep(5);
						}catch (Exception e) {}
					} while (progressThread == currentThread() &&
							duration > runningTime && !isInterrupted);
				};
			};
			// only shows progress: must not keep the program alive once the window is closed
			progressThread.setDaemon(true);
			progressThread.start();
		}
		// With no stored duration (0) the task progress simply starts at 0.
		setTaskProgress(0);
	}

	protected File setTargetDirectory(String path) {
		return setTargetDirectory(new File(path));
	}

	/**
	 * Problems are only logged; the directory is still stored and returned.
	 */
	protected File setTargetDirectory(File directory) {
		assert directory!=null;
		if (!directory.exists() && !directory.mkdirs()) {
			log.error("", new RuntimeException(
					"Can not create folder or parent folder(s) of " + directory));
		} else if (!directory.isDirectory()) {
			log.error("", new RuntimeException(
					"The file " + directory.getAbsolutePath()
					+ " is not a directory as expected."));
		} else if (!directory.canWrite()) {
			log.error("No write permission at '"
					+ directory.getAbsolutePath() + "'.");
		}
		targetDirectory = directory;
		log.debug("Target set to " + targetDirectory.getAbsolutePath());
		return targetDirectory;
	}

	protected File setTargetDirectoryToTmp() {
		return setTargetDirectory(PpiToolkit.getTempDirectory());
	}

	protected File setTargetDirectoryToTmp(String subfolder) {
		return setTargetDirectory(PpiToolkit.getTempDirectoryPath()
				+ File.separator + subfolder);
	}

	protected File setTargetDirectoryToTmpWithSubfolder() {
		return setTargetDirectoryToTmp(this.getClass().getSimpleName());
	}

	/**
	 * Each plugin class downloads into its own subfolder of the temp directory; every download
	 * method calls this first.
	 */
	protected void prepareTargetDirectory() {
		setTargetDirectoryToTmp(this.getClass().getSimpleName());
	}

	/**
	 * Passed to every later download until it is changed.
	 */
	protected void setDownloadLengthHint(long length) {
		downloadLengthHint = length;
	}

	protected File download(String url){
		return download(url, true);
	}

	/**
	 * Chooses the transfer by scheme; any scheme other than ftp, http or https returns null
	 * without downloading.
	 */
	protected File download(String url, boolean handleProgress){
		log.info("Try to download '" + url + "'.");

		if (url.startsWith("ftp://")) {
			return downloadViaFtpClient(url, handleProgress);
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			return downloadViaUrl(url, handleProgress);
		}
		return null;
	}

	protected File downloadViaUrl(String url, boolean handleProgress) {
		log.info("Creating new Url-Downloader for '" + url + "'.");
		StreamSourceFactory factory = new URLStreamSourceFactory();
		downloader = new Downloader(url, factory);
		return startDownload(downloader, handleProgress);
	}

	protected File downloadViaFtpClient(String url, boolean handleProgress) {
		log.info("Creating new Ftp-Downloader for '" + url + "'.");
		StreamSourceFactory factory = new FTPStreamSourceFactory();
		downloader = new Downloader(url, factory);

		return startDownload(downloader, handleProgress);
	}

	/**
	 * Polls until wget stops, cancelling it on each pass while interrupted; progress is copied
	 * unclamped into taskProgress.
	 */
	protected File downloadViaWget(String url) throws IOException {
		prepareTargetDirectory();
		WgetDownloader wgetDownloader = new WgetDownloader(url,
				targetDirectory.getAbsolutePath());
		wgetDownloader.startDownloading();
		while (wgetDownloader.isRunning(10)) {
			if (isInterrupted)
				wgetDownloader.cancel();
			taskProgress = wgetDownloader.getProgress();
		}
		return wgetDownloader.getTarget();
	}

	/**
	 * The current description is saved and restored after the download. The loop runs while
	 * download() returns a non-negative value and no cancel has been seen.
	 */
	private File startDownload(Downloader downloader, boolean doUIFeedback) {
		prepareTargetDirectory();
		downloader.setContentLength(downloadLengthHint);
		String description = getTaskDescription();
		if(doUIFeedback)
			setTaskDescription("(Initializing download...)");
		downloader.setAbortHandling(Downloader.AbortHandling.RESTORE);
		downloader.setExistanceHandling(Downloader.ExistanceHandling.REPLACE);
		downloader.setTargetDirectory(targetDirectory);
		log.info("Initializing download...");
		downloader.initializeDownload();
		while (downloader.download() > -1 && !isInterrupted) {
			if(doUIFeedback){
				taskProgress = downloader.getProgress();
				setTaskDescription(String.format("Downloading %s (%dkb/%dkb)",
						downloader.getTargetFilename(),
						downloader.getDownloadedBytes() / 1024, downloader.getContentLength() / 1024));
			}
		}
		// A cancel aborts quietly, but a stream that ended before the downloader reports done is
		// aborted and raised as an error.
		if (isInterrupted) {
			downloader.abort();
		} else if (!downloader.isDone()) {
			// A connection that closed early ends the stream short of its length.
			downloader.abort();
			throw new RuntimeException("File " + downloader.getTargetFilename()
					+ " could not be downloaded properly.");
		}
		setTaskDescription(description);
		File targetFile = downloader.getTargetFile();
		// Downloaded files are scheduled for deletion at JVM exit when the toolkit asks for that.
		if (PpiToolkit.deleteTmpFilesOnExit() && targetFile != null){
			targetFile.deleteOnExit();
		}
		return targetFile;
	}

	/**
	 * Walks the whole source only to count it. Progress is measured against the previous stored
	 * count: with 1000 stored, 250 counted gives 0.25. Without a stored count the divisor is -1,
	 * which gives a negative ratio clamped to 0.
	 */
	protected int countingInteractions() {
		countedInteractions = 0;
		setTaskDescription("Counting interactions.");
		int oldCountedInteractions = -1;
		try {
			oldCountedInteractions = Integer.parseInt(getProperty(KEY_INTERACTION_COUNT));
		}
		catch (Exception e) {

		}
		Iterable<ProteinInteraction> iterable = getInteractionSource();
		if (iterable != null) {
			Iterator<ProteinInteraction> iterator = iterable.iterator();
			if (iterator != null) {
				while (iterator.hasNext() && !isInterrupted) {
					iterator.next();
					countedInteractions++;
					taskProgress = Math.max(0, (double)countedInteractions / oldCountedInteractions);
					taskProgress = Math.min(1, taskProgress);
					setTaskDescription("Counting interactions. (" + countedInteractions + ")");
				}
				// An interrupted count is partial, so it is returned but not stored.
				if (!isInterrupted) setProperty(KEY_INTERACTION_COUNT, String.valueOf(countedInteractions));
				return countedInteractions;
			} else {
				log.error("Could not iterate over protein interactions.");
			}
		} else {
			log.error("Returned interaction source was null. May be the source id is unknown.");
		}
		// -1 signals that the source or its iterator was missing.
		return -1;
	}
	
	/**
	 * Uses the ppi.loaderThreadCount setting; a missing or non-numeric value leaves 5 threads.
	 */
	protected void loadingInteractions() throws SQLException{
		final int DEFAULT_THREAD_COUNT = 5;
		// fall back if something went wrong
		int threadCount = DEFAULT_THREAD_COUNT;
		try {
			Properties piPaProperties = PpiToolkit.getPiPaProperties();
			String loaderThreadCount = piPaProperties.getProperty("ppi.loaderThreadCount");
			threadCount = Integer.parseInt(loaderThreadCount);
		}
		catch (Exception e) {}		
		loadingInteractionsParallel(threadCount);
	}

	/**
	 * Load all the interactions one after another in the calling thread
	 * @throws SQLException if no new connection could be created
	 */
	protected void loadingInteractionsUnparallel() throws SQLException {
		// The local connection shadows the field; it becomes the shared connection only if none
		// was open.
		Connection connection = openDatabaseConnection();
		setTaskDescription("Loading Interactions.");		
		if (PpiToolkit.isValidSourceId(sourceId)) {
			InteractionLoader loader = new InteractionLoader(sourceId, connection);
			int processedInteractions = 0;
			Iterable<ProteinInteraction> interactions = getInteractionSource();
			for (ProteinInteraction interaction : interactions) {
				if(isInterrupted)
					return;
				try {
					loader.load(interaction);
					// The check comes before the increment, so the messages appear at 0, 1000,
					// 2000 and so on; loads that throw LoaderException still count as processed.
					if (processedInteractions % 1000 == 0) {
						log.info("Inserted " + processedInteractions
								+ " Interactions so far.");
					}
				}
				catch (LoaderException e) {
					log.info(e.getMessage());
				}
				processedInteractions++;
				setTaskProgress((double)processedInteractions / countedInteractions);
				setTaskDescription("Loading Interactions. (" +
						processedInteractions + "\\" + countedInteractions + ")");

			}
		} else {
			log.error("Cannot load interaction. Invalid source id: " + sourceId);
		}
	}

	protected String getFormattedTaskRemainingTime() {
		try {
			// With 20000 ms elapsed and progress 0.25, the estimated total is 80000 ms and the
			// remaining time is 60000 ms. Without a start time or with zero progress the result is
			// an empty string.
			if (taskStartTime > 0 && getTaskProgress() > 0) {
				long elapsedTime = getTaskRunningTime();
				long estimatedTime = (long) (elapsedTime / getTaskProgress());
				long remainingTime =  estimatedTime - elapsedTime;
				oldRemainingTime = remainingTime;
				return Timer.timeToString(oldRemainingTime);
			}
		} catch (Exception e) {}
		return "";
	}

	/**
	 * Clamps to [0,1]: 1.3 becomes 1 and -0.2 becomes 0.
	 */
	protected void setTaskProgress(double progress){
		taskProgress = Math.max(0, progress);
		taskProgress = Math.min(1, taskProgress);
	}

	@Deprecated
	protected Iterable<ProteinInteraction> getInteractionSourceById() {
		if (PpiToolkit.isValidSourceId(sourceId)) {
			return SourceFactory.getInteractionSourceById(sourceId);
		} else {
			log.error("Cannot init interaction source. Invalid source id: " + sourceId);
		}
		return null;
	}

	/**
	 * The base returns null, which countingInteractions() reports as an error; subclasses that
	 * count or load interactions override it.
	 */
	protected Iterable<ProteinInteraction> getInteractionSource() {
		return null;
	}

	@Override
	public UpdatePlugin.UpdateType getType() {
		return UpdateType.INTERACTION_DATA;
	}

	@Override
	public boolean isUpdateAvailable() {
		return isUpdateAvailable;
	}

	public void extractGZip(String source, String destination) throws IOException {
		extractGZip(new File(source), new File(destination));
	}
	
	/**
	 * Progress is bytes copied divided by length, capped at 1. Both streams are closed after the
	 * loop, including after a cancel.
	 */
	public void copyStreams(InputStream input, OutputStream output, long length, String description) throws IOException {			
		StreamCopy copy = new StreamCopy(input, output);
		while (copy.copyPieceBoolean() && !isInterrupted) {
			taskProgress = Math.min((double) copy.getBytesCopied() / length, 1);
			taskDescription = String.format("%s (%dkb/%dkb)", description,
					copy.getBytesCopied(), length);
		}
		input.close();
		output.close();
	}

	/**
	 * The uncompressed size from Extract becomes the progress denominator for the copy.
	 */
	public void extractGZip(File source, File destination) throws IOException {		
		InputStream input = new BufferedInputStream(new GZIPInputStream(
				new FileInputStream(source)));
		OutputStream output = new BufferedOutputStream(
				new FileOutputStream(destination));
		long extractedSize = Extract.getUncompressedGZipFileSize(source
				.getAbsolutePath());
		copyStreams(input, output, extractedSize,
				String.format("Extracting %s ", source.getName()));
	}

	/**
	 * Worker for parallel loading. Every worker shares one iterator and takes items under a lock
	 * on it, so each interaction goes to one worker; each worker uses its own connection and
	 * loader.
	 */
	private class LoaderThread extends Thread {		
		private InteractionLoader loader;
		private Iterator<ProteinInteraction> interactions;
		private Connection connection;
		
		
		/**
		 * The connection is opened in the creating thread, so the loop in
		 * loadingInteractionsParallel opens all connections before any worker runs.
		 */
		public LoaderThread(Iterator<ProteinInteraction> interactions) throws SQLException {
			Connection connection = openDatabaseConnection();
			this.connection = connection;
			loader = new InteractionLoader(sourceId, connection);
			this.interactions = interactions;
		}

		@Override
		public void run() {	
			ProteinInteraction nextInteraction = null;
			synchronized (interactions) {
				if(interactions.hasNext()) {
					nextInteraction = interactions.next();
				} else {
					nextInteraction = null;
				}	
			}
			while (nextInteraction != null && !isInterrupted) {									
				try {									
					// Only loads that return true increase the processed count.
					if(loader.load(nextInteraction)) {
						processedInteractions++;
						log.info(getName() + " inserted " + processedInteractions						
								+ " Interactions so far.");
					}
				}
				catch (LoaderException e) {
					log.info("", e);
				}
				
				// Fetching the next item and updating progress happen under the same lock.
				synchronized (interactions) {
					boolean hasNext = interactions.hasNext();
					if (hasNext) {
						nextInteraction = interactions.next();
					} else {
						nextInteraction = null;
					}
					setTaskProgress((double) processedInteractions / countedInteractions);
					setTaskDescription("Loading Interactions. (" +
							processedInteractions + "\\" + countedInteractions + ")");
				}
			}
			// Each worker closes its own connection when the iterator is exhausted or the update
			// is cancelled.
			try {
				connection.close();
			} catch (SQLException e) {}
			connection = null;
			loader = null;
		}
	}
	
	/**
	 * All workers are created and started before any join, and the method returns only after every
	 * worker has ended. A threadCount of 0 loads nothing.
	 */
	protected void loadingInteractionsParallel(int threadCount) throws SQLException {		
		setTaskDescription("Loading Interactions.");
		Thread[] workers = new Thread[threadCount];
		
		if (PpiToolkit.isValidSourceId(sourceId)) {			
			processedInteractions = 0;
			Iterable<ProteinInteraction> interactionSource = getInteractionSource();
			Iterator<ProteinInteraction> iterator = interactionSource.iterator();
			LoaderThread thread;
			// create and start all threads...
			for (int i = 0; i < threadCount; i++) {											
				thread = new LoaderThread(iterator);
				workers[i] = thread;
				thread.start();
				log.info("Started loadint thread " + thread.getName());
			}
			// wait for all to execute...
			for (Thread tmpThread : workers) {
				try {
					tmpThread.join();
					log.info("Thread " + tmpThread.getName() + " done.");
				} catch (InterruptedException e) {
				}
			}
		} else {
			log.error("Cannot load interaction. Invalid source id: " + sourceId);
		}
	}
	
	/**
	 * Replaces the middle with "..." to reach targetLength, so sb must be longer than
	 * targetLength. For length 30 and target 20: length = 10, start = 15 - 5 = 10 and end = 23, so
	 * 13 characters are removed and 3 inserted, which gives 20.
	 */
	public static String shortenUrl(StringBuilder sb, int targetLength) {
		int length = sb.length() - targetLength;		
		int start = (sb.length() / 2) - (length / 2);
		int end = start + length + 3;
		sb.delete(start, end);
		sb.insert(start, "...");
		return sb.toString();
	}
	
	/**
	 * @param counted - amount of all interactions
	 * @throws SQLException
	 */
	protected void loadingInteractions(int counted) throws SQLException {
		countedInteractions = counted;
		loadingInteractions();				
	}
}
