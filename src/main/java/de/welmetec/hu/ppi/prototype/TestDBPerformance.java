/*
 * Times two ways of filling the lookup_mapping table in MySQL from a tab-separated mapping file,
 * and provides helpers that count or crop that file. loadDataInsert bulk-loads the data with LOAD
 * DATA while index upkeep is switched off. insertData sends the rows through a batched prepared
 * statement. Both time themselves with Timer, and main runs only the bulk-load variant.
 */
package de.welmetec.hu.ppi.prototype;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import de.welmetec.hu.ppi.tool.Timer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.zip.GZIPInputStream;

public class TestDBPerformance {

	/**
	 * Without LOCAL, the database server reads this path itself, so the file must exist on the
	 * server host.
	 */
	public static final String LOAD_DATA_QUERY = "LOAD DATA INFILE '/tmp/idmapping.dat' INTO TABLE lookup_mapping";

	/**
	 * The three placeholders take the three tab-separated fields of each input line.
	 */
	public static final String INSERT_DATA_QUERY = "INSERT INTO lookup_mapping values (?,?,?)";

	public static final String USER = "jdoe";

	public static final String PASSWORD = "<PASSWORD>";

	public static final String DB = "protpath_for";


	public static void cropFile(int length) throws FileNotFoundException, IOException {
		File input = new File("/tmp/jdoe/idmapping.dat.gz");
		File output = new File("/vol/fob-vol5/mi06/jdoe/tmp/idmapping_test.dat");

		// The gzip input is decompressed as it is read, so no uncompressed copy is needed.
		BufferedReader reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(input))));
		PrintStream stream = new PrintStream(output);

		String line = reader.readLine();
		int count = 0;

		// Writes at most length lines. A dot is printed after every 100000 lines written, and the
		// final number shows how many lines were copied.
		while (line != null && count < length) {
			stream.println(line);
			line = reader.readLine();
			count++;

			if (count % 100000 == 0) {
				System.out.print(".");
			}
		}

		System.out.println();

		System.out.println(count);
	}

	public static void countEntries() throws FileNotFoundException, IOException {
		File input = new File("/tmp/jdoe/idmapping.dat.gz");
		BufferedReader reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(input))));

		String line = reader.readLine();
		int count = 0;


		// Each pass reads the next line and counts the current one, so count ends equal to the
		// number of lines: 2 for a two-line file, 0 for an empty one.
		while (line != null) {
			line = reader.readLine();
			count++;
			if (count % 1000000 == 0) {
				System.out.print(".");
			}
		}
		System.out.println();

		System.out.println(count);
	}

	public static void loadDataInsert() throws SQLException, InterruptedException {
		MysqlDataSource test = new MysqlDataSource();
		test.setDatabaseName(DB);
		test.setUser(USER);
		test.setPassword(PASSWORD);
		test.setServerName("db.example");
		Connection c = test.getConnection();
		Statement s = c.createStatement();

		Timer t = Timer.startTimer();

		// The table is emptied first so that each run loads the same data set.
		s.execute("truncate table lookup_mapping");

		// Disabling keys defers the updates of non-unique indexes until enable keys rebuilds them
		// in one pass after the load.
		s.execute("alter table lookup_mapping disable keys");

		System.out.print("Loading data...");

		s.execute(LOAD_DATA_QUERY);

		System.out.println("done.");

		System.out.print("Creating keys...");

		s.execute("alter table lookup_mapping enable keys");

		System.out.println("done.");

		s.close();

		System.out.println("execution done.");

		long stop = t.stop();
		System.out.println(stop);
		// Prints the elapsed value times 134, divided by 60000.0; an elapsed value of 1000 gives
		// about 2.23.
		System.out.println((stop * 134L) / 60000.0);
	}

	public static void insertData() throws SQLException, IOException {
		MysqlDataSource test = new MysqlDataSource();
		test.setDatabaseName(DB);
		test.setUser(USER);
		test.setPassword(PASSWORD);
		test.setServerName("db.example");
		Connection c = test.getConnection();
		PreparedStatement s = c.prepareStatement(INSERT_DATA_QUERY);

		Timer t = Timer.startTimer();

		File input = new File("/tmp/jdoe/idmapping.dat");

		BufferedReader reader = new BufferedReader(new FileReader(input));

		String line = reader.readLine();
		int count = 0;

		while (line != null) {
			count++;
			// The pattern [\t] splits on single tab characters. A line with fewer than three
			// fields throws ArrayIndexOutOfBoundsException on the next lines.
			String[] splitted = line.split("[\t]");
			s.setString(1, splitted[0]);
			s.setString(2, splitted[1]);
			s.setString(3, splitted[2]);
			s.addBatch();

			line = reader.readLine();
			if (count % 10000 == 0) {
				System.out.print(".");
				s.executeBatch();
			}

		}

		s.executeBatch();

		long stop = t.stop();
		System.out.println(stop);
		System.out.println((stop * 134L) / 60000.0);
	}

	public static void main(String[] args) throws FileNotFoundException, IOException, SQLException, InterruptedException {
		loadDataInsert();
	}

}
