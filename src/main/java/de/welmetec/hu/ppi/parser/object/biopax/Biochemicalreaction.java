/*
 * Holds the property values of a biochemical reaction. It adds thermodynamic values, EC numbers
 * and equilibrium constants to the left, right and spontaneous lists it inherits from Conversion.
 * Each property is an Attribute that is filled through its add method and read back through its
 * getter.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Biochemicalreaction extends Conversion
{
	private Attribute	deltaG		= new Attribute();
	private Attribute	deltaH		= new Attribute();
	private Attribute	deltaS		= new Attribute();
	private Attribute	ecNumber	= new Attribute();
	private Attribute	keq			= new Attribute();

	/**
	 * Overrides Conversion's id 8 with ordinal 0, so a reaction can be told apart from a plain
	 * conversion by this id.
	 */
	public int getHashId()
	{
		return BiopaxClass.BIOCHEMICAL_REACTION.ordinal();
	}

	public Attribute getDeltaG()
	{
		return deltaG;
	}

	public void addDeltaG(String deltaG)
	{
		this.deltaG.add(deltaG);
	}

	public Attribute getDeltaH()
	{
		return deltaH;
	}

	public void addDeltaH(String deltaH)
	{
		this.deltaH.add(deltaH);
	}

	public Attribute getDeltaS()
	{
		return deltaS;
	}

	public void addDeltaS(String deltaS)
	{
		this.deltaS.add(deltaS);
	}

	public Attribute getEcNumber()
	{
		return ecNumber;
	}

	public void addEcNumber(String ecNumber)
	{
		this.ecNumber.add(ecNumber);
	}
	/**
	 * A second spelling of addEcNumber; both spellings feed the same ecNumber Attribute.
	 */
	public void addEcnumber(String ecNumber)
	{
		this.ecNumber.add(ecNumber);
	}

	public Attribute getKeq()
	{
		return keq;
	}

	public void addKeq(String keq)
	{
		this.keq.add(keq);
	}

}
