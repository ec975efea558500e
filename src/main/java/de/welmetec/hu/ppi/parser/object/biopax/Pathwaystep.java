/*
 * Links a step to its next steps and to the interactions it contains. Both are stored as strings,
 * so steps are chained by reference rather than by object.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Pathwaystep extends UtilityClass
{
	private Attribute	nextStep		= new Attribute();
	private Attribute	stepInteractions		= new Attribute();

	/**
	 * Returns ordinal 19.
	 */
	public int getHashId()
	{
		return BiopaxClass.PATHWAY_STEP.ordinal();
	}

	public Attribute getNextStep()
	{
		return nextStep;
	}

	public void addNextStep(String nextStep)
	{
		this.nextStep.add(nextStep);
	}

	public Attribute getStepInteractions()
	{
		return stepInteractions;
	}

	public void addStepInteractions(String stepInteractions)
	{
		this.stepInteractions.add(stepInteractions);
	}

}
