/*
 * Keeps structure data and the format it is written in as two Attribute lists. The two are filled
 * separately, and nothing here ties an entry in one list to an entry in the other.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Chemicalstructure extends UtilityClass
{
	private Attribute	structureData	= new Attribute();
	private Attribute	structureFormat	= new Attribute();

	/**
	 * Returns ordinal 3 of BiopaxClass.
	 */
	@Override
	public int getHashId()
	{
		return BiopaxClass.CHEMICAL_STRUCTURE.ordinal();
	}

	public Attribute getStructureData()
	{
		return structureData;
	}

	public void addStructureData(String structureData)
	{
		this.structureData.add(structureData);
	}

	public Attribute getStructureFormat()
	{
		return structureFormat;
	}

	public void addStructureFormat(String structureFormat)
	{
		this.structureFormat.add(structureFormat);
	}

}
