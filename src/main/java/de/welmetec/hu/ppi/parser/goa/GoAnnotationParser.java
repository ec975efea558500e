/*
 * Splits tab-separated annotation lines and hands three fields of each line not starting with '!'
 * to the listener. With no listener set, lines are still split but nothing is reported.
 */
package de.welmetec.hu.ppi.parser.goa;

import de.welmetec.hu.wbi.common.misc.LineBasedParser;

import java.util.regex.Pattern;

public class GoAnnotationParser extends LineBasedParser {

	private GoAnnotationListener listener = null;
	private static Pattern tab = Pattern.compile("[\t]");

	public GoAnnotationParser() {
	}

	public GoAnnotationParser(GoAnnotationListener listener) {
		this.listener = listener;
	}

	public void setGoAnnotationHandler(GoAnnotationListener goAnnotationParser) {
		this.listener = goAnnotationParser;
	}

	@Override
	public void performLine(String line) {
		// The line must be non-empty, and a data line needs a non-empty seventh field, since split
		// drops trailing empty fields.
		if (line.charAt(0) != '!') {
			String[] split = tab.split(line);
			// The indexes are zero-based, so these are the second, fifth and seventh fields.
			String databaseId = split[1]; // column 1
			String goIdString = split[4]; // column 4
			String type = split[6]; // column 6
			if (listener != null) {
				listener.handleGoAnnotation(databaseId, goIdString, type);
			}
		}
	}
}
