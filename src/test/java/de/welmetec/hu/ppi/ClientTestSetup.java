package de.welmetec.hu.ppi;

import static org.junit.Assert.assertEquals;

import de.welmetec.hu.ppi.db.DbService;
import de.welmetec.hu.ppi.update.LockingManager;
import de.welmetec.hu.ppi.update.UpdatePlugin;

import java.io.File;
import java.sql.ResultSet;
import java.util.Properties;

import mirror.Mirror;

/** The set-up the tests of the update plugins share, and how they start a plugin and read a value. */
public class ClientTestSetup implements PpiConstants {

	/** The mirror of the public hosts, and the environment as ClientMain sets it up. */
	public static void start() throws Exception {
		Mirror.start(new File("src/test/resources/mirror"));
		PpiToolkit.setupEnvironment();
	}

	/**
	 * start, then the dialog's Create new for the given database (dropped first if it exists) and Connect as ClientMain
	 * goes on after the dialog. The settings are the client's properties.
	 */
	public static DbService createNewAndConnect(String database) throws Exception {
		start();
		Properties settings = PpiToolkit.getPiPaProperties();
		settings.setProperty(KEY_SERVER, "127.0.0.1");
		settings.setProperty(KEY_USERNAME, "root");
		// Empty password of the local root account on the test server.
		settings.setProperty(KEY_PASSWORD, "");
		settings.setProperty(KEY_DATABASE, database);
		// Opened without a database, since that database is dropped and created next.
		DbService server = DbService.createNewDbServiceIgnoreDB(settings);
		// The name is concatenated into SQL, so it must be a plain identifier.
		server.getStaticStatement().executeUpdate("DROP DATABASE IF EXISTS " + database);
		server.createNewDatabase(database);
		server.useDatabase(database);
		// Imported after useDatabase, so the tables land in the new database.
		server.importSchemaFromRessource(DbService.RESSOURCE_SCHEMA_FILE);
		// A second service opened on the new database. It is the one given to LockingManager and
		// returned.
		DbService service = DbService.createNewDbService(settings);
		LockingManager.instanciate(service);
		ClientMain.fillTablesWithConstantValues();
		return service;
	}

	/** Starts the plugin as the Updates tab does; it must finish its run. */
	public static void run(UpdatePlugin plugin) throws Exception {
		plugin.startUpdate();
		plugin.join();
		// The plugin name is the assertion message, so a failure names the plugin.
		assertEquals(plugin.getName(), UpdatePlugin.State.DONE, plugin.getState());
	}

	/** Whether the plugin shows "update available" once its check (a background thread) is done. */
	public static boolean updateShown(UpdatePlugin plugin) throws InterruptedException {
		// Polls at most 50 times at 100 ms, about 5 seconds, then reports the last state.
		for (int i = 0; i < 50 && !plugin.isUpdateAvailable(); i++)
			Thread.sleep(100);
		return plugin.isUpdateAvailable();
	}

	/** The first column of the query's first row; null without a row. */
	public static String value(String query) throws Exception {
		ResultSet result = DbService.getCurrentService().getStaticStatement().executeQuery(query);
		// Only the first row and first column are read.
		return result.next() ? result.getString(1) : null;
	}
}
