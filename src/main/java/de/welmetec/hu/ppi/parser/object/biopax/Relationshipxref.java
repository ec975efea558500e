/*
 * Adds a relationship-type list to Xref.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Relationshipxref extends Xref
{
	private Attribute	relationshipType	= new Attribute();

	/**
	 * Returns ordinal 26.
	 */
	public int getHashId()
	{
		return BiopaxClass.RELATIONSHIP_XREF.ordinal();
	}

	public Attribute getRelationshipType()
	{
		return relationshipType;
	}

	public void addRelationshipType(String relationshipType)
	{
		this.relationshipType.add(relationshipType);
	}

}
