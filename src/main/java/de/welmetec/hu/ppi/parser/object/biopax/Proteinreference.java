/*
 * Holds organism strings for a protein reference directly under Entity and reports hash id ordinal
 * 24.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Proteinreference extends Entity
{
	private Attribute organism = new Attribute();

	public int getHashId()
	{
		return BiopaxClass.PROTEIN_REFERENCE.ordinal();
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
