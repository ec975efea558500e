/*
 * Configures a MySQL pooled data source, either from explicit arguments or from "pipa.*" settings,
 * and hands out one lazily opened shared connection plus one reusable statement built on it. Each
 * static factory stores the newest service as the process-wide instance that getCurrentService
 * returns. The protein, lookup and interaction services are created on first request on the shared
 * connection and then cached, and the interaction service reuses the cached protein service.
 * Schema scripts, query lists, database creation and switching, and property-table loads all run
 * through the shared statement, and close releases that connection and statement.
 */
package de.welmetec.hu.ppi.db;

import com.mysql.jdbc.jdbc2.optional.MysqlConnectionPoolDataSource;
import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.PpiToolkit;
import de.welmetec.hu.ppi.mediator.dbx.DBConnectionProvider;
import de.welmetec.hu.ppi.mediator.dbx.DBInteractionService;
import de.welmetec.hu.ppi.mediator.dbx.DBLookupProteinService;
import de.welmetec.hu.ppi.mediator.dbx.DBProteinService;
import de.welmetec.hu.ppi.tool.SqlScriptRunner;
import de.welmetec.hu.ppi.tool.TextDeformer;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

public class DbService implements PpiConstants, DBConnectionProvider, Closeable {
    /**
     * Set by each createNewDbService call, so it holds the most recently built service, or null
     * until one is built.
     */
    private static DbService instance;

    /**
     * Opened on demand by getStaticConnection, which also reopens it there if it is found closed.
     */
    private Connection staticConnection;
    /**
     * A single statement reused by every shared-statement operation; running a new query on it
     * closes any ResultSet it returned before.
     */
    private Statement statement;
    /**
     * Cached services keep the connection they were built with, even if getStaticConnection later
     * opens a new one.
     */
    public DBProteinService dbProteinService;
    public DBInteractionService dbInteractionService;
    public DBLookupProteinService dbLookupProteinService;

    public static final String DEFAULT_DRIVER = "com.mysql.jdbc.Driver";
    private String password;

    /** Java ressource path to the schema script. */
    public static final String RESSOURCE_SCHEMA_FILE="de/welmetec/hu/ppi/schema.sql";

    private MysqlConnectionPoolDataSource dataSource;

    // splits "host[:port]"
    private static Matcher matcherServer = Pattern.compile("([^:]*)(:(\\d*))?").matcher("");

    /**
     * Only configures the data source; no connection is opened until a connection or statement is
     * requested.
     */
    private DbService(String server, int port, String database, String username, String password ) throws Exception {
        if (server == null)
            server = "db.example";
        this.password=password;

        dataSource = new MysqlConnectionPoolDataSource();
        dataSource.setUser( username );
        dataSource.setPassword( this.password );
        dataSource.setServerName( server );
        dataSource.setPort(port);
        // Lets the driver send client-side files for LOAD DATA LOCAL INFILE statements.
        dataSource.setAllowLoadLocalInfile(true);
        // With no database, connections start with none selected, so createNewDatabase and
        // useDatabase can be used first.
        if (database != null)
            dataSource.setDatabaseName( database );
    }

    /**
     * Sets a 100 ms connect timeout; "pipa.server" is split into host and port as in
     * createNewDbService.
     */
    public static void initDataSource( MysqlConnectionPoolDataSource  test, Properties settings ) {
        test.setDatabaseName(settings.getProperty( "pipa.database"));
        matcherServer.reset(settings.getProperty( "pipa.server")).matches();
        test.setServerName(matcherServer.group(1));
        // A port is set only when the address carries one; otherwise the data source keeps its
        // current port.
        if (matcherServer.group(3) != null) test.setPort(Integer.parseInt(matcherServer.group(3)));
        test.setUser(settings.getProperty( "pipa.username"));
        test.setPassword(settings.getProperty( "pipa.password"));
        try {
            test.setConnectTimeout( 100 );
        } catch (SQLException e) {
            // The checked SQLException from setConnectTimeout is rethrown unchecked, so callers
            // need no throws clause.
            throw new IllegalStateException(e);
        }
        test.setDatabaseName(settings.getProperty( "pipa.database"));
    }

