package de.welmetec.hu.ppi.parser.object.biopax;

/**
 * Has no BiopaxClass entry, so it returns -1; only Sequenceinterval gets a real id.
 */
public class Sequencelocation extends UtilityClass
{

	@Override
	public int getHashId()
	{
		//no direct use able.
		return -1;
	}

}
