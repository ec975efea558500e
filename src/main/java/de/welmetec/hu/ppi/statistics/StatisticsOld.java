/*
 * Older outline-based statistics in which each entry line is a raw select statement. Outline text
 * is parsed from a file, a classpath resource or a reader. Parsing may be repeated and adds to the
 * same maps. getResult runs the stored query on the static statement from DbService and formats
 * the first column of the first row as a number with exactly two fraction digits. getInfo falls
 * back to a fixed text when nothing is stored.
 */
package de.welmetec.hu.ppi.statistics;

import de.welmetec.hu.ppi.db.DbService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/** Parst die Queries aus der statistics.conf und baut damit eine Gliederung auf
 *  und stellt Methoden bereit, um die Results der Statistiken zu erhalten
 * **/
@Deprecated
public class StatisticsOld implements Statistics {
	/**
	 * Section name to subsection name to the select statement for that subsection.
	 */
	private Map<String, Map<String, String>> parsedData;
	private Map<String, Map<String, String>> infos;
	private Map<String, List<String>> sectionSubsectionMap;
	private List<String> sections;
	private  Logger log = Logger.getLogger(StatisticsOld.class);

	public static final String STANDARD_FILE = "statistics.conf";

	public StatisticsOld() {
		parsedData = new HashMap<>();
		infos = new HashMap<>();
		sectionSubsectionMap = new HashMap<>();
		sections = new ArrayList<>();
	}

	@Override
	public Iterable<String> getSections() {
		return Collections.unmodifiableList(sections);
	}

	@Override
	public Iterable<String> getSubsections(String section) {
		return Collections.unmodifiableList(sectionSubsectionMap.get(section));
	}

	public String getQuery(String section,String subSection) {
		return parsedData.get(section).get(subSection);
	}

	@Override
	public String getResult(String section, String subsection) {
		String output = "empty";
		try {
			Statement statement = DbService.getCurrentService()
					.getStaticStatement();
			ResultSet result = statement.executeQuery(getQuery(section,
					subsection));
			// With no row the result stays "empty".
			if (!result.isClosed() && result.next()) {
				// Nur die erste Spalte wird verwendet
				String resultString = result.getString(1);
				// The format uses the default locale, so "3.14159" becomes "3.14" and "2" becomes
				// "2.00" in an English locale.
				NumberFormat format = NumberFormat.getInstance();
				format.setMaximumFractionDigits(2);
				format.setMinimumFractionDigits(2);
				// A non-numeric first column throws NumberFormatException, which is caught below
				// and turns the result into "". An unknown section also ends in "" by the same
				// path.
				output = format.format(Double.parseDouble(resultString));
				result.close();
			}
		} catch (SQLException e) {
			log.error("",e);
			output = "InvalidQuery";
		} catch (Exception e) {
			output = "";
		}
		return output;
	}

	public void loadQueriesFromFile(File file) {
		try {
			parseQueries(new BufferedReader(new FileReader(file)));
		} catch (FileNotFoundException e) {
			log.error("",e);
		}

	}

	public void loadQueriesFromRessource(String name) {
		// The resource is looked up through the system class loader.
		InputStream input = ClassLoader.getSystemResourceAsStream(name);
		parseQueries(new BufferedReader(new InputStreamReader(input)));
	}

	public void parseQueries(BufferedReader reader) {
		String currentSection="";
		String currentSubsection="";
		try {
			String line = reader.readLine();
			while (line != null) {

				// Only truly empty lines are skipped here, so a line of spaces is taken as a
				// section name.
				if(!line.startsWith("#")&&!line.isEmpty()) {


				// The checks run from most tabs to fewest because every three-tab line also starts
				// with two tabs and one tab. With four tabs the info text keeps the extra leading
				// tab.
				if (line.startsWith("\t\t\t")) {
					log.info("Found info");
					if (infos.get(currentSection) == null)
						infos.put(currentSection, new HashMap<String, String>());
					infos.get(currentSection).put(currentSubsection,
							line.substring(3));
				} else if (line.startsWith("\t\t")) {
					line = line.substring(2);
					// The case-insensitive select test is applied after the two tabs are removed,
					// but without trimming, so a query preceded by a space is skipped.
					if (line.toLowerCase().startsWith("select")) {
						parsedData.get(currentSection).put(currentSubsection,
								line);
						log.trace("\t\tAdded statistics Query: " + line);
					}

					else
						log.warn("Skipped Query: \"" + line+"\"");
				}
				else if (line.startsWith("\t")) {
					currentSubsection = line.substring(1);
					if (!sectionSubsectionMap.get(currentSection).contains(
							currentSubsection))
						sectionSubsectionMap.get(currentSection).add(
								currentSubsection);
					log.trace("\tName: " + currentSubsection);
				} else {
					currentSection = line;
					// Unlike parsedData, the subsection list is replaced each time a section
					// header appears, so a repeated section lists only the subsections that follow
					// its last header.
					sectionSubsectionMap.put(currentSection,
							new ArrayList<String>());
					if (parsedData.get(currentSection) == null)
						parsedData.put(currentSection,
								new HashMap<String, String>());
					// Sections keep the order of their first appearance.
					if (!sections.contains(currentSection))
						sections.add(currentSection);
					log.trace("Section: " + currentSection);
				}

			}
				// A read error is logged and ends the parse.
				try {
					line = reader.readLine();
				} catch (IOException e) {
					log.error("",e);
					line = null;
				}
			}
		} catch (IOException e) {
			log.error("",e);
		}
	}

	public void updateAllResults() {
	}

	public void updateResult(String section, String subsection) {
	}

	@Override
	public String getInfo(String section, String subsection) {
		Map<String,String> subsectionMap = infos.get(section);
		if(subsectionMap!=null) {
			String info =   subsectionMap.get(subsection);
			if (info !=null)
				return info;
		}
		return "No info found.";
	}
}
