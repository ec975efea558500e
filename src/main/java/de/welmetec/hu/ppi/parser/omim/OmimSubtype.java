/*
 * Collects disease class and subtype pairs for one OMIM id in two parallel lists, and prints all
 * three fields in toString.
 */
package de.welmetec.hu.ppi.parser.omim;

import java.util.ArrayList;
import java.util.List;

public class OmimSubtype {

	String omimId;
	List<String> diseaseClasses = new ArrayList<>();
	List<Integer> diseaseSubtypes = new ArrayList<>();
	
	public String getOmimId() {
		return omimId;
	}
	
	public void setOmimId(String omimId) {
		this.omimId = omimId;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("OmimSubtype [omimId=");
		builder.append(this.omimId);
		builder.append(", diseaseClass=");
		builder.append(this.diseaseClasses);
		builder.append(", diseaseSubtype=");
		builder.append(this.diseaseSubtypes);
		builder.append("]");
		return builder.toString();
	}
	
	public List<String> getDiseaseClass() {
		return this.diseaseClasses;
	}
	
	public List<Integer> getDiseaseSubtypes() {
		return this.diseaseSubtypes;
	}
	
	/**
	 * Both lists grow together, so the class and subtype at the same index form one record; adding
	 * each pair only through this method keeps the lists the same length.
	 */
	public void addRecord(final String diseaseClass, final int diseaseSubtype) {
		this.diseaseClasses.add(diseaseClass);
		this.diseaseSubtypes.add(diseaseSubtype);
	}

}
