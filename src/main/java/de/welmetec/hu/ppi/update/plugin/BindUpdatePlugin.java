package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePluginException;
import de.welmetec.hu.ppi.wrapper.ProteinInteraction;

import javax.management.InstanceNotFoundException;

import org.apache.log4j.Logger;

/**
 * This class is responsible for taking care of all the needed actions to update
 * the BIND data. It is a singleton class.
 */
public final class BindUpdatePlugin extends AbstractUpdatePlugin {

	/**
	 * Indices into taskDescriptions; startTask takes these, so their order must match the array
	 * set in the constructor.
	 */
	private static final int COUNTING_INTERACTIONS = 0;
	private static final int LOADING_INTERACTIONS = 1;

	// ///////////////////////////
	// ** Constructor
	// ///////////////////////////
	private BindUpdatePlugin() throws InstanceNotFoundException,
			UpdatePluginException {
		log = Logger.getLogger(BindUpdatePlugin.class);
		sourceId = PpiConstants.DB_ID.BIND;
		taskCount = 2;
		taskDescriptions = new String[] {
				"Counting interactions.", "Loading BIND data." };
		pluginName = "BIND";
		description = "This update loads the protein protein interaction data of BIND";
	}

	// ///////////////////////////
	// ** Methods
	// ///////////////////////////
	protected static UpdatePlugin instance;

	/**
	 * Lazily creates the single instance; there is no synchronization, so two threads calling this
	 * at once could each construct one.
	 */
	public static UpdatePlugin getInstance() throws Exception {
		if (instance == null)
			instance = new BindUpdatePlugin();
		return instance;
	}

	@Override
	public void runUpdate() throws Exception {
		// Stays 0 if the counting step is skipped by an interruption, and the loading step is then
		// skipped too.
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

	/**
	 * BIND is no longer downloadable: its files are read from the "bind/" folder of the data path.
	 */
	@Override
	protected Iterable<ProteinInteraction> getInteractionSource() {
		return getInteractionSourceById();
	}

	@Override
	protected int getCurrentUpdateHash() {
		// A constant hash means the current data never looks changed, so no automatic update is
		// triggered.
		return 0;
	}

}
