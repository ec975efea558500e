/*
 * A Control with its own id, ordinal 15; it adds no properties.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Modulation extends Control
{
	@Override
	public int getHashId()
	{
		return BiopaxClass.MODULATION.ordinal();
	}
}
