package de.welmetec.hu.ppi.update;

import de.welmetec.hu.ppi.PpiToolkit;
import de.welmetec.hu.ppi.update.UpdatePlugin.UpdateType;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 *         <p>
 *         Manges the different Update-Plugins.
 *         </p>
 * 
 * @see UpdatePlugin
 */
public class UpdatePluginManager
{

	/**
	 * Created eagerly; the constructor does no I/O.
	 */
	private static UpdatePluginManager instance = new UpdatePluginManager();

	/**
	 * a Set of all Update plugins.
	 */
	private Set<UpdatePlugin> plugins;
	
	/**
	 * Update plugins partitioned by their type
	 */
	private Map<UpdateType,List<UpdatePlugin>> updatePluginsByType;

	/**
	 * the log system
	 */
	Logger log = Logger.getLogger(this.getClass());

	/**
	 * Initializes the UpdatePluginManager.
	 */
	private UpdatePluginManager()
	{
		plugins = new HashSet<UpdatePlugin>();
	}

	/**
	 * Add all UpdatePlugins from the properties. The property's entry
	 * "ppi.update.pluginPaths" lists the paths to search for plugins.
	 * 
	 * @return a count of plugins loaded.
	 */
	public int loadPluginsFromUpdateProperties()
	{
		return loadPluginsFromProperty(PpiToolkit.getPiPaProperties());
	}

	/**
	 * Add all UpdatePlugins from the attatched properties.
	 * 
	 * @param pluginProperties
	 *          the properties with an entry for the plugin paths
	 * @return a count of plugins loaded.
	 */
	public int loadPluginsFromProperty(Properties pluginProperties)
	{
		log.info("Loading Plugins.");
		String[] paths;

		// Paths may be separated by '|', ',', space, ':' or ';'. A missing property throws
		// NullPointerException.
		paths = pluginProperties.getProperty("ppi.update.pluginPaths").split(
				"[|, :;]");

		return loadPluginsFrom(paths);
	}

	/**
	 * Adds an new UpdatePlugin to this Manager.
	 * 
	 * @param updatePlugin
	 *          A new UpdatePlugin to be added.
	 * @return 1 if the plugin was added, 0 otherwise
	 */
	public int addUpdatePlugin(UpdatePlugin updatePlugin)
	{
		// Duplicates are judged by the plugins' equals/hashCode, which the interface asks to
		// compare classes.
		if (!plugins.contains(updatePlugin) && updatePlugin != null)
		{
			plugins.add(updatePlugin);
			return 1;
		}
		return 0;
	}

	/**
	 * @return a Collection of all Update-Plugins managed by this Manager.
	 */
	public Collection<UpdatePlugin> getUpdatePlugins()
	{
		return plugins;
	}
	
	public Map<UpdateType,List<UpdatePlugin>> getUpdatePluginsByType()
	{
		// Built once and cached; plugins added or removed later are not reflected.
		if(updatePluginsByType == null)
		{
			updatePluginsByType = new HashMap<UpdateType, List<UpdatePlugin>>();
			for(UpdatePlugin plugin:this.getUpdatePlugins())
			{
				UpdateType type = plugin.getType();
				if(updatePluginsByType.get(type) == null)
				{
					updatePluginsByType.put(type, new ArrayList<UpdatePlugin>());
				}
				updatePluginsByType.get(type).add(plugin);
			}
			
			for(List<UpdatePlugin> list:updatePluginsByType.values())
			{
				Comparator<UpdatePlugin> comparator = new Comparator<UpdatePlugin>()
						{

							@Override
							public int compare(UpdatePlugin o1, UpdatePlugin o2) 
							{
								// Within a type, plugins are ordered by name, and a null name
								// throws.
								return o1.getName().compareTo(o2.getName());
							}
					
						};
						
				Collections.sort(list, comparator);
			}
			
			
		}
		
		return updatePluginsByType;
	}

	/**
	 * Returns the UpdatePlugin specified by the Index.
	 * 
	 * @param index
	 *          the index of the UpdatePlugin.
	 * @return the UpdatePlugin.
	 * @deprecated there is no sorted access
	 */
	@Deprecated
	public UpdatePlugin getUpdatePlugin(int index)
	{
		// The order follows HashSet iteration, so an index does not refer to a stable plugin.
		List<UpdatePlugin> updatePlugins = new ArrayList<UpdatePlugin>(plugins);

		return updatePlugins.get(index);
	}

	/**
	 * Removes the given UpdatePlugin.
	 * 
	 * @param updatePlugin
	 *          the UpdatePlugin to remove
	 */
	public void removeUpdatePlugin(UpdatePlugin updatePlugin)
	{
		plugins.remove(updatePlugin);
	}

	/**
	 * Removes the UpdatePlugin specified by the Index.
	 * 
	 * @param index
	 *          the index of the UpdatePlugin to remove
	 * @return true if the UpdatePlugin was removed
	 * @deprecated there is no sorted access
	 */
	@Deprecated
	public boolean removeUpdatePlugin(int index)
	{
		List<UpdatePlugin> updatePlugins = new ArrayList<UpdatePlugin>(plugins);
		UpdatePlugin remove = updatePlugins.get(index);
		return plugins.remove(remove);
	}

