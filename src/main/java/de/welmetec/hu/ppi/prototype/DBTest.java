/*
 * Times three ways of copying up to 500000 foreign keys from one MySQL result set into a String
 * array. Each run prints its elapsed time, the array length and the first entry. The result set is
 * rewound between runs, so only the copying is timed, not the query.
 */
package de.welmetec.hu.ppi.prototype;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import de.welmetec.hu.ppi.tool.Timer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class DBTest {

	public static void main(String[] args) throws SQLException {
		MysqlDataSource dataSource = new MysqlDataSource();
		dataSource.setServerName("db.example");
		dataSource.setUser("jdoe");
		// The password comes from the first command-line argument.
		dataSource.setPassword(args[0]);
		dataSource.setDatabaseName("pipa");
		Connection con = dataSource.getConnection();
		PreparedStatement statement = con.prepareStatement("select foreign_key from lookup_mapping where foreign_key != '-' limit 500000");
		ResultSet result = statement.executeQuery();
		result.beforeFirst();
		Timer timer = Timer.startTimer();
		int i = 0; 
		while (result.next()){
			i++;
		}
		// First way: count the rows in one pass, then fill the array in a second pass.
		String[] resultArray = new String[i];
		result.beforeFirst();
		i = 0;
		while (result.next()){
			resultArray[i++] = result.getString(1);
		}
		System.out.println(timer.stop() + "\t: " + resultArray.length + " : " + resultArray[0]);
		result.beforeFirst();
		timer.start();
		// Second way: jump to the last row and read its row number as the count.
		result.last();
		i = result.getRow();
		resultArray = new String[i];
		result.beforeFirst();
		i = 0;
		while (result.next()){
			resultArray[i++] = result.getString(1);
		}
		System.out.println(timer.stop() + "\t: " + resultArray.length + " : " + resultArray[0]);
		result.beforeFirst();
		timer.start();
		// Third way: a capacity of 600000 is above the 500000 row limit, so the list never has to
		// grow.
		ArrayList<String> list = new ArrayList<String>(600000);
		String foreignId;
		while (result.next()){
			foreignId = result.getString(1);
			list.add(foreignId);
		}
		resultArray = new String[list.size()];
		list.toArray(resultArray);
		System.out.println(timer.stop() + "\t: " + resultArray.length + " : " + resultArray[0]);
	}

}
