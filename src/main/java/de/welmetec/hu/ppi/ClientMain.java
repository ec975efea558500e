/*
 * Starts the client. It prepares the environment and application properties, merges in an optional
 * properties file named by the first argument, and shows a settings dialog for the database
 * connection. Only a dialog result of 0 continues. The chosen settings then overwrite the
 * properties, a database service and a locking manager are created, the lookup tables are checked,
 * the settings are stored, statistics and update plugins are loaded from classpath resources, and
 * the client UI is started. The lookup-table check uses the database service created just before
 * it, and session locks are cleared after the UI's start call returns.
 */
package de.welmetec.hu.ppi;

import de.welmetec.hu.ppi.client.ClientUI;
import de.welmetec.hu.ppi.client.EntryInfo;
import de.welmetec.hu.ppi.client.SettingsUI;
import de.welmetec.hu.ppi.db.DbService;
import de.welmetec.hu.ppi.mediator.dbx.DBConnectionProvider;
import de.welmetec.hu.ppi.statistics.StatisticsNew;
import de.welmetec.hu.ppi.update.LockingManager;
import de.welmetec.hu.ppi.update.UpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePluginException;
import de.welmetec.hu.ppi.update.UpdatePluginManager;
import de.welmetec.hu.ppi.update.plugin.HprdUpdatePlugin;
import de.welmetec.hu.ppi.update.plugin.IntActDiseaseUpdatePlugin;
import de.welmetec.hu.ppi.update.plugin.IntActUpdatePlugin;
import de.welmetec.hu.ppi.update.plugin.MintUpdatePlugin;
import de.welmetec.hu.ppi.update.plugin.MipsUpdatePlugin;
import de.welmetec.hu.wbi.common.misc.SystemProperties;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Main method of the application. This is executed at startup and starts the
 * entire GUI and other components.
 */
public class ClientMain implements PpiConstants {

    /** Logger */
    private static Logger log = Logger.getLogger(ClientMain.class);

    /**
     * Should the program run in batch mode. If this is set to true the client
     * additionally executes the update plugins in a background thread while
     * the GUI is running.
     */
    private static boolean isBatchMode = false;

    /** Classes of the plugins that should be executed in batch mode */
    private static final Class<?>[] classes = {HprdUpdatePlugin.class, IntActDiseaseUpdatePlugin.class,
            IntActUpdatePlugin.class, MintUpdatePlugin.class, MipsUpdatePlugin.class};

    /**
     * Opens a dialog to gather or adjust settings needed to run pipa
     *
     * @param storedSettings previously stored settings
     * @param ppiProperties properties of the application
     * @return the created settings dialog
     */
    public static SettingsUI openPpiSettingsUI(Properties storedSettings, Properties ppiProperties) {

        // Each EntryInfo describes one dialog field: the key its value is stored under, a label,
        // an input type, a tooltip and optional default values.
        EntryInfo username = new EntryInfo();
        username.key = PpiConstants.KEY_USERNAME;
        username.label = "Username:";
        username.type = EntryInfo.TEXT;
        username.tooltip = "Enter your username for the database server.";
        username.defaults = new String[]{"root"};

        EntryInfo password = new EntryInfo();
        password.key = PpiConstants.KEY_PASSWORD;
        password.label = "Password:";
        password.type = EntryInfo.PASSWORD;
        password.tooltip = "Enter your password for the database server. It will be saved in unreadable form.";

        EntryInfo server = new EntryInfo();
        server.key = PpiConstants.KEY_SERVER;
        server.label = "Server:";
        server.type = EntryInfo.TEXT;
        server.tooltip = "Enter the URL or IP-address of the database server. "
                + "If you do not specify the port using suffix ':<port>' PiPa connects to default MySQL port '3306'.";
        server.defaults = new String[]{"localhost"};

        EntryInfo ppiPath = new EntryInfo();
        ppiPath.key = PpiConstants.KEY_DIP_PATH;
        ppiPath.label = "DIP Data Path:";
        ppiPath.type = EntryInfo.PATH;
        // The data path defaults to a "pipa" folder below the system temporary path; a temporary
        // path of "/tmp" gives "/tmp/pipa".
        String tempPath = SystemProperties.getTempPath();
        ppiPath.defaults = new String[]{tempPath + "/pipa"};
        ppiPath.tooltip = "As DIP restricts the download to registered users only, please specify the "
                + "location of the source files here. You can download the file from 'dip.doe-mbi.ucla.edu'";

        EntryInfo database = new EntryInfo();
        database.key = PpiConstants.KEY_DATABASE;
        database.label = "Database:";
        database.type = EntryInfo.TEXT;
        database.defaults = new String[]{"pipa"};
        database.tooltip = "Enter or choose the name of the database to connect.";

        EntryInfo tmpDir = new EntryInfo();
        tmpDir.key = PpiConstants.KEY_TMP_DIR;
        tmpDir.label = "Temporary Directory:";
        tmpDir.type = EntryInfo.PATH;
        tmpDir.defaults = new String[]{PpiToolkit.getDefaultTemporaryDirectoryPath()};
        tmpDir.tooltip = "Enter or choose the path temporary files are stored to.";

        List<EntryInfo> entryInfos = Arrays.asList(new EntryInfo[]{username, password, server, database,
            tmpDir, ppiPath});

        SettingsUI settings = new SettingsUI(storedSettings, entryInfos);
        // Blocking on open is requested, and create() builds the dialog before it is returned;
        // main later calls open() and acts on its return code.
        settings.setBlockOnOpen(true);
        settings.create();

        return settings;
    }

