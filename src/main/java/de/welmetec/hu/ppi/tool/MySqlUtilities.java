package de.welmetec.hu.ppi.tool;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import java.io.IOException;

public class MySqlUtilities {

	public static Process dumpImport(String user, String password, String database, String extractedFile, String server)
			throws IOException {
		// The password is handed to mysqlimport through its environment rather than as an
		// argument; "-L" reads the file from the client side.
		String[] command = { "mysqlimport", "-u", user, "-h", server, "-L", database,
				extractedFile };
		ProcessBuilder builder = new ProcessBuilder(command);
		builder.environment().put("MYSQL_PWD", password);
		return builder.start();
	}

	/**
	 * The password is passed separately and not read from the data source.
	 */
	public static Process dumpImport(MysqlDataSource source, String password, String extractedFile) throws IOException {
		return dumpImport(source.getUser(), password, source.getDatabaseName(), extractedFile, source.getServerName());
	}
	
}
