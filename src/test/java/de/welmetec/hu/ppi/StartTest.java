/*
 * Tests the client's start against a MySQL server on localhost:3306, using a fresh temporary home
 * folder. createNew runs once before all tests: it points user.home at a new temp directory, sets
 * up the environment, starts Mirror on the test resources folder, and builds the database
 * res_start_test from the schema resource. The tests then share the static settings, the statement
 * sql and that database, so rows and locks one test leaves behind stay visible to the others.
 * FileSourcePlugin is a minimal update plugin whose hash comes from one local file.
 */
package de.welmetec.hu.ppi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mysql.jdbc.jdbc2.optional.MysqlConnectionPoolDataSource;

import de.welmetec.hu.ppi.db.DbService;
import de.welmetec.hu.ppi.statistics.StatisticsNew;
import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.LockingManager;
import de.welmetec.hu.ppi.update.UpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePluginManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import mirror.Mirror;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start of the client on a fresh home folder: the dialog's Create new and Connect, then what ClientMain does
 * before it opens the main window; statistics, session locks and the update check of a plugin.
 */
public class StartTest implements PpiConstants {

	private static final String DB = "res_start_test";

	private static File home;

	private static Properties settings = new Properties();

	private static Statement sql;

	/** A fresh home folder, the environment as ClientMain sets it up, and the dialog's Create new. */
	@BeforeClass
	public static void createNew() throws Exception {
		// user.home must be set before setupEnvironment, so the .pipa folder with its properties
		// and log is created inside the temp home, which createNewThenConnect checks.
		home = Files.createTempDirectory("res-start-home").toFile();
		System.setProperty("user.home", home.getPath());
		PpiToolkit.setupEnvironment();
		Mirror.start(new File("src/test/resources/mirror"));
		settings.setProperty(KEY_USERNAME, "root");
		settings.setProperty(KEY_SERVER, "localhost:3306");
		settings.setProperty(KEY_DATABASE, DB);
		settings.setProperty(KEY_TMP_DIR, home.getPath() + "/tmp");
		settings.setProperty(KEY_DIP_PATH, home.getPath() + "/pipa");
		// The database may not exist yet, so the connection comes from createNewDbServiceIgnoreDB.
		// Dropping the database first makes every run start from an empty schema.
		DbService server = DbService.createNewDbServiceIgnoreDB(settings);
		server.getStaticStatement().executeUpdate("drop database if exists " + DB);
		server.createNewDatabase(DB);
		server.useDatabase(DB);
		server.importSchemaFromRessource("de/welmetec/hu/ppi/schema.sql");
		LockingManager.instanciate(DbService.createNewDbService(settings));
		// Read after the service for DB is created, so every later count and update goes through
		// this one statement. By JDBC rules, executing a statement again closes the ResultSet it
		// returned before.
		sql = DbService.getCurrentService().getStaticStatement();
	}

	/**
	 * Meant for count(*) queries, which yield exactly one row. getInt reads its first column.
	 */
	private static int count(String query) throws SQLException {
		ResultSet result = sql.executeQuery(query);
		result.next();
		return result.getInt(1);
	}

	/**
	 * Reads a class path resource through the system loader in the platform charset. A missing
	 * name gives a null stream, and the InputStreamReader constructor then throws
	 * NullPointerException.
	 */
	private static BufferedReader resource(String name) {
		return new BufferedReader(new InputStreamReader(ClassLoader.getSystemResourceAsStream(name)));
	}

	@Test
	public void createNewThenConnect() throws Exception {
		assertTrue(new File(home, ".pipa/pipa.properties").isFile());
		assertTrue(new File(home, ".pipa/pipa.log").isFile());
		// Only lines that begin with CREATE TABLE count. For example, 40 such lines require 40
		// tables of DB in information_schema.
		int tables = 0;
		BufferedReader schema = resource(RESSOURCE_SCHEMA_FILE);
		for (String line = schema.readLine(); line != null; line = schema.readLine())
			if (line.startsWith("CREATE TABLE"))
				tables++;
		assertEquals(tables, count("select count(*) from information_schema.tables where table_schema = '" + DB + "'"));

		// Connect, as ClientMain goes on after the dialog
		Properties properties = PpiToolkit.getPiPaProperties();
		// The test's server, user and database override the stored client properties, so the
		// connection reaches DB.
		properties.putAll(settings);
		LockingManager.instanciate(DbService.createNewDbService(properties));
		ClientMain.fillTablesWithConstantValues();
		// One row is expected per enum constant of each kind.
		assertEquals(MOLECULE_TYPE.values().length, count("select count(*) from molecule_type"));
		assertEquals(DB_ID.values().length, count("select count(*) from db_source"));

		// every plugin of plugins.conf that is in the build is registered with a tab of the Updates tab
		int built = 0;
		BufferedReader plugins = resource(RESSOURCE_PLUGINS_CONF);
		for (String line = plugins.readLine(); line != null; line = plugins.readLine()) {
			try {
				// Loading with initialize false only checks that the class is present and runs no
				// static initialiser. A line naming a class outside the build, including a blank
				// line, throws ClassNotFoundException and is not counted. The manager must
				// therefore register exactly the built number.
				Class.forName(line, false, ClassLoader.getSystemClassLoader());
				built++;
			} catch (ClassNotFoundException e) {
			}
		}
		UpdatePluginManager manager = UpdatePluginManager.getInstance();
		assertEquals(built, manager.loadPluginsFromRessource(RESSOURCE_PLUGINS_CONF));
		// The plugin name serves as the assertion message.
		for (UpdatePlugin plugin : manager.getUpdatePlugins())
			assertNotEquals(plugin.getName(), UpdatePlugin.UpdateType.UNSPECIFIED, plugin.getType());
	}

