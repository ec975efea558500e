package de.welmetec.hu.ppi.parser.object.biopax;

/**
 * Holds the sequence features listed for this participant; each add appends to the same Attribute,
 * so repeated values are kept rather than replaced.
 */
public class Sequenceparticipant extends Physicalentityparticipant {

	private Attribute sequenceFeatureList = new Attribute();

	/**
	 * Returns a hash id for this member type.
	 * 
	 * @return hash id
	 */
	@Override
	public int getHashId() {
		return BiopaxClass.SEQUENCE_PARTICIPANT.ordinal();
	}

	/**
	 * @return return sequenceFeatureList
	 */
	public Attribute getSequenceFeatureList() {
		return this.sequenceFeatureList;
	}

	/** Adds SequenceFeatureList element to conatainer.
	 * @param sequenceFeatureList The sequenceFeatureList to set.
	 */
	public void addSequenceFeatureList(final String sequenceFeatureList) {
		this.sequenceFeatureList.add(sequenceFeatureList);
	}
}
