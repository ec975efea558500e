/*
 * Describes how one physical entity takes part in something: where in the cell, which entity, and
 * with what stoichiometric coefficient. Each of these is kept as strings in its own Attribute.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Physicalentityparticipant extends UtilityClass
{

	private Attribute	cellularLocation	= new Attribute();
	private Attribute	physicalEntity		= new Attribute();
	/**
	 * The coefficient is kept as a string; nothing here parses or checks it as a number.
	 */
	private Attribute	stoichiometricCoefficient	= new Attribute();

	/**
	 * Returns ordinal 21.
	 */
	@Override
	public int getHashId()
	{
		return BiopaxClass.PHYSICAL_ENTITY_PARTICIPANT.ordinal();
	}

	public Attribute getCellularLocation()
	{
		return cellularLocation;
	}

	public void addCellularLocation(String cellularLocation)
	{
		this.cellularLocation.add(cellularLocation);
	}

	public Attribute getPhysicalEntity()
	{
		return physicalEntity;
	}

	/**
	 * Takes a string reference to the entity, not a Physicalentity object.
	 */
	public void addPhysicalEntity(String physicalEntity)
	{
		this.physicalEntity.add(physicalEntity);
	}

	public Attribute getStoichiometricCoefficient()
	{
		return stoichiometricCoefficient;
	}

	public void addStoichiometricCoefficient(String stoichiometricCoefficient)
	{
		this.stoichiometricCoefficient.add(stoichiometricCoefficient);
	}

}