	/** The cases the dialog's Connect and Test Connection tell apart before the main window opens. */
	@Test
	public void connectErrors() throws Exception {
		// A clone, so the shared settings never get a password.
		Properties wrong = (Properties) settings.clone();
		wrong.setProperty(KEY_PASSWORD, "wrong");
		MysqlConnectionPoolDataSource source = new MysqlConnectionPoolDataSource();
		DbService.initDataSource(source, wrong);
		// With no database name, the connection does not depend on DB, and the expected failure is
		// MySQL's access-denied message.
		source.setDatabaseName("");
		try {
			source.getConnection();
			fail("connected with a wrong password");
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Access denied for user"));
		}

		// a database without the tables of schema.sql
		Properties empty = (Properties) settings.clone();
		empty.setProperty(KEY_DATABASE, DB + "_empty");
		sql.executeUpdate("drop database if exists " + DB + "_empty");
		sql.executeUpdate("create database " + DB + "_empty");
		source = new MysqlConnectionPoolDataSource();
		DbService.initDataSource(source, empty);
		Connection connection = source.getConnection();
		try {
			// limit 0 fetches no rows but still fails when client_properties is missing, which is
			// the expected SQLException.
			connection.createStatement().executeQuery("select * from client_properties limit 0");
			fail("a database without tables passed the dialog's check");
		} catch (SQLException e) {
		}
		connection.close();
		// Makes the empty database current, so fillTablesWithConstantValues must throw
		// SQLException against it.
		DbService.createNewDbService(empty);
		try {
			ClientMain.fillTablesWithConstantValues();
			fail("constant tables filled in a database without tables");
		} catch (SQLException e) {
		} finally {
			// An AssertionError from fail is not an SQLException, so it passes the catch. The
			// finally still restores DB as the current service for the other tests.
			DbService.createNewDbService(settings);
		}
	}

	/** Checked settings come back at the next start; only the password is stored unreadable. */
	@Test
	public void settingsComeBack() throws Exception {
		Properties stored = (Properties) settings.clone();
		// A colon in the password checks that a value with a separator character still comes back
		// unchanged.
		stored.setProperty(KEY_PASSWORD, "s3cret:pw");
		PpiToolkit.storeSettings(stored);
		// ISO-8859-1 maps each byte to one character, so the contains checks work whatever bytes
		// the file holds.
		String file = new String(Files.readAllBytes(new File(home, ".pipa/settings").toPath()), "ISO-8859-1");
		assertFalse(file, file.contains("s3cret"));
		assertTrue(file, file.contains(DB));
		assertEquals(stored, PpiToolkit.loadSettings());
	}

	@Test
	public void statisticsOfKnownRows() throws Exception {
		ClientMain.fillTablesWithConstantValues();
		// Three molecules: proteins 101 (tax 9606) and 102 (tax 10090), and small molecule 103
		// with no tax id. That matches 3 molecules, 2 proteins and 2 organisms.
		sql.executeUpdate("insert into molecule (id, type_id, tax_id) values (101, " + MOLECULE_TYPE.PROTEIN.ordinal()
				+ ", 9606), (102, " + MOLECULE_TYPE.PROTEIN.ordinal() + ", 10090), (103, "
				+ MOLECULE_TYPE.SMALLMOLECULE.ordinal() + ", null)");
		// Two interactions: 101-102 from IntAct, not predicted, and 101-103 from MINT, predicted.
		// Their ends 101, 102, 103 give 3 interacting ids, and 4 ends over 3 ids give 1.3333. BIND
		// has 0.
		sql.executeUpdate("insert into protein_interaction (protein_id_a, protein_id_b, db_source_id, predicted) values (101, 102, "
				+ DB_ID.INTACT.ordinal() + ", 0), (101, 103, " + DB_ID.MINT.ordinal() + ", 1)");
		sql.executeUpdate("insert into reference values (101, 'gene_id', '7157'), (101, 'ec_number', '1.1.1.1')");
		Properties queries = new Properties();
		queries.load(ClassLoader.getSystemResourceAsStream(RESSOURCE_QUERIES_PROPERTIES));
		StatisticsNew statistics = new StatisticsNew(resource(RESSOURCE_STATISTICS_CONF), queries);
		// every entry of the Statistics tab has a query that runs
		for (String section : statistics.getSections())
			for (String subsection : statistics.getSubsections(section))
				Double.parseDouble(statistics.getResult(section, subsection));
		assertEquals(Arrays.asList("3", "2", "2", "1", "1", "2", "3", "1.3333", "1", "1", "1", "0"), Arrays.asList(
				statistics.getResult("Proteins", "Molecules"), statistics.getResult("Proteins", "Proteins"),
				statistics.getResult("Proteins", "Organisms"), statistics.getResult("Proteins", "Gene ids"),
				statistics.getResult("Proteins", "EC numbers"), statistics.getResult("Interactions", "All interactions"),
				statistics.getResult("Interactions", "Interacting proteins"),
				statistics.getResult("Interactions", "Interactions per protein"),
				statistics.getResult("Interactions", "Predicted interactions"), statistics.getResult("Interactions", "IntAct"),
				statistics.getResult("Interactions", "MINT"), statistics.getResult("Interactions", "BIND")));
	}