    /**
     * Each factory call builds a new, uncached service on the given connection; the cached getters
     * below do not go through these.
     */
    public DBProteinService createDBProteinService(Connection con) {
        return new DBProteinService(con);
    }

    public DBInteractionService createDBInteractionService( Connection con, DBProteinService dbProteinService) {
        return new DBInteractionService(con, dbProteinService);
    }

    public DBLookupProteinService createDBLookupService( Connection con ) {
        return new DBLookupProteinService(con);
    }

    public String getUser() {
        return dataSource.getUser();
    }

    public String getServerName() {
        return dataSource.getServerName();
    }

    public String getDatabaseName() {
        return dataSource.getDatabaseName();
    }

    /**
     * Replaces the service that getCurrentService returns, even if an earlier one is still open.
     */
    public static DbService createNewDbService(String server, int port, String database, String username, String password ) throws Exception {
        instance = new DbService(server, port, database, username, password)    ;
        return instance;
    }

    public static DbService createMyDbService() throws Exception {
        // Builds from the settings returned by PpiToolkit.loadSettings, so the same
        // null-on-mismatch rule as below applies.
        return createNewDbService( PpiToolkit.loadSettings() );
    }

    public static DbService createNewDbService( Properties settings ) throws Exception {
        String password = settings.getProperty("pipa.password");
        String server = settings.getProperty("pipa.server");
        // The shared static matcher is reset to the new input on each use; "dbhost:3307" gives
        // host dbhost and port 3307, while "dbhost" leaves group 3 null, so the port stays 3306.
        matcherServer.reset(server);
        // An address with a colon followed by non-digits, such as "dbhost:abc", does not match,
        // and the method returns null instead of a service.
        if (matcherServer.matches()) {
            server = matcherServer.group(1);
            int port = 3306;
            String portString = matcherServer.group(3);
            if (portString != null) {
                port = Integer.parseInt(portString);
            }
            return DbService.createNewDbService(
                    server,
                    port,
                    settings.getProperty("pipa.database"),
                    settings.getProperty("pipa.username"),
                    password
            );
        } else {
            return null;
        }
    }

    /**
     * Uses no database, ignoring any "pipa.database"; "pipa.server" is split into host and port
     * (default 3306) as in createNewDbService; the password is passed as stored.
     */
    public static DbService createNewDbServiceIgnoreDB( Properties settings ) throws Exception {
        matcherServer.reset(settings.getProperty("pipa.server")).matches();
        String server = matcherServer.group(1);
        String username = settings.getProperty("pipa.username");
        String password = settings.getProperty("pipa.password");
        int port = matcherServer.group(3) == null ? 3306 : Integer.parseInt(matcherServer.group(3));
        return DbService.createNewDbService(
                server,
                port,
                null,
                username,
                password
        );
    }

    public void createNewDatabase( String databaseName ) throws SQLException, Exception {
        // The name is concatenated into the statement unquoted, so it must be a valid MySQL
        // identifier.
        getStaticStatement().executeUpdate("create database "+databaseName);
    }

    public void useDatabase(String databaseName) throws SQLException {
        // Switches the default database of the shared connection only; connections from
        // getNewConnection keep their own.
        getStaticStatement().executeUpdate("use " + databaseName );
    }



    public static DbService getCurrentService() {
        return instance;
    }

    public Connection getStaticConnection() throws SQLException {
        // A connection closed by close() is replaced by a fresh one from the pool source.
        if ((staticConnection == null) || (staticConnection.isClosed())) {
            staticConnection = getNewConnection();
        }
        return staticConnection;
    }

    public Statement getStaticStatement() throws SQLException {
        // Rebuilt on the current shared connection when it is missing or closed, for example after
        // close().
        if ((statement == null) || (statement.isClosed())) {
            statement = getStaticConnection().createStatement();
        }
        return statement;
    }

