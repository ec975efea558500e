/*
 * Shows database statistics laid out by an outline read from a Reader. The constructor prepares
 * each select query from the Properties on one new connection, keyed by property name, and then
 * parses the outline. A line with no tab is a section, one tab is a subsection, two tabs is an
 * entry of the form queryId|param|..., and three tabs is info text. getResult binds the entry's
 * parameters to the named prepared statement and returns the first column of the first row.
 * Section and subsection names passed to the getters are expected to come from getSections and
 * getSubsections.
 */
package de.welmetec.hu.ppi.statistics;

import de.welmetec.hu.ppi.db.DbService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/** Stellt Statistiken aus der Datenbank dar.
 * Die Gliederung wird aus einem Reader gelesen, die Queries werden
 * als Properties (queryId -> select-Befehl) übergeben.
 * **/

public class StatisticsNew implements Statistics {

	private static final String STRING_NO_QUERY_FOUND = "No query found";
	/**
	 * Section name to subsection name to the raw entry text, e.g. "q1|A|B".
	 */
	Map<String, Map<String, String>> entries;
	Map<String, Map<String, String>> infos;
	/**
	 * Subsection names per section, in order of first appearance.
	 */
	Map<String, List<String>> sectionSubsectionMap;
	List<String> sections;
	Logger log = Logger.getLogger(StatisticsNew.class);
	/**
	 * Prepared statements keyed by query id, holding only queries that passed the select check.
	 */
	Map<String, PreparedStatement> queryMap;
	Reader input = null;

	public StatisticsNew(Reader inputFile, Properties queries) throws Exception {
		Connection c = DbService.getCurrentService().getNewConnection();
		input = inputFile;
		queryMap = new HashMap<>();
		for (String queryId : queries.stringPropertyNames()) {
			String queryString = queries.getProperty(queryId);
			// Trimmed and case-insensitive, so "  SELECT count(*) ..." is accepted, while an
			// "update ..." line is logged and left out of queryMap.
			if (queryString.trim().toLowerCase().startsWith("select")) {
				queryMap.put(queryId, c.prepareStatement(queryString.trim()));
			} else
				log.warn("Invalid Query: '" + queryString + "'. Only 'select'-statements are permitted");
		}
		entries = new HashMap<>();
		infos = new HashMap<>();
		sectionSubsectionMap = new HashMap<>();
		sections = new ArrayList<>();
		// Parsing fills the maps created just above, so it has to run after they exist.
		parseQueries();
	}

	@Override
	public Iterable<String> getSections() {
		return Collections.unmodifiableList(sections);
	}

	@Override
	public Iterable<String> getSubsections(String section) {
		return Collections.unmodifiableList(sectionSubsectionMap.get(section));
	}

	public String getEntry(String section, String subsection) {
		return entries.get(section).get(subsection);
	}

	@Override
	public String getResult(String section,String subsection) {
		String output = STRING_NO_QUERY_FOUND;
		// Eintrag der Form queryId|parameter1|parameter2|..|parameterN
		String[] commands = entries.get(section).get(subsection).split("[|]");
		// An id with no prepared statement leaves statement null, and the method returns "No query
		// found".
		PreparedStatement statement = queryMap.get(commands[0]);
		try {
			if (statement != null) {
				for (int i = 1; i < commands.length; i++) {
					statement.setString(i, commands[i].trim());
				}
				ResultSet result = statement.executeQuery();

				if (!result.isClosed() && result.next()) {
					// Nur die erste Spalte wird verwendet
					output = result.getString(1);
					result.close();
				}
			}
		} catch (SQLException e) {
			log.error(Arrays.toString(commands), e);
			log.error(statement);
			output = "InvalidQuery";
		} catch (Exception e) {
			log.error("", e);
			output = "Error occurred";
		}
		// A SQL NULL in the first column comes back as the text "Null".
		return output == null ? "Null" : output;
	}

	public void parseQueries() throws IOException {
		// Reihenfolge der Sektionen entspricht dem ersten Auftreten
		BufferedReader reader = new BufferedReader(input);
		String section = "";
		String subSection = "";
		// Einlesen ohne Trim, da Tabs nötig sind
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			// Only lines whose first character is "#" count as comments; lines holding only
			// whitespace are skipped too.
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				if (line.startsWith("\t")) {
					line = line.substring(1);
					if (line.startsWith("\t")) {
						line = line.substring(1);
						if (line.startsWith("\t")) {
							line = line.substring(1);
							if (!line.startsWith("\t"))
								//Information
								infos.get(section).put(subSection, line);
							//Mehr als drei Tabs werden ignoriert
						} else
							//Statistik-Eintrag (Query)
							entries.get(section).put(subSection, line);
					} else {
						//Subsection-Eintrag
						subSection = line;
						// A repeated subsection is listed once; its later entry or info line
						// overwrites the earlier one.
						if (!sectionSubsectionMap.get(section).contains(subSection))
							sectionSubsectionMap.get(section).add(subSection);
					}
				} else {
					// Sektionseintrag
					section = line;
					// When a section header repeats, its existing maps are reused, so its
					// subsections accumulate. For the headers A, B, A, the section order stays A,
					// B.
					if (!sections.contains(section)) {
						sections.add(section);
						sectionSubsectionMap.put(section, new ArrayList<String>());
						entries.put(section, new HashMap<String, String>());
						infos.put(section, new HashMap<>());
					}
				}
			}
		}
	}

	@Override
	public String getInfo(String section, String subsection) {
		return infos.get(section).get(subsection);
	}

}
