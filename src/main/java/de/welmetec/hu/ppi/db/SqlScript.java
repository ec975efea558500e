/*
 * Reads an SQL script line by line into a JDBC batch, then runs that batch in one call. loadScript
 * must run before execute: it drops lines starting with '#', joins the rest, and adds the text to
 * the batch whenever a line contains a semicolon.
 */
package de.welmetec.hu.ppi.db;

import java.io.BufferedReader;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Statement;

public class SqlScript {
    public static final char QUERY_END = ';';
    private BufferedReader reader;
    private Statement statement;

    public SqlScript(BufferedReader reader, Statement statement) throws SQLException {
        this.reader = reader;
        this.statement = statement;
    }

    public void loadScript() throws IOException, SQLException {
        StringBuffer query = new StringBuffer();
        boolean queryEnds = false;

        String line = reader.readLine();

        while (line != null) {
            if (isComment(line)) {
                line = reader.readLine();
                continue;
            }

            // Any semicolon ends the statement, even mid-line; "create table t (" then "id int);"
            // become one batch entry.
            queryEnds = checkStatementEnds(line);
            // Lines are joined with a line break, so a statement may be split across lines.
            query.append(line).append('\n');

            if (queryEnds) {
                statement.addBatch(query.toString());
                query.setLength(0);
            }

            // Text after the last semicolon line never reaches the batch.
            line = reader.readLine();
        }
    }

    private boolean isComment(String line) {
        // Only a '#' in the first column counts, so indented '#' lines and empty lines are
        // appended.
        if (line != null && line.length() > 0)
            return (line.charAt(0) == '#');
        else
            return false;
    }

    public void execute() throws IOException, SQLException {
        statement.executeBatch();
    }

    private boolean checkStatementEnds(String text) {
        return (text.indexOf(QUERY_END) != -1);
    }

    public Statement getStatement() {
        return statement;
    }

    public void setStatement(Statement statement) {
        this.statement = statement;
    }
}
