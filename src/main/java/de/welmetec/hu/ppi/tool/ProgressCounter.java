package de.welmetec.hu.ppi.tool;

/**
 * Counters and limits per pathway plugin, e.g. to be used in a progress bar
 * during a long import.
 *
 */
public class ProgressCounter  {

	/**
	 * To be changed if another pathway database is added or one of these is removed.
	 */
	public enum PATHWAY_PLUGIN_ID { BIOCYC, INOH, KEGG, PATHWAY_COMMONS, PATHWAY_INTERACTION_DATABASE, REACTOME, SPIKE;

		public static int getCountOfPathwayPlugins() {
				// Equals values().length only while SPIKE is the last constant of the enum.
				return SPIKE.ordinal() + 1;
		}
	};

	private static ProgressCounter instance = null;

	/**
	 * Both arrays are indexed by ordinal, so their size must follow the number of enum constants.
	 */
	private long[] counters = new long[PATHWAY_PLUGIN_ID.getCountOfPathwayPlugins()];

	private long[] limits = new long[PATHWAY_PLUGIN_ID.getCountOfPathwayPlugins()];

	private ProgressCounter() {
		for(int i = 0; i < counters.length; i++) {
			counters[i] = 0;
		}
	}

	/**
	 * Lazy singleton without synchronization; calls from several threads at once can create more
	 * than one instance.
	 */
	public static ProgressCounter getInstance() {
		if (instance == null)
			instance = new ProgressCounter();

		return instance;
	}

	public void incrementCounter(PATHWAY_PLUGIN_ID id) {
		counters[id.ordinal()] += 1;
	}

    public long getCounter(PATHWAY_PLUGIN_ID id) {
        return counters[id.ordinal()];
    }

    public void resetCounter(PATHWAY_PLUGIN_ID id) {
        counters[id.ordinal()] = 0;
    }

	public long getLimit(PATHWAY_PLUGIN_ID id) {
		return limits[id.ordinal()];
	}

	public void setLimit(PATHWAY_PLUGIN_ID id, long limit) {
		this.limits[id.ordinal()] = limit;
	}

}
