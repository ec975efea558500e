package de.welmetec.hu.ppi.tool;

import de.welmetec.hu.ppi.db.DbService;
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
import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * UniprotAccessionNumbersPlugin is the externally accessible class, which
 * checks if current ftp files at uniprot are newer than the ones in the local
 * database. If they are, the update will be downloaded, parsed and finally
 * inserted into the database.
 * 
 * It maintains the database entities lookup_uniprot_accession and
 * lookup_uniprot_secondary_accession_mapping which are used to obtain primary
 * and secondary uniprot ids.
 * 
 */
public class UniprotAccessionNumbersPlugin extends AbstractUpdatePlugin
{

	private static UpdatePlugin instance = null;

	/**
	 * SECONDARY_ACCESSION_NUMBERS maps secondary to primary uniprot identifiers.
	 */
	private static final String SECONDARY_ACCESSION_NUMBERS = "ftp://ftp.uniprot.org/pub/databases/uniprot/knowledgebase/docs/sec_ac.txt";

	/**
	 * ACCESSION_INDEX contains a list of all uniprot identifiers.
	 */
	public static final String ACCESSION_INDEX = "ftp://ftp.uniprot.org/pub/databases/uniprot/knowledgebase/docs/acindex.txt";
	private static final String FTP_URL = "ftp.uniprot.org";
	private static final String FTP_DIRECTORY = "pub/databases/uniprot/knowledgebase/docs";
	private static final String FTP_FILE1 = "acindex.txt";
	private static final String FTP_FILE2 = "sec_ac.txt";

	private static final String TMP_DIR = "tmp_uniprot";

	private static final String KEY_LATEST_UPDATE = "latestUpdate";
	private static final String KEY_LAST_UPDATE_UNIPROT_ACCESSION = "UniprotAccession.latestUpdate";
	private static final String KEY_LAST_UPDATE_UNIPROT_SECONDARY_ACCESSION = "UniprotSecondaryAccession.latestUpdate";

	private Set<String> accessionIndex;
	private Map<String, String> secondaryAccessionIndex;
	/**
	 * Keyed by the two KEY_LAST_UPDATE_* keys and filled by getUpdateDate. A value is null when
	 * the server listing is empty.
	 */
	private Map<String, UpdateInfo> updateInfo;

	/**
	 * UpdateInfo remembers the modification date of a file on the UniProt ftp
	 * server and whether it is newer than the local data.
	 * 
	 */
	protected class UpdateInfo
	{
		public Date updateDate;
		public boolean updateAvailable;

		public UpdateInfo(Date updateDate)
		{
			this.updateDate = updateDate;
		}
	}

	/**
	 * Fetches the current ftp file dates and flags which lookup tables need an
	 * update.
	 */
	private class UpdateCheckTask implements Runnable
	{
		@Override
		public void run()
		{
			getUpdateDate();
			for (String key : Arrays.asList(
					KEY_LAST_UPDATE_UNIPROT_ACCESSION, 
					KEY_LAST_UPDATE_UNIPROT_SECONDARY_ACCESSION))
			{
				Date lastUpdateDate = getUpdateTime(key);
				UpdateInfo ui = updateInfo.get(key);
				if (ui == null)
					continue;
				
				// Without a stored date, an update is needed. Otherwise an update is needed only
				// if the stored date is strictly before the server date; an unknown server date
				// means no update.
				if (lastUpdateDate != null
						&& (ui.updateDate == null || !lastUpdateDate.before(ui.updateDate)))
				{
					ui.updateAvailable = false;
				}
				else
				{
					ui.updateAvailable = true;
					// The plugin-wide flag is set if either table needs an update.
					isUpdateAvailable = true;
				}
			}
		}
	}

