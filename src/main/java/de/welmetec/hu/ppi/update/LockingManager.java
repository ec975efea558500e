package de.welmetec.hu.ppi.update;

import de.welmetec.hu.ppi.db.DbService;
import de.welmetec.hu.ppi.mediator.dbx.DBConnectionProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.management.InstanceNotFoundException;

import org.apache.log4j.Logger;

/**
 * this class provides a basic locking mechanism for the
 * {@link UpdatePluginManager} implementations.
 * 
 * @see UpdatePluginManager
 */
public class LockingManager
{
	public static final String PROPERTIES = "client_properties";
	public static final String KEY = "property_key";
	public static final String VALUE = "property_value";

	/**
	 * Set only by instanciate; each call replaces the previous instance and opens a new
	 * connection.
	 */
	private static LockingManager instance = null;

	private Logger log = Logger.getLogger(LockingManager.class);

	/**
	 * the IDs of the Updates locked by this session
	 */
	private Set<String> lockedByMe = new HashSet<String>();

	private Connection connection;

	private DBConnectionProvider dbConnectionProvider;

	private LockingManager(DBConnectionProvider dbConnectionProvider) throws Exception
	{
		this.dbConnectionProvider = dbConnectionProvider;
		if (dbConnectionProvider == null)
		{
			this.connection = DbService.getCurrentService().getNewConnection();
		}
		else
		{
			this.connection = dbConnectionProvider.getNewConnection();
		}
	}

	private void checkConnection()
	{
		try
		{
			// When the manager was built without a provider, a stale connection is replaced
			// through the current DbService.
			if (!connection.isValid(1000))
			{
				if (dbConnectionProvider == null)
				{
					this.connection = DbService.getCurrentService().getNewConnection();
				}
				else
				{
					this.connection = dbConnectionProvider.getNewConnection();
				}
			}
		}
		catch (Exception e)
		{
			log.error("", e);
		}
	}

	/**
	 * @return the instance of {@link LockingManager}.
	 * @throws InstanceNotFoundException
	 */
	public static LockingManager getInstance() throws InstanceNotFoundException
	{
		if (instance == null)
		{
			// getInstance never creates the manager; instanciate must run first.
			throw new InstanceNotFoundException("Please Call 'instanciate' first!");
		}

		return instance;
	}

	public static LockingManager instanciate(
			DBConnectionProvider dbConnectionProvider) throws Exception
	{
		instance = new LockingManager(dbConnectionProvider);

		return instance;
	}

	/**
	 * Checks if the passed Update is locked.
	 * 
	 * @param id
	 *          the ID of the Update.
	 * @return <b>true</b> if the Update is locked.
	 */
	public boolean isLocked(String id) throws SQLException
	{
		checkConnection();
		String sql = "SELECT * FROM " + PROPERTIES + " WHERE " + KEY + "= ?";
		PreparedStatement statement = connection.prepareStatement(sql);
		statement.setString(1, getKey(id));
		ResultSet result = statement.executeQuery();
		// Any row with the key counts as locked, whichever user holds it.
		if (result.next())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Locks an Update.
	 * 
	 * @param id
	 *          the ID of the Update.
	 * @return <b>true</b> if the lock was successfull.
	 */
	public boolean lock(String id)
	{
		checkConnection();
		try
		{
			// Relies on the table column order being key then value; a second lock on the same ID
			// succeeds or fails according to the table's key constraints.
			String sql = "INSERT INTO " + PROPERTIES + " VALUES (?, ?)";
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setString(1, getKey(id));
			// The holder is recorded as the operating-system user name.
			statement.setString(2, System.getProperty("user.name"));
			statement.executeUpdate();
			lockedByMe.add(id);
			return true;
		}
		catch (SQLException e)
		{
			log.error("", e);
		}
		return false;
	}

	/**
	 * Unlocks an Update.
	 * 
	 * @param id
	 *          the ID of the Update.
	 * @return <b>true</b> if the unlock was successfull.
	 */
	public boolean unlock(String id)
	{
		checkConnection();
		try
		{
			// Deletes the row whatever user set it, so it can release locks held by others.
			String sql = "DELETE FROM " + PROPERTIES + " WHERE " + KEY + " = ?";
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setString(1, getKey(id));
			statement.executeUpdate();
			lockedByMe.remove(id);
			return true;
		}
		catch (SQLException e)
		{
			log.error("", e);
		}
		return false;
	}

	/**
	 * Clears all Locks set by this Session
	 * 
	 * @throws SQLException
	 */
	public void clearSessionLocks() throws SQLException
	{
		checkConnection();
		log.info("Clearing all session locks...");
		// iterates a copy, because unlock removes from lockedByMe
		for (String id : new HashSet<String>(lockedByMe))
		{
			unlock(id);
		}
	}

	/**
	 * Returns a Set of all Locks set.
	 * 
	 * @return a Set of all Locks set.
	 * @throws SQLException
	 */
	public Set<String> getLocks() throws SQLException
	{
		checkConnection();
		Set<String> output = new HashSet<String>();
		Statement statement = connection.createStatement();
		String sql = "SELECT * FROM " + PROPERTIES + " where " + KEY
				+ " like '%.lockedBy'";
		ResultSet result = statement.executeQuery(sql);
		while (result.next())
		{
			String lock = result.getString(KEY);
			output.add(lock);
		}
		return Collections.unmodifiableSet(output);
	}

	/**
	 * Returns the database Key for a client property.
	 * 
	 * @param id
	 *          the ID of the Update.
	 * @return the database Key for a client property.
	 */
	public static String getKey(String id)
	{
		// Example: "pathways" becomes "pathways.lockedBy".
		return id + ".lockedBy";
	}

	public void clearAllLocks()
	{
		checkConnection();
		try
		{
			Statement statement = connection.createStatement();
			// Removes every lock in the table, including ones held by other sessions.
			String sql = "DELETE FROM " + PROPERTIES + " where " + KEY
					+ " like '%.lockedBy'";
			statement.execute(sql);
			statement.close();

		}
		catch (Exception e)
		{
			log.warn("", e);
		}

	}
}
