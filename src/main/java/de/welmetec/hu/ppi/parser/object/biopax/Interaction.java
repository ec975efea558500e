/*
 * Adds evidence and participant lists to Entity. It is the parent of the interaction classes,
 * whose ids appear in BiopaxClass.interactionTypes.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Interaction extends Entity
{
	private Attribute	evidence		= new Attribute();
	private Attribute	participants		= new Attribute();

	/**
	 * Returns ordinal 14.
	 */
	public int getHashId()
	{
		return BiopaxClass.INTERACTION.ordinal();
	}

	public Attribute getEvidence()
	{
		return evidence;
	}

	public void addEvidence(String evidence)
	{
		this.evidence.add(evidence);
	}

	public Attribute getParticipants()
	{
		return participants;
	}

	public void addParticipants(String participant)
	{
		this.participants.add(participant);
	}

}
