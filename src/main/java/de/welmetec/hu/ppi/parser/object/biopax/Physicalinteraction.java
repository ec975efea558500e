/*
 * Adds an interaction-type list to Interaction and is the parent of Control, Conversion and
 * Molecularinteraction.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Physicalinteraction extends Interaction
{
	
	private Attribute	interactionType	= new Attribute();

	/**
	 * Returns ordinal 22.
	 */
	public int getHashId()
	{
		return BiopaxClass.PHYSICAL_INTERACTION.ordinal();
	}

	public Attribute getInteractionType()
	{
		return interactionType;
	}

	public void addInteractionType(String interactionType)
	{
		this.interactionType.add(interactionType);
	}

}
