/*
 * Holds where a feature sits on a sequence and what kind of feature it is, both as strings in
 * separate Attribute lists.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Sequencefeature extends UtilityClass
{

	private Attribute	featureLocation	= new Attribute();
	private Attribute	featureType			= new Attribute();

	/**
	 * Returns ordinal 28.
	 */
	@Override
	public int getHashId()
	{
		return BiopaxClass.SEQUENCE_FEATURE.ordinal();
	}

	public Attribute getFeatureLocation()
	{
		return featureLocation;
	}

	/**
	 * The location is a string reference, not a Sequencelocation object.
	 */
	public void addFeatureLocation(String featureLocation)
	{
		this.featureLocation.add(featureLocation);
	}

	public Attribute getFeatureType()
	{
		return featureType;
	}

	public void addFeatureType(String featureType)
	{
		this.featureType.add(featureType);
	}

}