	private UniprotAccessionNumbersPlugin() throws Exception
	{
		// Clears files left in the download directory by an earlier run.
		FileTool.deleteDirectoryRecursive(new File(TMP_DIR));
		this.pluginName = "UniProt Accession Numbers";
		this.description = "This plugin updates the lookup tables for uniprot accession numbers.";
		// Six tasks: download, parse and load for each of the two files, matching the
		// startNextTask calls in runUpdate.
		this.taskCount = 6;
		updateInfo = new HashMap<String, UniprotAccessionNumbersPlugin.UpdateInfo>();
		accessionIndex = new HashSet<String>();
		secondaryAccessionIndex = new HashMap<String, String>();
		checkForUpdates();
	}

	public static UpdatePlugin getInstance() throws Exception
	{
		if (instance == null)
		{
			instance = new UniprotAccessionNumbersPlugin();
		}

		return instance;
	}

	@Override
	public UpdatePlugin.UpdateType getType()
	{
		return UpdatePlugin.UpdateType.LOOKUP_TABLES;
	}

	/**
	 * runs the update
	 */
	@Override
	protected void runUpdate() throws Exception
	{
		// The file dates of this run: the check started by the constructor may not have read them yet.
		getUpdateDate();
		// Both keys are processed regardless of their updateAvailable flags. HashMap order leaves
		// the order of the two tables unspecified.
		for (String key : updateInfo.keySet())
		{
			File file = null;
			if (this.isInterrupted)
				return;

			// download
			this.setTaskDescription("Downloading");
			this.startNextTask();
			this.setTargetDirectoryToTmp();
			if (key.equals(KEY_LAST_UPDATE_UNIPROT_ACCESSION))
				file = this.downloadViaUrl(ACCESSION_INDEX, true);
			else
				file = this.downloadViaUrl(SECONDARY_ACCESSION_NUMBERS, true);

			if (this.isInterrupted)
				return;

			// parsing
			this.startNextTask();
			this.setTaskDescription("Parsing data");
			if (key.equals(KEY_LAST_UPDATE_UNIPROT_ACCESSION))
				parseAccessionIndex(file);
			else
				parseSecondaryIds(file);
			if (this.isInterrupted)
				return;

			// storing
			this.startNextTask();
			this.setTaskDescription("Loading data");
			// The connection is reused for both tables. With auto-commit off, the DELETE and the
			// inserts stay uncommitted; nothing in this method commits.
			if (this.connection == null)
			{
				this.connection = DbService.getCurrentService()
						.getNewConnection();
				this.connection.setAutoCommit(false);
			}
			if (key.equals(KEY_LAST_UPDATE_UNIPROT_ACCESSION))
			{
				this.connection.createStatement().executeUpdate(
						"DELETE FROM lookup_uniprot_accession");
				PreparedStatement insertAccessionNumber = this.connection
						.prepareStatement("INSERT INTO lookup_uniprot_accession (id) VALUES (?)");
				int size = accessionIndex.size();
				this.setCounterFinish(size);
				for (String id : accessionIndex)
				{
					// Checked per row so that a cancel stops a long insert loop, before the update
					// time is stored.
					if (this.isInterrupted)
						return;
					insertAccessionNumber.setString(1, id);
					insertAccessionNumber.executeUpdate();
					this.incrementCounter();
				}

				// Stores the server timestamp, so the next check compares server dates with server
				// dates.
				this.setUpdateTime(KEY_LAST_UPDATE_UNIPROT_ACCESSION,
						updateInfo.get(KEY_LAST_UPDATE_UNIPROT_ACCESSION).updateDate);
			}
			else
			{
				this.connection.createStatement().executeUpdate(
						"DELETE FROM lookup_uniprot_secondary_accession_mapping");
				PreparedStatement insertAccessionNumberMapping = this.connection
						.prepareStatement("INSERT INTO lookup_uniprot_secondary_accession_mapping (secondary_id, primary_id) VALUES (?,?)");
				int size = secondaryAccessionIndex.keySet().size();
				this.setCounterFinish(size);
				for (String secondaryId : secondaryAccessionIndex.keySet())
				{
					if (this.isInterrupted)
						return;
					insertAccessionNumberMapping.setString(1, secondaryId);
					insertAccessionNumberMapping.setString(2,
							secondaryAccessionIndex.get(secondaryId));
					insertAccessionNumberMapping.executeUpdate();
					this.incrementCounter();
				}

				this.setUpdateTime(KEY_LAST_UPDATE_UNIPROT_SECONDARY_ACCESSION,
						updateInfo.get(KEY_LAST_UPDATE_UNIPROT_SECONDARY_ACCESSION).updateDate);
			}
		}
	}

