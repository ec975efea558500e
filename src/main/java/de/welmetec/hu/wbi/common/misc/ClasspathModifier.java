package de.welmetec.hu.wbi.common.misc;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import org.apache.log4j.Logger;

/**
 * Puts files on the class path of the system class loader, where that loader allows it.
 */
public class ClasspathModifier
{
	private static Logger log = Logger.getLogger(ClasspathModifier.class);

	/**
	 * Adds the file to the system class path. The file need not exist yet. Since Java 9 the system
	 * class loader takes no new entries; then nothing is added.
	 */
	public static void addFile(File file) throws IOException
	{
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		// Only a URLClassLoader has addURL. From Java 9 on, the application loader is not one, so
		// the file is skipped with a debug message.
		if (!(loader instanceof URLClassLoader))
		{
			log.debug("System class loader takes no new entries, not added: " + file);
			return;
		}
		try
		{
			Method addUrl = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
			// addURL is protected, so its access check has to be turned off before the call.
			addUrl.setAccessible(true);
			addUrl.invoke(loader, file.toURI().toURL());
		}
		catch (Exception e)
		{
			// Every reflective failure, a denied access check included, becomes an IOException
			// that keeps the cause.
			throw new IOException("Could not add " + file + " to the class path", e);
		}
	}
}
