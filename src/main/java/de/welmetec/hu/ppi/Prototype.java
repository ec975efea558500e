/*
 * Prints every capture group of a host-and-optional-port pattern for one fixed string: 0
 * "localhost:3306", 1 "localhost", 2 ":3306", 3 "3306".
 */
package de.welmetec.hu.ppi;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Prototype {
	public static void main(String args[]) throws IOException{		
		// splits a server string into host and optional port
		Matcher matcherServer = Pattern.compile("([^:]*)(:(\\d*))?").matcher("");
		String server = "localhost:3306";
		matcherServer.reset(server);
		if(matcherServer.matches()){
			int groups = matcherServer.groupCount();
			for (int i = 0; i<=groups ; i++) {
				System.out.println(i + ": " + matcherServer.group(i));
			}
		}		
	}
}
