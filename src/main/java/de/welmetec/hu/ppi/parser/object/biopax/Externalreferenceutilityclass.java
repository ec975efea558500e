package de.welmetec.hu.ppi.parser.object.biopax;

/**
 * Abstract grouping in practice; it returns -1 because it has no entry of its own.
 */
public class Externalreferenceutilityclass extends UtilityClass
{

	@Override
	public int getHashId()
	{
		// no direct use able
		return -1;
	}

}
