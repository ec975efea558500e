package de.welmetec.hu.ppi.update;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.parser.FileParsingException;
import de.welmetec.hu.ppi.tool.Extract;
import de.welmetec.hu.ppi.tool.FileTool;
import de.welmetec.hu.ppi.tool.ProgressCounter;
import de.welmetec.hu.ppi.tool.StringFilter;
import de.welmetec.hu.ppi.tool.StringTransformationMethods;
import de.welmetec.hu.ppi.tool.WebSiteParsingException;
import de.welmetec.hu.ppi.tool.WebSiteTools;
import de.welmetec.hu.ppi.update.plugin.StorePathwaysInDB;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * <p>
 * An update plugin used to update pathway data in the database.
 * </p>
 * 
 * @see AbstractUpdatePlugin
 */
public abstract class AbstractPathwayUpdatePlugin extends AbstractUpdatePlugin
{

	protected static final int DOWNLOADING = 0;
	protected static final int PARSING_DATA = 1;
	protected static final int LOADING = 2;

	protected static final String KEY_LATEST_UPDATE = "latestUpdate";

	protected Date updateDate;
	protected File target;
	protected StorePathwaysInDB db;

	protected int uniquePathwayId = 0;

	/**
	 * Released once the background check has set isUpdateAvailable; a caller that needs that flag
	 * should await this latch, or it may read a value that is not yet computed.
	 */
	protected CountDownLatch dateFetched = new CountDownLatch(1);

	protected ProgressCounter progressCounter;

	/**
	 * Creates a new pathway update plugin.
	 * 
	 * @throws Exception
	 *           if the initialization fails
	 */
	public AbstractPathwayUpdatePlugin() throws Exception
	{
		super();

		// Must match the number of entries in taskDescriptions; the DOWNLOADING, PARSING_DATA and
		// LOADING constants index into it.
		taskCount = 3;
		taskDescriptions = new String[]
		{
				"Downloading", "Parsing files for organism", "Loading pathway data" };

		progressCounter = ProgressCounter.getInstance();
	}

	/**
	 * Returns the type of the update. This is used for sorting the updates within
	 * the UI.
	 * @return the type of the update
	 */
	@Override
	public UpdateType getType()
	{
		return UpdateType.PATHWAY_DATA;
	}

	/**
	 * Returns the current (latest) update date.
	 * 
	 * @return the current update date
	 */
	protected abstract Date getUpdateDate();

	/**
	 * Returns the hash of the latest update
	 * 
	 * @return the hash of the current update date
	 */
	@Override
	protected int getCurrentUpdateHash()
	{
		// Throws NullPointerException if getUpdateDate() returns null, which checkForUpdates
		// tolerates but this method does not.
		return getUpdateDate().hashCode();
	}

