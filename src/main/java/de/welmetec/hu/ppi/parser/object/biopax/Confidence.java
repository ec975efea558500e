/*
 * Holds confidence values as strings in one Attribute and reports hash id ordinal 6.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Confidence extends UtilityClass
{
	private Attribute	confidenceValue	= new Attribute();

	@Override
	public int getHashId()
	{
		return BiopaxClass.CONFIDENCE.ordinal();
	}

	public Attribute getConfidenceValue()
	{
		return confidenceValue;
	}

	public void addConfidenceValue(String confidenceValue)
	{
		this.confidenceValue.add(confidenceValue);
	}

}
