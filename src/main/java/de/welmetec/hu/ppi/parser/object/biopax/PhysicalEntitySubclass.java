/*
 * Shared parent of Dna, Rna and Protein that adds organism and sequence lists. It does not
 * override getHashId, so it keeps Physicalentity's id 20.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class PhysicalEntitySubclass extends Physicalentity
{
	private Attribute	organism	= new Attribute();
	private Attribute	sequence	= new Attribute();

	public Attribute getOrganism()
	{
		return organism;
	}

	public void addOrganism(String organism)
	{
		this.organism.add(organism);
	}

	public Attribute getSequence()
	{
		return sequence;
	}

	public void addSequence(String sequence)
	{
		this.sequence.add(sequence);
	}

}
