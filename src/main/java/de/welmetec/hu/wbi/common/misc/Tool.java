package de.welmetec.hu.wbi.common.misc;

import java.io.File;
import java.nio.file.Path;

public class Tool
{

	/**
	 * Name of a method on the current stack: 0 is getStackTrace, 1 this method, 2 its caller, 3
	 * the caller's caller.
	 */
	public static String getMethodName(int depth)
	{
		// A depth beyond the current stack length throws ArrayIndexOutOfBoundsException.
		return Thread.currentThread().getStackTrace()[depth].getMethodName();
	}

	/**
	 * The last depth path components of the file joined with '/', e.g. 2 gives "table/main.tex".
	 */
	public static String getSubDirectory(int depth, File file)
	{
		Path path = file.toPath();
		int count = path.getNameCount();
		// subpath throws IllegalArgumentException when depth is 0 or larger than the name count.
		// Replacing separatorChar gives '/' on Windows too.
		return path.subpath(count - depth, count).toString().replace(File.separatorChar, '/');
	}

}