	/**
	 * Parses the accession index file and stores all uniprot identifiers in
	 * the set "accessionIndex".
	 * 
	 * @param acIndex
	 * @throws IOException
	 */
	private void parseAccessionIndex(File acIndex) throws IOException
	{
		// The progress total counts every line, header lines included.
		long numLines = FileTool.countLines1(acIndex);
		this.setCounterFinish(numLines);
		accessionIndex.clear();
		Scanner scanner = new Scanner(new BufferedReader(new FileReader(
				acIndex)));
		Pattern start = Pattern.compile("number\\s+name\\(s\\)",
				Pattern.CASE_INSENSITIVE);
		// With the header as delimiter, the first next() returns everything before the header.
		scanner.useDelimiter(start);
		if (!scanner.hasNext())
			throw new FileParsingException();

		scanner.next();

		// These two calls drop the header line and the line after it.
		scanner.nextLine();
		scanner.nextLine();

		while (scanner.hasNextLine() && !this.isInterrupted)
		{
			// Only lines with exactly two whitespace-separated fields count. Leading whitespace
			// gives an empty first field and three parts.
			String[] values = scanner.nextLine().split("\\s+");
			if (values.length == 2)
			{
				accessionIndex.add(values[0]);
			}
			incrementCounter();
		}
		scanner.close();
	}

	/**
	 * Parses the secondary accession file and stores each secondary accession
	 * number with its primary accession number in "secondaryAccessionIndex".
	 * 
	 * @param secondaryIds
	 * @throws IOException
	 */
	private void parseSecondaryIds(File secondaryIds) throws IOException
	{
		long size = FileTool.countLines1(secondaryIds);
		this.setCounterFinish(size);
		secondaryAccessionIndex.clear();
		Scanner scanner = new Scanner(new BufferedReader(new FileReader(
				secondaryIds)));
		Pattern start = Pattern.compile("secondary ac\\s+primary ac",
				Pattern.CASE_INSENSITIVE);
		scanner.useDelimiter(start);
		if (!scanner.hasNext())
			throw new FileParsingException();

		scanner.next();

		scanner.nextLine();
		scanner.nextLine();

		while (scanner.hasNextLine() && !this.isInterrupted)
		{
			String[] values = scanner.nextLine().split("\\s+");
			if (values.length == 2)
			{
				// Ids whose length is not 6 are only logged to stderr and are still stored.
				if (values[0].length() != 6 || values[1].length() != 6)
					System.err.println(values[0] + " " + values[1]);
				// A secondary id listed twice keeps the last primary id.
				secondaryAccessionIndex.put(values[0], values[1]);
			}
			incrementCounter();
		}
		scanner.close();
	}

	/**
	 * Returns an hashcode of an list of the update dates.
	 * 
	 * @see de.welmetec.hu.ppi.update.AbstractUpdatePlugin#getCurrentUpdateHash()
	 */
	@Override
	protected int getCurrentUpdateHash() throws Exception
	{
		// Refreshes updateInfo from the server before hashing.
		getUpdateDate();

		List<Long> times = new ArrayList<Long>();
		for (String key : Arrays.asList(KEY_LAST_UPDATE_UNIPROT_ACCESSION,
				KEY_LAST_UPDATE_UNIPROT_SECONDARY_ACCESSION))
		{
			Date lastUpdateDate = getUpdateTime(key);
			UpdateInfo ui = updateInfo.get(key);
			Date updateDate = ui == null ? null : ui.updateDate;
			Long time = updateDate == null ? null : updateDate.getTime();

			times.add(time);

			// Flags are only ever set to true here, never cleared.
			if (ui != null && (lastUpdateDate == null
					|| (updateDate != null && lastUpdateDate
							.before(updateDate))))
				ui.updateAvailable = true;
		}

		// The list keeps a fixed key order, so the hash changes when either server timestamp
		// changes.
		return times.hashCode();
	}