	/**
	 * Loads all UpdatePlugins from the class names read line by line
	 * 
	 * @param input
	 *          A Reader with the class names of the Plugins
	 * @return the count of plugins loaded.
	 */
	public int loadPlugins(Reader input)
	{
		int numberOfPlugins = 0;
		BufferedReader reader = new BufferedReader(input);
		UpdatePlugin currentPlugin;
		String line = null;
		try
		{
			line = reader.readLine();
			while (line != null)
			{

				// Lines starting with '#' are comments; blank lines are skipped. The class name is
				// not trimmed.
				if (!line.startsWith("#") && !line.trim().isEmpty())
				{

					try
					{
						currentPlugin = loadClass(line);
						// Unlike addUpdatePlugin, this adds without the null check.
						plugins.add(currentPlugin);
						numberOfPlugins++;
					}
					catch (Exception e)
					{
						log.error("Could not add " + line
								+ ". Required method not found: 'UpdatePlugin getInstance()'", e);
					}

				}
				line = reader.readLine();
			}
		}
		catch (IOException e)
		{
			log.error("", e);
		}
		return numberOfPlugins;
	}

	/**
	 * Loads a class with the given Name and checks if there is a public static
	 * "getInstance()" method.
	 * 
	 * @param className
	 *          The name of the class
	 * @return The UpdatePlugin
	 * @throws ClassNotFoundException
	 *           if the className does not point to a valid class.
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 *           if there is no static public "getInstance()" method for the given
	 *           Class.
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	private UpdatePlugin loadClass(String className)
			throws ClassNotFoundException, SecurityException,
			NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException
	{
		// Uses the system class loader, so the plugins must be on the application class path.
		Class<?> clazz = ClassLoader.getSystemClassLoader().loadClass(
				className);
		// check for the public static method:
		// UpdatePlugin getInstance();
		Method m = clazz.getMethod("getInstance", (Class[]) null);
		// Invoked with a null target, so getInstance must be static, or invoke throws
		// NullPointerException.
		return (UpdatePlugin) m.invoke(null);

	}

	/**
	 * Load plugins from an array of path
	 * 
	 * @param paths
	 *          Array of paths to directory
	 * @return plugin count
	 */
	public int loadPluginsFrom(String[] paths)
	{
		int pluginCount = 0;

		for (String path : paths)
		{
			for (File file : PpiToolkit.getAllFiles(path))
			{
				String className = file.getPath();
				// Assumes each file path begins with the search path exactly; e.g.
				// "plugins/a/B.class" under "plugins/" gives "a/B.class", then "a.B". A path
				// without a trailing separator leaves a leading '.'.
				className = className.substring(path.length(), className.length());

				if (className.endsWith(".class"))
				{
					// remove the file extension
					className = className.substring(0, className.length() - 6);

					// translate the file path for the class into a package name
					className = className.replace(File.separatorChar, '.');

					UpdatePlugin newPlugin;

					try
					{
						newPlugin = loadClass(className);
						plugins.add(newPlugin);
						pluginCount++;
					}
					catch (SecurityException e1)
					{
						log.error("", e1);
					}
					catch (IllegalArgumentException e1)
					{
						log.error("", e1);
					}
					catch (ClassNotFoundException e1)
					{
						log.error("", e1);
					}
					catch (NoSuchMethodException e1)
					{
						log.error("", e1);
					}
					catch (IllegalAccessException e1)
					{
						log.error("", e1);
					}
					catch (InvocationTargetException e1)
					{
						log.error("", e1);
					}
					catch (ClassCastException e1)
					{
						log.error("", e1);
					}
					catch (NullPointerException e1)
					{
						log.error("", e1);
					}

				}
			}
		}

		return pluginCount;
	}

	/**
	 * Returns the UpdatePlugin manager
	 * 
	 * @return UpdatePlugin manager
	 */
	public static UpdatePluginManager getInstance()
	{
		return instance;
	}

	/**
	 * Load plugins from ressource path
	 * 
	 * @param ressourceName
	 *          resource Path to file containing a list of plugins
	 * @return plugin count
	 */
	public int loadPluginsFromRessource(String ressourceName)
	{
		// A missing resource gives a null stream and the InputStreamReader constructor throws
		// NullPointerException.
		return loadPlugins(new InputStreamReader(ClassLoader
				.getSystemResourceAsStream(ressourceName)));
	}

	/**
	 * Try to get some {@link UpdatePlugin} from the current
	 * {@link UpdatePluginManager}
	 * 
	 * @param clazz
	 *          the class of the {@link UpdatePlugin}.
	 * @return an possibly not initialized instance of <b>clazz</b>, <b>null</b>
	 *         if <b>clazz</b> is not known to {@link UpdatePluginManager}.
	 */
	public UpdatePlugin getUpdatePlugin(Class<?> clazz)
	{
		for (UpdatePlugin plugin : this.plugins)
		{
			// Returns the first match in set order if several plugins are instances of clazz.
			if (clazz.isInstance(plugin))
				return plugin;
		}
		return null;
	}
}
