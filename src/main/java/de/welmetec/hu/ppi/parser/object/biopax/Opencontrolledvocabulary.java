/*
 * Holds vocabulary term strings in one Attribute.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Opencontrolledvocabulary extends Externalreferenceutilityclass
{
	private Attribute	term = new Attribute();

	/**
	 * Returns ordinal 17, replacing the parent's -1.
	 */
	public int getHashId()
	{
		return BiopaxClass.OPEN_CONTROLLED_VOCABULARY.ordinal();
	}

	public Attribute getTerm()
	{
		return term;
	}

	public void addTerm(String term)
	{
		this.term.add(term);
	}

}
