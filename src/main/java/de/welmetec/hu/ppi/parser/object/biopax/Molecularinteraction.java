/*
 * Adds its own participant list to Physicalinteraction and reports ordinal 16.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

/**
 * Its ordinal is in interactionTypes, like its parent's.
 */
public class Molecularinteraction extends Physicalinteraction
{
	/**
	 * This list is distinct from the participants Attribute inherited from Interaction, so values
	 * added here do not show up there.
	 */
	private Attribute	participant	= new Attribute();

	public int getHashId()
	{
		return BiopaxClass.MOLECULAR_INTERACTION.ordinal();
	}

	public Attribute getParticipant()
	{
		return participant;
	}

	public void addParticipant(String participant)
	{
		this.participant.add(participant);
	}

}
