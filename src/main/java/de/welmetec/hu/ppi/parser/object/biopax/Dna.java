/*
 * Carries the organism and sequence lists of PhysicalEntitySubclass and is set apart only by hash
 * id 10.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Dna extends PhysicalEntitySubclass
{
	@Override
	public int getHashId()
	{
		return BiopaxClass.DNA.ordinal();
	}
}
