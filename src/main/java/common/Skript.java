package common;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class Skript {
	private static String pass = "";
	private static String dbName= "orthomcl";
	private static String userID = "dbuser";
	private static String serverName = "dbhost.example";
	private static String tableName = "SimilarSequences";
	
	/**
	 * The table name and path are substituted into the statement text, because LOAD DATA cannot
	 * take bound parameters. The path is quoted, so it must be escaped before substitution.
	 */
	private static String sql = "LOAD DATA LOCAL INFILE '%s' REPLACE INTO TABLE %s FIELDS TERMINATED BY '\\t' IGNORE 0 LINES";

	
	public Skript(){
		
	}
	
	
	/**
	 * Loads the tab separated file given as first argument into the table.
	 * @param args
	 * @throws SQLException
	 */
	public static void main(String[] args) throws SQLException{
		Connection connection = null;
		MysqlDataSource source = new MysqlDataSource();
		source.setPassword(pass);
		source.setDatabaseName(dbName);
		source.setUser(userID);
		source.setServerName(serverName);
		connection = source.getConnection();
		
		Statement statement = connection.createStatement();
		
		File f = new File(args[0]);
		// escape the path for use inside a quoted SQL string literal
		String path = f.getAbsolutePath().replace("\\", "\\\\").replace("'", "\\'");
		String query = String.format(sql, path, tableName);
		
		int execute = 0;
		// For REPLACE, MySQL counts a replaced row twice, so the printed number can exceed the
		// line count of the file.
		execute = statement.executeUpdate(query);
		System.out.format("Loaded %d rows.", execute);
		
	}
}
