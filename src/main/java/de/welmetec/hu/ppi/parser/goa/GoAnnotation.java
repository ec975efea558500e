package de.welmetec.hu.ppi.parser.goa;

/**
 * One GO annotation of a database id: the numeric GO id and the evidence code.
 */
public class GoAnnotation {

	private int goId;
	private String type;

	public void setGoId(int goId) {
		this.goId = goId;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Equal when both the GO id and the evidence code match; a null code equals only a null code.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof GoAnnotation))
			return false;
		GoAnnotation other = (GoAnnotation) o;
		return goId == other.goId
				&& (type == null ? other.type == null : type.equals(other.type));
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, with a null code counting as 0, so equal annotations
		// hash alike.
		return 31 * goId + (type == null ? 0 : type.hashCode());
	}

}
