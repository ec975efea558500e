package de.welmetec.hu.wbi.common.misc;

import java.io.File;
import java.io.IOException;

public class SystemProperties
{

	public static String getTempPath()
	{
		// Falls back to an empty path if the property is unset.
		return System.getProperty("java.io.tmpdir",  "");
	}
	
	/**
	 * @return Temporary directory to read and write files from.
	 * @throws IOException 
	 */
	public static File getTempDir() throws IOException
	{
		// The canonical form resolves relative parts and symbolic links.
		return new File(getTempPath()).getCanonicalFile();
	}
}