    /**
     * Ensures the tables in the database 'pipa' are up-to-date with respect to
     * the enums 'DB_ID' and 'MOLECULE_TYPE'
     *
     * @throws Exception
     */
    public static void fillTablesWithConstantValues() throws Exception {

        // Takes a new connection from the current database service, so a service must already
        // exist; main calls this only after DbService.createNewDbService.
        Connection connection = DbService.getCurrentService().getNewConnection();
        // INSERT IGNORE skips rows that would duplicate an existing key, so a refill keeps present
        // rows and adds the rest, while the batch still sends every enum member.
        String query = "INSERT IGNORE INTO molecule_type VALUES (?,?)";
        PreparedStatement insertMoleculeType = connection.prepareStatement(query);
        Statement statement = connection.createStatement();
        ResultSet result = statement.executeQuery("SELECT count(*) FROM molecule_type");
        result.next();

        // Only a row count below the number of enum members triggers the inserts; a table with as
        // many or more rows is left as it is.
        if (result.getInt(1) < PpiConstants.MOLECULE_TYPE.values().length) {
            log.warn("Table 'molecule_type' is out of sync and will be updated.");
            for (PpiConstants.MOLECULE_TYPE mt : PpiConstants.MOLECULE_TYPE.values()) {
                // Each row is the member's ordinal and its lower-case name, so ids follow
                // declaration order; PROTEIN, the eighth member, is written as (7, "protein").
                insertMoleculeType.setInt(1, mt.ordinal());
                insertMoleculeType.setString(2, mt.toString().toLowerCase());
                insertMoleculeType.addBatch();
            }
            insertMoleculeType.executeBatch();
        }

        result = statement.executeQuery("SELECT count(*) FROM db_source");
        result.next();

        // The same check for db_source uses the number of DB_ID members, and its insert statement
        // is prepared only when the refill is needed.
        if (result.getInt(1) < PpiConstants.DB_ID.values().length) {
            query = "INSERT IGNORE INTO db_source VALUES (?,?)";
            PreparedStatement insertDbSource = connection.prepareStatement(query);
            log.warn("Table 'db_source' is out of sync and will be updated.");
            for (PpiConstants.DB_ID id : PpiConstants.DB_ID.values()) {
                insertDbSource.setInt(1, id.ordinal());
                insertDbSource.setString(2, id.toString().toLowerCase());
                insertDbSource.addBatch();
            }
            insertDbSource.executeBatch();
        }

        connection.close();
    }

