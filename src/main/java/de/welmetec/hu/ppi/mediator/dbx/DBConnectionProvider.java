package de.welmetec.hu.ppi.mediator.dbx;

import java.sql.Connection;

/**
 * Both methods declare a bare Exception, so callers have to catch Exception and not only
 * SQLException.
 */
public interface DBConnectionProvider {
	
	/**
	 * Interface to provide database connection to access the database
	 */

	public Connection getNewConnection() throws Exception;
	public Connection getStaticConnection() throws Exception;

}
