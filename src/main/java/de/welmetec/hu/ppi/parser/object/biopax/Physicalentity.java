/*
 * Base for the physical entities; its only code returns ordinal 20 as the hash id.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Physicalentity extends Entity
{

	@Override
	public int getHashId()
	{
		return BiopaxClass.PHYSICAL_ENTITY.ordinal();
	}
	
}
