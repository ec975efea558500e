package de.welmetec.hu.ppi.parser.object;

/**
 * The ids of the two vertices one edge connects.
 */
public class VertexPair {

	/**
	 * Both ids stay null until their setters are called.
	 */
	private String start;
	private String end;

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

}
