/*
 * Adds cofactor and direction values to the controller, controlled and control-type lists it
 * inherits from Control.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Catalysis extends Control
{
	private Attribute	cofactor	= new Attribute();
	private Attribute	direction	= new Attribute();

	/**
	 * Returns ordinal 2, overriding Control's 7.
	 */
	public int getHashId()
	{
		return BiopaxClass.CATALYSIS.ordinal();
	}

	public Attribute getCofactor()
	{
		return cofactor;
	}

	public void addCofactor(String cofactor)
	{
		this.cofactor.add(cofactor);
	}

	public Attribute getDirection()
	{
		return direction;
	}

	public void addDirection(String direction)
	{
		this.direction.add(direction);
	}

}
