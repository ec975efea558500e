/*
 * Builds a DbService for host db.example, port 3306, database tmp, without opening a connection.
 */
package de.welmetec.hu.ppi.db;

import de.welmetec.hu.ppi.PpiConstants;

public class TestSql implements PpiConstants {
    public static void main (String args[]) throws Exception {
        DbService.createNewDbService("db.example", 3306, "tmp", "dbuser", "<password>");
    }
}
