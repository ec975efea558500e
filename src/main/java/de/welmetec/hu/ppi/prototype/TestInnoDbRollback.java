/*
 * Times how long InnoDB takes to roll back a large delete. It recreates two tables linked by a
 * foreign key and commits one million rows into the first, then deletes them all and rolls the
 * delete back. Auto-commit is off throughout, so each step ends with an explicit commit or
 * rollback.
 */
package de.welmetec.hu.ppi.prototype;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import de.welmetec.hu.ppi.tool.Timer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class TestInnoDbRollback {

	public static void main(String[] args) throws SQLException, IOException {
		MysqlDataSource source = new MysqlDataSource();

		source.setUser("jdoe");

		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));

		System.out.print("Enter Password: ");
		// The password is read from standard input at run time.
		String password = reader.readLine();

		source.setPassword(password);
		source.setDatabaseName("test");
		source.setServerName("db.example");

		Connection con = source.getConnection();

		con.setAutoCommit(false);

		Statement stat = con.createStatement();

		// Foreign key checks are switched off so both tables can be dropped despite the reference
		// from test2 to test. They are switched on again after both tables are recreated.
		stat.executeUpdate("SET FOREIGN_KEY_CHECKS = 0");
		con.commit();


		stat.executeUpdate("drop table if exists test");
		stat.executeUpdate("drop table if exists test2");

		con.commit();

		stat.executeUpdate("create table test (id int, primary key (id)) engine = innodb");
		stat.executeUpdate("create table test2 (id int, ref_id int, primary key (id), foreign key (ref_id) references test (id)) engine = innodb");

		stat.executeUpdate("SET FOREIGN_KEY_CHECKS = 1");
		con.commit();

		int valueCount = 1000000;

		PreparedStatement pStat = con.prepareStatement("replace into test values (?)");

		Timer t = Timer.startTimer();

		for (int i = 0; i < valueCount; i++) {
			pStat.setInt(1, i);

			pStat.addBatch();
			// The first flush, at i = 0, sends a single row. Later flushes send 100000 rows each,
			// and the final executeBatch sends the last 99999.
			if (i%100000 == 0) {
				System.out.println(i);
				pStat.executeBatch();
			}
		}

		pStat.executeBatch();

		System.out.println("Batch time: " + t.stopStart());

		con.commit();

		t.stopStart();

		stat.executeUpdate("delete from test");
		// The rollback undoes the delete, so the committed rows remain. The time printed next
		// covers the delete and its rollback.
		con.rollback();

		System.out.println("Rollback: " + t.stop());
	}

}
