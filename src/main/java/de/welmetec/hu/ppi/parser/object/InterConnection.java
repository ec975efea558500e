/*
 * Holds a pathway name and an intermediate. The setter passes a non-null pathway through
 * removeUnecessaryStuffAndCutOff with a limit of 255; the intermediate is stored unchanged.
 */
package de.welmetec.hu.ppi.parser.object;

import de.welmetec.hu.ppi.tool.StringTransformationMethods;

public class InterConnection {

	private String pathway = null;
	private String intermediate = null;

	public String getPathway() {
		return pathway;
	}

	public void setPathway(String pathway) {
		if (pathway != null) {
			pathway = StringTransformationMethods
					.removeUnecessaryStuffAndCutOff(pathway, 255);
		}
		this.pathway = pathway;
	}

	public String getIntermediate() {
		return intermediate;
	}

	public void setIntermediate(String intermediate) {
		this.intermediate = intermediate;
	}

}
