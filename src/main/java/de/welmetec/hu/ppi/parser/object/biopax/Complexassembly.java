/*
 * A Conversion that changes only its hash id, giving ordinal 5 instead of 8.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Complexassembly extends Conversion
{

	@Override
	public int getHashId()
	{
		return BiopaxClass.COMPLEX_ASSEMBLY.ordinal();
	}

}
