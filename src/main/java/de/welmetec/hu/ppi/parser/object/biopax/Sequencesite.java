package de.welmetec.hu.ppi.parser.object.biopax;

/**
 * Adds position status and sequence position to the location fields; both are Attribute containers
 * that grow with each add call.
 */
public class Sequencesite extends Sequencelocation {
    
    private Attribute positionStatus = new Attribute();
	private Attribute sequencePosition = new Attribute();
    
    
    /**
     * Returns a hash id for this member type.
     * 
     * @return hash id
     */
    @Override
    public int getHashId() {
        // The id is the enum ordinal, so reordering BiopaxClass constants changes the value
        // returned here.
        return BiopaxClass.SEQUENCE_SITE.ordinal();
    }
    
    /**
     * @return return positionStatus
     */
    public Attribute getPositionStatus() {
        return this.positionStatus;
    }
    
    /** Adds PositionStatus element to conatainer. 
     * @param positionStatus The positionStatus to set.
     */
    public void addPositionStatus(final String positionStatus) {
        this.positionStatus.add(positionStatus);
    }
    
    /**
     * @return return sequencePosition
     */
    public Attribute getSequencePosition() {
        return this.sequencePosition;
    }
    
    /** Adds SequencePosition element to conatainer. 
     * @param sequencePosition The sequencePosition to set.
     */
    public void addSequencePosition(final String sequencePosition) {
        this.sequencePosition.add(sequencePosition);
    }

}
