/*
 * Compares insert timings on tables in a scratch database. Each call picks auto-commit or an
 * explicit commit or rollback, and batched or single-row execution. The constructor opens one
 * connection that every call reuses. After each call, auto-commit is restored and the table is
 * emptied, so calls can run back to back on the same table.
 */
package de.welmetec.hu.ppi.prototype;

import de.welmetec.hu.ppi.PpiToolkit;
import de.welmetec.hu.ppi.db.DbService;
import de.welmetec.hu.ppi.tool.Timer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;

public class TestMySqlDatabaseEngines {
	
	Connection con;

	int batchSize = 100000;

	public TestMySqlDatabaseEngines() throws Exception {
		Properties settings = PpiToolkit.loadSettings();

		// Overrides the configured database name so that the tests run in the scratch database.
		settings.setProperty("database", "tmp");

		DbService service = DbService.createNewDbService(settings);
		con = service.getNewConnection();
		con.setAutoCommit(true);
	}

	public void insertNumbersInto(String table, int [] numbers, boolean autoCommit, boolean commit, boolean batch) throws SQLException {
		con.setAutoCommit(autoCommit);

		System.out.println("Autocommit: " + con.getAutoCommit());

		System.out.println("Inserting...");

		Timer t = Timer.startTimer();

		// The table name is concatenated into the SQL text, because placeholders can only stand
		// for values.
		PreparedStatement statement = con.prepareStatement("insert into " + table + " values (?)");


		for (int i = 0; i < numbers.length; i++) {
			statement.setInt(1, numbers[i]);
			if (batch) {
				statement.addBatch();
				// With a batchSize of 100000 and the 20000 numbers main passes in, only i = 0
				// triggers an early flush. All other rows are sent by the executeBatch after the
				// loop.
				if (i % batchSize == 0) {
					statement.executeBatch();
					System.out.println("executing batch...");
				}
			} else {
				statement.execute();
			}
		}

		if (batch) {
			statement.executeBatch();
		}

		System.out.println("Inserting took: " + t.stop());

		t.start();

		// With auto-commit on, each insert is committed as it runs, so neither commit nor rollback
		// applies.
		if(!autoCommit) {
			if (commit) {
				System.out.println("Start commit..");
				con.commit();
			} else {
				System.out.println("Start rollback..");
				con.rollback();
			}
		}

		System.out.println("Took: " + t.stop());

		//Reset
		con.setAutoCommit(true);
		// This runs with auto-commit on, so the delete takes effect at once and the next call
		// starts from an empty table.
		con.createStatement().executeUpdate("delete from " + table);
	}

	public int [] generateRandomNumbers(int number) {
		int [] output = new int[number];
		for(int i = 0; i < output.length; i++) {
			// Math.random returns a value in [0, 1), so the results range from 0 to
			// Integer.MAX_VALUE - 1, and duplicates are possible.
			output[i] = (int)(Math.random() * Integer.MAX_VALUE);
		}
		return output;
	}

	public static void main(String [] args) throws Exception {
		TestMySqlDatabaseEngines test = new TestMySqlDatabaseEngines();

		int [] random = test.generateRandomNumbers(20000);
		test.insertNumbersInto("test", random, false, true, true);
		test.insertNumbersInto("test2", random, false, true, true);
	}

}
