/*
 * Stores the left and right sides of a conversion and its spontaneous value as strings, each in
 * its own Attribute. Biochemicalreaction and Complexassembly build on this class.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Conversion extends Physicalinteraction
{
	private Attribute left = new Attribute();
	private Attribute right = new Attribute();
	private Attribute spontaneous = new Attribute();

	/**
	 * Returns ordinal 8, overriding Physicalinteraction's 22.
	 */
	public int getHashId()
	{
		return BiopaxClass.CONVERSION.ordinal();
	}

	public Attribute getLeft()
	{
		return left;
	}

	public void addLeft(String left)
	{
		this.left.add(left);
	}
	
	public Attribute getRight()
	{
		return right;
	}

	public void addRight(String right)
	{
		this.right.add(right);
	}

	public Attribute getSpontaneous()
	{
		return spontaneous;
	}

	public void addSpontaneous(String spontaneous)
	{
		this.spontaneous.add(spontaneous);
	}

}
