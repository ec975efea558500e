/*
 * Records which entries control which, and the kind of control, as three Attribute lists on top of
 * the interaction properties. Catalysis and Modulation extend this class and change only the hash
 * id or add fields.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Control extends Physicalinteraction
{
	private Attribute	controlType	= new Attribute();
	private Attribute	controlled 	= new Attribute();
	private Attribute	controller 	= new Attribute();

	/**
	 * Returns ordinal 7; each subclass here overrides this with its own ordinal.
	 */
	public int getHashId()
	{
		return BiopaxClass.CONTROL.ordinal();
	}

	public Attribute getControlType()
	{
		return controlType;
	}

	public void addControlType(String controlType)
	{
		this.controlType.add(controlType);
	}

	public Attribute getControlled()
	{
		return controlled;
	}

	public void addControlled(String controlled)
	{
		this.controlled.add(controlled);
	}

	public Attribute getController()
	{
		return controller;
	}

	public void addController(String controller)
	{
		this.controller.add(controller);
	}
	
}