	/**
	 * Obtains the update date of the ftp files (ACCESSION_INDEX and
	 * SECONDARY_ACCESSION_NUMBERS) from the UniProt ftp site and stores them
	 * in updateInfo.
	 */
	private void getUpdateDate()
	{
		FTPClient ftp = new FTPClient();
		try
		{
			ftp.connect(FTP_URL);
			ftp.login("anonymous", "anonymous@ppi.example");
			ftp.enterLocalPassiveMode();
			int reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply))
			{
				ftp.disconnect();
				System.err.println("FTP server refused connection.");
				return;
			}
			ftp.changeWorkingDirectory(FTP_DIRECTORY);

			for (int i = 0; i < 2; i++)
			{
				String ftpFile, key;
				if (i == 0)
				{
					ftpFile = FTP_FILE1;
					key = KEY_LAST_UPDATE_UNIPROT_ACCESSION;
				}
				else
				{
					ftpFile = FTP_FILE2;
					key = KEY_LAST_UPDATE_UNIPROT_SECONDARY_ACCESSION;
				}

				// Only the timestamp of the first listing entry is used.
				FTPFile[] file = ftp.listFiles(ftpFile);
				if (file.length != 0)
					updateInfo.put(key, new UpdateInfo(file[0].getTimestamp()
							.getTime()));
				else
				{
					System.err.println("File could not be found");
					updateInfo.put(key, null);
				}
			}
		}
		catch (SocketException e)
		{
			// Failures are only logged. updateInfo then keeps entries from earlier calls or lacks
			// the keys entirely.
			log.warn("", e);
		}
		catch (IOException e)
		{
			log.warn("", e);
		}
		finally
		{
			try
			{
				ftp.disconnect();
			}
			catch (IOException e)
			{
				log.warn("", e);
			}
		}
	}

	/**
	 * This method fills the hashmaps secondaryAccessionIndex and
	 * accessionIndex from the database and closes the connection.
	 * 
	 * @param connection
	 * @throws Exception
	 */
	public void loadDataFromDatabase(Connection connection) throws Exception
	{
		// Both collections are replaced, not merged. The given connection is closed at the end of
		// the method.
		accessionIndex = new HashSet<String>();
		secondaryAccessionIndex = new HashMap<String, String>();

		ResultSet result = connection.createStatement().executeQuery(
				"SELECT id FROM lookup_uniprot_accession");
		while (result.next())
			accessionIndex.add(result.getString(1));

		result = connection.createStatement().executeQuery(
				"SELECT secondary_id, primary_id FROM lookup_uniprot_secondary_accession_mapping");
		while (result.next())
			secondaryAccessionIndex.put(result.getString(1), result.getString(2));

		connection.close();
	}

	/**
	 * Returns a primary accession number for a secondary one. If the input is
	 * itself a known primary accession number, it is returned unchanged;
	 * otherwise null is returned.
	 * 
	 * @param secondaryUniprotId
	 * @return String
	 */
	public String getPrimaryUniprotId(String secondaryUniprotId)
	{
		// The secondary mapping is checked first, so an id present in both returns its mapped
		// primary id.
		String primaryUniprotId = secondaryAccessionIndex
				.get(secondaryUniprotId);

		if (primaryUniprotId == null)
		{
			if (accessionIndex.contains(secondaryUniprotId))
				return secondaryUniprotId;
			else
				return null;
		}
		return primaryUniprotId;
	}
}
