package de.welmetec.hu.ppi.tool;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import java.io.IOException;

public class MySqlUtilities {

	public static Process dumpImport(String user, String password, String database, String extractedFile, String server)
			throws IOException {
		// "-p" must be joined to the password, since mysqlimport reads a separate next argument
		// differently; "-L" reads the file from the client side.
		String[] command = { "mysqlimport", "-u", user, "-p" + password, "-h", server, "-L", database,
				extractedFile };
		return Runtime.getRuntime().exec(command);
	}

	/**
	 * The password is passed separately and not read from the data source.
	 */
	public static Process dumpImport(MysqlDataSource source, String password, String extractedFile) throws IOException {
		return dumpImport(source.getUser(), password, source.getDatabaseName(), extractedFile, source.getServerName());
	}
	
}
