/*
 * Holds a pathway's evidence, organism and component references as strings in separate Attribute
 * lists, on top of the Entity properties.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Pathway extends Entity
{
	private Attribute	evidence		= new Attribute();
	private Attribute	organism		= new Attribute();
	/**
	 * Component entries are strings, not Entity objects.
	 */
	private Attribute	pathwayComponents	= new Attribute();

	/**
	 * Returns ordinal 18.
	 */
	public int getHashId()
	{
		return BiopaxClass.PATHWAY.ordinal();
	}

	public Attribute getEvidence()
	{
		return evidence;
	}

	public void addEvidence(String evidence)
	{
		this.evidence.add(evidence);
	}

	public Attribute getOrganism()
	{
		return organism;
	}

	public void addOrganism(String organism)
	{
		this.organism.add(organism);
	}

	public Attribute getPathwayComponents()
	{
		return pathwayComponents;
	}

	public void addPathwayComponents(String pathwayComponent)
	{
		this.pathwayComponents.add(pathwayComponent);
	}

}
