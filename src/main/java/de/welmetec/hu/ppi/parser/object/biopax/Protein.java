/*
 * Adds entity reference and display name lists to the organism and sequence lists of
 * PhysicalEntitySubclass, and reports hash id 23.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Protein extends PhysicalEntitySubclass
{
	private Attribute entityreference = new Attribute();
	private Attribute displayname = new Attribute();

	@Override
	public int getHashId()
	{
		return BiopaxClass.PROTEIN.ordinal();
	}

	public void addEntityreference(String entityreference)
	{
		this.entityreference.add(entityreference);
	}

	/**
	 * Returns the stored list whatever is passed; the argument has no effect on the result.
	 */
	public Attribute getEntityreference(Attribute entityreference)
	{
		return this.entityreference;
	}

	public Attribute getDisplayname()
	{
		return displayname;
	}

	public void addDisplayname(String displayname)
	{
		this.displayname.add(displayname);
	}

}
