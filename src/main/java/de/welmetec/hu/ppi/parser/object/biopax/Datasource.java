/*
 * An Externalreferenceutilityclass with its own id: ordinal 9 rather than the parent's -1.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Datasource extends Externalreferenceutilityclass
{

	@Override
	public int getHashId()
	{
		return BiopaxClass.DATA_SOURCE.ordinal();
	}

}
