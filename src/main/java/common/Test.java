package common;

import java.io.IOException;
import java.sql.SQLException;

/**
 * This is not a tool, but a shelter for unit tests and other useful approaches.
 *
 */
public class Test {

	/**
	 * Empty entry point; running it does nothing.
	 */
	public static void main(String[] args) throws SQLException, IOException {
	}

}
