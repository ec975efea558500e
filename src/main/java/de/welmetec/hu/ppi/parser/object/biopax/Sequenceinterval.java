/*
 * Stores the begin and end of a sequence interval as strings, extending Sequencelocation.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Sequenceinterval extends Sequencelocation
{
	private Attribute	sequenceIntervalBegin	= new Attribute();
	private Attribute	sequenceIntervalEnd	= new Attribute();
	
	/**
	 * Returns ordinal 29, replacing Sequencelocation's -1.
	 */
	public int getHashId()
	{
		return BiopaxClass.SEQUENCE_INTERVAL.ordinal();
	}
	
	public Attribute getSequenceIntervalBegin()
	{
		return sequenceIntervalBegin;
	}
	
	/**
	 * Begin and end values are added separately, and nothing here pairs or orders them.
	 */
	public void addSequenceIntervalBegin(String sequenceIntervalBegin)
	{
		this.sequenceIntervalBegin.add(sequenceIntervalBegin);
	}
	
	public Attribute getSequenceIntervalEnd()
	{
		return sequenceIntervalEnd;
	}
	
	public void addSequenceIntervalEnd(String sequenceIntervalEnd)
	{
		this.sequenceIntervalEnd.add(sequenceIntervalEnd);
	}
}
