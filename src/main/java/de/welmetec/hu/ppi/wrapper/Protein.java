/*
 * Read-only view of an interactor: identifiers keyed by type, and its experimental role.
 */
package de.welmetec.hu.ppi.wrapper;

import java.util.Map;

public interface Protein {

	public abstract String getIdValue(String idType);

	public abstract String getExperimentalRole();

	public abstract Map<String, String> getAllIds();

}
