/*
 * Holds the components and organism of a complex on top of the common Entity properties.
 * Components are stored as plain strings, not as objects.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Complex extends Physicalentity
{
	private Attribute	components	= new Attribute();
	private Attribute	organism	= new Attribute();

	/**
	 * Returns ordinal 4, replacing Physicalentity's 20.
	 */
	public int getHashId()
	{
		return BiopaxClass.COMPLEX.ordinal();
	}

	public Attribute getComponents()
	{
		return components;
	}

	public void addComponents(String component)
	{
		components.add(component);
	}

	public Attribute getOrganism()
	{
		return organism;
	}

	public void addOrganism(String organism)
	{
		this.organism.add(organism);
	}

}