	/**
	 * checks for new updates in a new thread
	 *
	 * @see Thread
	 */
	@Override
	protected void checkForUpdates()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs off the caller's thread, so the flag and updateDate are published only as
				// the latch is counted down.
				try {
				Date lastUpdateDate = getUpdateTime(KEY_LATEST_UPDATE);
				updateDate = getUpdateDate();
				// With no recorded update an update is always offered; with a record but a null
				// remote date, none is.
				if (lastUpdateDate == null
						|| (updateDate != null && lastUpdateDate.before(updateDate)))
				{
					// lastUpdateDate is null or lastUpdateDate is before
					// loaded UpdateDate
					isUpdateAvailable = true;
				}
				else
				{
					isUpdateAvailable = false;
				}
				} finally {
				// Released in a finally block, so an exception above still frees any
				// waiter.
				dateFetched.countDown();
				}
			}
		}).start();
	}

	/**
	 * Returns the count of lines in a file. It does sadly iterate the whole
	 * file...
	 * 
	 * @param file
	 *          The file
	 * @return the count of Lines in the File
	 * @throws IOException
	 */
	protected int getCountOfLines(File file) throws IOException
	{
		LineNumberReader lnr = new LineNumberReader(new BufferedReader(
				new FileReader(file)));
		// Reads to the end only to advance the line counter; an empty file gives 0.
		while (lnr.readLine() != null)
			;
		int count = lnr.getLineNumber();
		lnr.close();
		return count;
	}

	/**
	 * Downloads and extracts a line representing the update date from a page.
	 * 
	 * @param delimiter
	 *          The delimiter where the downloaded String is tokenized to get he
	 *          date String
	 * @param urlString
	 *          The URL of the page
	 * @param dbId
	 *          The id of the database
	 * @param datePattern
	 *          The pattern of the date. See {@link SimpleDateFormat} for more
	 *          information
	 * @param count
	 *          How often has the delimiter to be tokenized
	 * @return THe downloaded date
	 * @throws WebSiteParsingException
	 * @throws InterruptedException
	 * @throws FileParsingException
	 * @throws ParseException
	 */
	public Date determineDate(String delimiter, String urlString, PpiConstants.DB_ID dbId,
			String datePattern, int count) throws WebSiteParsingException,
			InterruptedException, FileParsingException, ParseException
	{

		WebSiteTools webTool = new WebSiteTools(10000);
		Scanner sc = webTool.tryToLoadWebSite(urlString, dbId.name());
		String dateString;
		// The scanner is advanced in steps: first past the delimiter, then past count whitespace
		// tokens, then to a per-database terminator.
		StringTransformationMethods.processToNextDelimiter(
				sc.useDelimiter(delimiter), "No date found for: " + dbId.name());
		for (int i = 0; i < count; i++)
			StringTransformationMethods.processToNextDelimiter(
					sc.useDelimiter("\\s+"), "No date found for: " + dbId.name());
		// SPIKE pages carry one more tag before the date, so one extra token ending in '>' is
		// skipped; the leading character is stripped below.
		if (dbId == PpiConstants.DB_ID.SPIKE)
			StringTransformationMethods.processToNextDelimiter(
					sc.useDelimiter(">"), "No date found for: " + dbId.name());
		if (PpiConstants.DB_ID.getPathwayInteractionDatabaseDbs().contains(dbId))
		{
			dateString = StringTransformationMethods.processToNextDelimiter(sc
					.useDelimiter("<"), "No date found for: " + dbId.name());
		}
		else if (PpiConstants.DB_ID.getPathwayCommonsDbs().contains(dbId))
		{
			dateString = StringTransformationMethods.processToNextDelimiter(sc
					.useDelimiter("\\]"), "No date found for: " + dbId.name());
		}
		else
		{
			// For other databases the date ends with its line; the pattern length trims any extra
			// text in parseDate.
			dateString = StringTransformationMethods.processToNextDelimiter(sc
					.useDelimiter("\n"), "No date found for: " + dbId.name());
		}
		if (dbId == PpiConstants.DB_ID.SPIKE)
			dateString = dateString.substring(1);
		else if (PpiConstants.DB_ID.getPathwayCommonsDbs().contains(dbId))
			dateString = dateString.substring(dateString.indexOf("[") + 1);
		else
			dateString = dateString.substring(delimiter.length());
		sc.close();
		return parseDate(datePattern, dateString, dbId);
	}

	/**
	 * Parses a given String as Date
	 * 
	 * @param datePattern
	 *          The pattern of the Date. See {@link SimpleDateFormat} for more
	 *          information
	 * @param dateString
	 *          The String to parse
	 * @param dbId
	 *          The id of the Database. Needed, as the date Format differs a bit
	 *          for every database.
	 * @return The {@link Date} representation of the String
	 * @throws ParseException
	 */
	protected Date parseDate(String datePattern, String dateString, PpiConstants.DB_ID dbId)
			throws ParseException
	{
		// The English locale keeps month and day names parseable whatever the default locale is.
		DateFormat sdf = new SimpleDateFormat(datePattern, Locale.ENGLISH);
		Date recent;

		if (PpiConstants.DB_ID.getPathwayInteractionDatabaseDbs().contains(dbId))
		{
			recent = sdf.parse(dateString.trim());
		}
		else
		{
			// The string is cut to the length of the pattern, so the pattern must render to that
			// exact width, e.g. "dd.MM.yyyy" takes 10 characters; a shorter input throws
			// StringIndexOutOfBoundsException.
			recent = sdf.parse(dateString.trim().substring(0, datePattern.length()));
		}

		return recent;
	}

	/**
	 * Extracts the entries of a ZIP archive into a directory named after it.
	 * 
	 * @param zipFile
	 *          A ZIP-Archive whose entries should get extracted
	 * @param filter
	 *          A filter to specify which filenames to extract from the ZIP
	 *          Archive. If filter is null, all entries get exracted.
	 * @return the number of extracted files
	 * @throws ZipException
	 *           if the file is not a valid ZIP archive.
	 * @throws IOException
	 *           if extraction fails
	 */
	protected int extractZip(File zipFile, StringFilter filter)
			throws ZipException, IOException
	{

		// Extracts into the directory that FileTool.asDirectory derives from the archive.
		return extractZip(zipFile, FileTool.asDirectory(zipFile), filter);
	}

	protected int extractZip(File zipFile) throws ZipException, IOException
	{
		return (extractZip(zipFile, FileTool.asDirectory(zipFile)));
	}

	protected int extractZip(File zipFile, File destinationPath)
			throws ZipException, IOException
	{
		return extractZip(zipFile, destinationPath, null);
	}

	protected int extractZip(File zipFile, File destinationPath,
			StringFilter filter) throws ZipException, IOException
	{
		ZipFile f = new ZipFile(zipFile);
		Enumeration<? extends ZipEntry> entries = f.entries();

		int countZipEntries = 0;

		// The first pass only counts matching entries so the progress counter has a known end
		// before extraction starts.
		while (!isInterrupted && entries.hasMoreElements())
		{
			ZipEntry entry = entries.nextElement();
			if (filter == null || filter.acceptString(entry.getName()))
			{
				countZipEntries++;
			}
		}

		setCounterFinish(countZipEntries);

		entries = f.entries();
		while (entries.hasMoreElements() && !isInterrupted)
		{
			ZipEntry ze = entries.nextElement();
			if (filter == null || filter.acceptString(ze.getName()))
			{

				String fileName = ze.getName();

				fileName = destinationPath.getAbsolutePath() + File.separator
						+ fileName;
				String destinationDir = destinationPath.getCanonicalPath();
				String entryPath = new File(fileName).getCanonicalPath();
				// Canonical paths resolve "..", so an entry like "../x" that would land outside
				// destinationPath aborts the whole extraction; the separator suffix stops a
				// sibling such as "dest2" from passing as a prefix match.
				if (!entryPath.startsWith(destinationDir + File.separator))
				{
					f.close();
					throw new IOException("Zip entry is outside of the target directory: "
							+ ze.getName());
				}
				log.info("Extracting: " + ze.getName());
				Extract.extractZipEntry(f, ze, fileName);
				incrementCounter();
			}
		}
		f.close();		
		// Returns the number of matching entries, not the number written, so an interrupted run
		// still reports the full count.
		return countZipEntries;
	}
}