	/** Closing the main window clears the locks of this session, not those of other clients. */
	@Test
	public void closingClearsSessionLocks() throws Exception {
		// Two managers on the same service act as two sessions. After session clears its own two
		// locks, only the key of other.Update may remain.
		LockingManager other = LockingManager.instanciate(DbService.getCurrentService());
		other.lock("other.Update");
		LockingManager session = LockingManager.instanciate(DbService.getCurrentService());
		session.lock("first.Update");
		session.lock("second.Update");
		session.clearSessionLocks();
		assertEquals(new HashSet<String>(Arrays.asList(LockingManager.getKey("other.Update"))), session.getLocks());
		// Releases the other session's lock, so later tests start with no locks.
		other.unlock("other.Update");
	}

	/** A source whose files change shows "update available"; the hash and date of a run are stored per plugin. */
	@Test
	public void updateCheck() throws Exception {
		File source = new File(home, "source.txt");
		Files.write(source.toPath(), "release 1".getBytes());
		FileSourcePlugin plugin = new FileSourcePlugin(source.toURI().toString());
		// The constructor has already started a check. updateShown polls for up to 50 × 100 ms = 5
		// s.
		assertTrue(ClientTestSetup.updateShown(plugin));
		ClientTestSetup.run(plugin);
		// The stored updateHash must equal the hash over the same one-element URL list that
		// getCurrentUpdateHash uses.
		assertEquals(String.valueOf(plugin.computeHashCodeFromOnlineFiles(Arrays.asList(plugin.url))),
				plugin.getProperty("updateHash"));
		assertNotNull(plugin.getLastUpdateTime());
		// The pause lets any check still running finish before the flag is read.
		Thread.sleep(500);
		assertFalse(plugin.isUpdateAvailable());
		// New content gives a new hash, so a fresh check must show an update again.
		Files.write(source.toPath(), "release 2".getBytes());
		plugin.check();
		assertTrue(ClientTestSetup.updateShown(plugin));
	}

	/** A run whose temp table could not be made keeps the live table and its rows. */
	@Test
	public void missingTempTableKeepsLiveTable() throws Exception {
		sql.executeUpdate("create table kept (id int)");
		sql.executeUpdate("insert into kept values (1)");
		File source = new File(home, "kept.txt");
		Files.write(source.toPath(), "release 1".getBytes());
		// This runUpdate only names kept and opens the connection, without making a temp table.
		// The run must still end DONE, and kept must keep its one row.
		ClientTestSetup.run(new FileSourcePlugin(source.toURI().toString()) {
			@Override
			protected void runUpdate() throws Exception {
				tableNames = new String[] { "kept" };
				openDatabaseConnection();
			}
		});
		assertEquals(1, count("select count(*) from kept"));
		// Dropped so the table does not stay in the shared database.
		sql.executeUpdate("drop table kept");
	}

	/** A plugin whose source is one file, checked as the plugins check their online files. */
	public static class FileSourcePlugin extends AbstractUpdatePlugin {
		/**
		 * The single source, used both for the plugin's hash and for the test's expected value.
		 */
		final String url;

		FileSourcePlugin(String url) throws Exception {
			this.url = url;
			pluginName = "File source";
			// The first check starts as soon as the plugin is built, which updateCheck relies on.
			checkForUpdates();
		}

		/**
		 * Lets the tests start a new check through the protected checkForUpdates.
		 */
		void check() {
			checkForUpdates();
		}

		@Override
		protected int getCurrentUpdateHash() throws Exception {
			return computeHashCodeFromOnlineFiles(Arrays.asList(url));
		}

		@Override
		protected void runUpdate() throws Exception {
			// Writes no tables, so a run depends only on the plugin's own bookkeeping.
			startTask(0);
		}
	}
}
