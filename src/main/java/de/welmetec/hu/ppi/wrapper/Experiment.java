/*
 * Describes an experiment by the PubMed ids it cites and its detection method.
 */
package de.welmetec.hu.ppi.wrapper;

import java.util.List;

public interface Experiment {

	public abstract List<Integer> getPubmedIds();

	@Deprecated
	public abstract String getPubmedId();

	public abstract String getDetectionMethod();

}
