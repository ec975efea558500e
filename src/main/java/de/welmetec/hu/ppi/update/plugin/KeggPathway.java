/*
 * Mutable holder for one pathway's id, name and class, each null until its setter runs. toString
 * fills FORMAT_TO_STRING, giving three labelled, tab-separated lines, with null for any unset
 * field.
 */
package de.welmetec.hu.ppi.update.plugin;

class KeggPathway {

	public static final String FORMAT_TO_STRING = "Pathway Id:\t%s\n" + "Name:\t%s\n" + "Kegg Class:\t%s\n";
	private String pathwayId;
	private String name;
	private String keggClass;

	public String getPathwayId() {
		return pathwayId;
	}

	public void setPathwayId(String pathwayId) {
		this.pathwayId = pathwayId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKeggClass() {
		return keggClass;
	}

	public void setKeggClass(String keggClass) {
		this.keggClass = keggClass;
	}

	@Override
	public String toString() {
		return String.format(FORMAT_TO_STRING, pathwayId, name, keggClass);
	}
}
