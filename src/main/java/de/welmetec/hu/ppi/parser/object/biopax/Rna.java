/*
 * An RNA entity that takes its organism and sequence lists from PhysicalEntitySubclass and reports
 * hash id ordinal 27.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Rna extends PhysicalEntitySubclass
{
	@Override
	public int getHashId()
	{
		return BiopaxClass.RNA.ordinal();
	}
}