    /**
     * Entry point of the client. The database connection is initialized and
     * executed.
     *
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {

        PpiToolkit.setupEnvironment();

        Properties piPaProperties = PpiToolkit.getPiPaProperties();

        // The first argument, if given, names a properties file whose entries are loaded into the
        // application properties, replacing values with the same key.
        if (args.length > 0) {
            piPaProperties.load(new FileReader(args[0]));
        }

        SettingsUI settings = openPpiSettingsUI(PpiToolkit.loadSettings(), piPaProperties);

        // Only a return code of 0 proceeds; any other code ends main without connecting to a
        // database.
        if (settings.open() == 0) {
            // Connect to user defined database
            Properties settingProperties = settings.getSettings();
            // Dialog values are copied over the application properties, so they win over both the
            // defaults and a file given as an argument.
            for (String key : settingProperties.stringPropertyNames()) {
                piPaProperties.setProperty(key, settingProperties.getProperty(key));
            }

            // The merged properties configure the database service; the locking manager is built
            // on the returned provider and is used again after the UI finishes.
            DBConnectionProvider provider = DbService.createNewDbService(piPaProperties);
            LockingManager lockingManager = LockingManager.instanciate(provider);

            // Check db_sources and molecule_types tables of the database
            fillTablesWithConstantValues();

            // Settings are stored only after the database steps above have finished, because any
            // exception from them leaves main before this line.
            PpiToolkit.storeSettings(settings.getSettingsToStore());

            Properties queries = new Properties();
            // Both resources are read through the system class loader, and the query properties
            // are passed to StatisticsNew together with the statistics configuration.
            queries.load(ClassLoader.getSystemResourceAsStream(RESSOURCE_QUERIES_PROPERTIES));

            Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream(RESSOURCE_STATISTICS_CONF));
            final StatisticsNew statistics = new StatisticsNew(reader, queries);

            final UpdatePluginManager manager = UpdatePluginManager.getInstance();
            // The manager is a shared instance; the returned plugin count is only logged.
            int numberOfPlugins = manager.loadPluginsFromRessource(RESSOURCE_PLUGINS_CONF);
            log.info("Loaded " + numberOfPlugins + " update plugins");

            final ClientUI clientUI = new ClientUI(piPaProperties, statistics, manager);

            // In batch mode the plugins listed in classes run on their own thread while the UI
            // runs on this one.
            if (isBatchMode) {
                new Thread() {
                    @Override
                    public void run() {
                        runBatch(manager, classes);
                    }
                }.start();
            }

            clientUI.start();

            // Reached once clientUI.start() returns, this releases the locks held by this session.
            lockingManager.clearSessionLocks();
        }
    }

    /**
     * Runs all specified plugins in batch mode
     *
     * @param manager plugin manager
     * @param pluginClasses plugins to run
     */
    private static void runBatch(UpdatePluginManager manager, Class<?>[] pluginClasses) {
        // Plugins run one after another, because each iteration waits for its plugin before
        // fetching the next.
        for (Class<?> clazz : pluginClasses) {
            UpdatePlugin plugin = manager.getUpdatePlugin(clazz);
            System.out.println("Starting: " + plugin.getName());
            // An UpdatePluginException from starting or waiting is printed, and the loop moves on
            // to the next class.
            try {
                plugin.startUpdate();
                // Logs the progress of the running plugin once a minute
                class Test extends Thread {
                    private UpdatePlugin plugin;

                    /**
                     * The monitor starts itself in its constructor, so creating it below is enough
                     * to begin logging.
                     */
                    public Test(UpdatePlugin p) {
                        plugin = p;
                        start();
                    }

                    @Override
                    public void run() {
                        // The state is checked at most once a minute, so the final message can
                        // appear up to a minute after the plugin leaves RUNNING.
                        while ((plugin.getState() == UpdatePlugin.State.RUNNING)) {
                            log.info(String.format("%s\t%f\t\n", plugin.getName(), plugin.getProgress()));
                            try {
                                // An interruption only cuts the sleep short; the loop then checks
                                // the state again.
                                sleep(1000 * 60);
                            } catch (InterruptedException e) {
                            }
                        }
                        System.out.println(getName() + " done.");
                    }
                }
                new Test(plugin);
                // Waiting here keeps the next plugin from starting before this one has finished.
                plugin.join();
            } catch (UpdatePluginException e) {
                e.printStackTrace();
            }
        }
    }
}
