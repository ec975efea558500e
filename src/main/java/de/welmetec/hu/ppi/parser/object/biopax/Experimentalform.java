/*
 * Holds the form type and the participant strings of an experimental form.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Experimentalform extends UtilityClass
{
	private Attribute	experimentalFormType	= new Attribute();
	/**
	 * This list is separate from the participants list of Interaction, and nothing here links the
	 * two.
	 */
	private Attribute	participant				= new Attribute();

	/**
	 * Returns ordinal 13.
	 */
	@Override
	public int getHashId()
	{
		return BiopaxClass.EXPERIMENTAL_FORM.ordinal();
	}

	public Attribute getExperimentalFormType()
	{
		return experimentalFormType;
	}

	public void addExperimentalFormType(String experimentalFormType)
	{
		this.experimentalFormType.add(experimentalFormType);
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