    public DBProteinService getDBProteinService() {
        if (dbProteinService == null) {
            // Opens the shared connection first if it is not yet open.
            try {
                dbProteinService = new DBProteinService(getStaticConnection());
            } catch (SQLException e) {
                // Unlike the other getters, this one wraps the SQLException unchecked, so callers
                // need no throws clause.
                throw new IllegalStateException(e);
            }
        }

        return dbProteinService;
    }

    public DBLookupProteinService getDBLookupProteinService() throws SQLException {
        if (dbLookupProteinService == null) {
            Connection connection = getStaticConnection();
            dbLookupProteinService = new DBLookupProteinService(connection);
        }
        return dbLookupProteinService;
    }

    public DBInteractionService getDBInteractionService() throws SQLException {
        if (dbInteractionService == null) {
            Connection connection = getStaticConnection();
            // Goes through the getter, so the interaction service shares the cached protein
            // service rather than a second instance.
            DBProteinService service = getDBProteinService();
            dbInteractionService = new DBInteractionService(connection, service);
        }

        return dbInteractionService;
    }

    public Connection getNewConnection() throws SQLException {
        // Each call opens a separate connection that close() does not track; the caller must close
        // it.
        return dataSource.getConnection();
    }

    public String getPassword() {
        return password;
    }

    public void importSchemaFromRessource(String ressource) throws IOException, SQLException {
        // Looks the path up on the system class loader, for example RESSOURCE_SCHEMA_FILE.
        importSchema( ClassLoader.getSystemResourceAsStream( ressource ) );
    }

    public void importSchema(File schemaFile) throws IOException, SQLException {
        importSchema( new FileInputStream(schemaFile) );
    }

    public void importSchema(InputStream input) throws IOException, SQLException {
        // Splitting the script into single statements is left to SqlScriptRunner; the statements
        // then run in order on the shared statement.
        List<String> queries = SqlScriptRunner.extractSqlQueries(input);
        runQueries(queries);
    }

    public boolean isCorrectDatabase() {
        try {
            // Both tables must exist; "limit 0" checks each table and the access to it without
            // fetching rows, and any exception, including a lost connection, yields false.
            List<String> testTables = Arrays.asList(new String[] {"client_properties","hui"});
            for (String table: testTables)
                getStaticStatement().executeQuery( String.format("select * from %s limit 0", table ));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public Properties loadPropertiesFromTable(String table) throws Exception {
        Properties output = new Properties();
        // The table must have property_key and property_value columns; for duplicate keys the last
        // row read wins, and a NULL key or value makes put throw NullPointerException because
        // Properties rejects nulls.
        ResultSet result = getStaticStatement().executeQuery("select property_key, property_value from "+table);

        while (result.next()) {
            String key = result.getString(1);
            String value = result.getString(2);
            output.put(key, value);
        }
        return output;
    }

    public MysqlDataSource getMysqlDataSource() {
        // Both getters return the same pooled source, since MysqlConnectionPoolDataSource is a
        // MysqlDataSource.
        return dataSource;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void runQueries(List<String> queries) throws SQLException {
        runQueries( queries, getStaticStatement() );
    }

    /**
     * Queries run one by one in list order; an error other than 1231 stops the loop, and the
     * earlier queries have already run.
     */
    public static void runQueries(List<String> queries, Statement statement ) throws SQLException {
                 for (String query : queries) {
                     try {
                statement.executeUpdate(query);
                     } catch (SQLException e) {
                         // MySQL error 1231 is ignored, all others are rethrown
                         if (e.getErrorCode() != 1231)
                            throw e;
                     }
                 }

    }

    /**
     * After closing, the fields still hold the closed objects, so a later getStaticConnection or
     * getStaticStatement opens new ones, while cached services keep the closed connection.
     */
    public void close() throws IOException {
        try {
            // Skips whatever was never opened; the statement is
            // closed after its connection.
            if (this.staticConnection != null) this.staticConnection.close();
            if (this.statement != null) this.statement.close();
        } catch (SQLException e) { throw new IOException(e);}
    }
}
