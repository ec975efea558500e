/*
 * Read-only view of statistics as sections and subsections, each with result and info text.
 */
package de.welmetec.hu.ppi.statistics;

public interface Statistics {

	Iterable<String> getSections();

	Iterable<String> getSubsections(String section);

	String getResult(String section, String subsection);

	String getInfo(String section, String subsection);

}
