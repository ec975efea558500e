/*
 * Locates the SWT library. isSwtLoaded probes the system class loader for the SWT class. When the
 * target jar is missing or empty, loadSwtJar searches a directory tree for swt.jar or an swt zip
 * holding one and copies it to the target.
 */
package de.welmetec.hu.wbi.common.misc;

import de.welmetec.hu.ppi.tool.FileTool;
import de.welmetec.hu.wbi.common.io.IO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SwtToolkit
{
	public static final String CLASSNAME_SWT = "org.eclipse.swt.SWT";
	public static final String JAR_NAME = "swt.jar";

	public boolean isSwtLoaded()
	{
		try
		{
			ClassLoader loader = ClassLoader.getSystemClassLoader();
			loader.loadClass(CLASSNAME_SWT);
			return true;
		}
		catch (ClassNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * Returns the zip stream itself, positioned at the first entry whose name ends in swt.jar, so
	 * reading it yields that entry's bytes; returns null when no entry matches.
	 */
	public InputStream getJarInputStream(InputStream input) throws IOException
	{
		ZipInputStream in = new ZipInputStream(input);
		ZipEntry nextEntry = in.getNextEntry();
		while (nextEntry != null)
		{
			if (nextEntry.getName().endsWith(JAR_NAME))
			{
				return in;
			}
			nextEntry = in.getNextEntry();
		}
		return null;
	}

	public void loadSwtJar(File searchDir, File swtJarFile) throws IOException
	{
		// An existing non-empty target is kept, and no search runs.
		if (!swtJarFile.exists() || swtJarFile.length() <= 0L)
		{
			if (searchDir == null)
			{
				searchDir = new File(".").getCanonicalFile();
			}
			swtJarFile.getParentFile().mkdirs();

			// Matches canonical paths whose file name starts with swt and ends in zip.
			Matcher zipMatcher = Pattern.compile(".*/swt[^/]*.zip").matcher("");
			List<File> files = FileTool.listAllFiles(searchDir);
			InputStream inputStream = null;
			// The first file in listing order that is either a swt.jar or a matching zip is used.
			for (File file : files)
			{
				String path = file.getCanonicalPath();
				zipMatcher.reset(path);

				if (path.endsWith(JAR_NAME))
				{
					inputStream = new FileInputStream(file);
					break;
				}
				if (zipMatcher.matches())
				{
					inputStream = getJarInputStream(new FileInputStream(file));
					break;
				}
			}
			if (inputStream != null)
			{
				swtJarFile.getParentFile().mkdirs();
				OutputStream outputStream = new FileOutputStream(swtJarFile);
				IO.copy(inputStream, outputStream);
			}
			else
			{
				// Reached when no candidate exists, or when a matching zip held no swt.jar entry.
				throw new RuntimeException("Could not find SWT libraries! Please place appropriate *.zip file or " + JAR_NAME + " to '" + searchDir + "'.");
			}
		}
	}
}
