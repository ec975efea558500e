/*
 * Loads DIP protein interaction data from a local file instead of a download. getInteractionSource
 * picks the file that sorts first under FileTool.FILE_DATE_COMPARATOR in the "dip" folder of the
 * PPI data path and wraps it, falling back to the inherited source when no usable file exists.
 * runUpdate counts, then loads, skipping each step once interrupted. main sets up the environment
 * and prints the chosen source for a manual check.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.PpiToolkit;
import de.welmetec.hu.ppi.SourceFactory;
import de.welmetec.hu.ppi.tool.FileTool;
import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;
import de.welmetec.hu.ppi.wrapper.ProteinInteraction;

import java.io.File;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * This class is responsible for the update of DIP PPI data.
 */
public final class DipUpdatePlugin extends AbstractUpdatePlugin {

	private static final int COUNTING_INTERACTIONS = 0;
	private static final int LOADING_INTERACTIONS = 1;
	private static final String KEY_SOURCE = "sourceFile";
	private static final String VALUE_SOURCE = "/vol/home-vol3/wbi/wbi_stud/ppi_data/dip/dip20080708.xml";
	protected static UpdatePlugin instance;

	// ///////////////////////////
	// ** Constructor
	// ///////////////////////////
	private DipUpdatePlugin() throws Exception {
		sourceId = PpiConstants.DB_ID.DIP;
		taskCount = 2;
		taskDescriptions = new String[] { "Counting interactions.",
				"Loading DIP data." };
		pluginName = "DIP";
		description = "This plugin updates the PPI-data from 'DIP'";
	}

	// ///////////////////////////
	// ** Methods
	// ///////////////////////////
	public static UpdatePlugin getInstance() throws Exception {
		if (instance == null)
			instance = new DipUpdatePlugin();
		return instance;
	}
	
	/**
	 * ppiDataFolder/dip may contain different versions; the files are sorted
	 * by date and the first one is used.
	 */
	@Override
	public Iterable<ProteinInteraction> getInteractionSource() {
		
		File ppiDataPath = new File (PpiToolkit.getPpiDataPath(),"dip/");
		File[] files = ppiDataPath.listFiles();
		// listFiles returns null when the folder is missing or is not a directory; that case and
		// an empty folder both fall back to the inherited source.
		if (files == null || files.length == 0) {
			return super.getInteractionSource();
		}
		Arrays.sort(files, FileTool.FILE_DATE_COMPARATOR);
		File source = files[0];
		log.info("Using file: "+source.getAbsolutePath());
		Iterable<ProteinInteraction> output = null;
		// Only a non-empty regular file is used; a ".gz" suffix selects the gzip wrapper, and a
		// directory or empty file in first place falls back to the inherited source.
		if (source.exists() && !source.isDirectory() && source.length() > 0) {
			if (source.getName().endsWith(".gz"))
				output = SourceFactory.getPpiWrapperGZip(source);
			else
				output = SourceFactory.getPpiWrapper(source);
		} else {
			output = super.getInteractionSource();
		}
		return output;
	}

	@Override
	public void runUpdate() throws SQLException {
		int counted = 0;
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
	protected int getCurrentUpdateHash() {
		// never updates automatically!
		return 0;
	}
	
	
	public static void main(String[] args) throws Exception {
		PpiToolkit.setupEnvironment();
		// Calls the constructor directly, so the static instance field stays unset.
		DipUpdatePlugin dipUpdatePlugin = new DipUpdatePlugin();
		Iterable<ProteinInteraction> interactionSource = dipUpdatePlugin.getInteractionSource();
		System.out.println(interactionSource);
	}

}
