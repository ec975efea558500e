/*
 * Groups the confidence entries, evidence codes and experimental forms for an evidence record,
 * each kept as strings in its own Attribute.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Evidence extends UtilityClass
{
	private Attribute	confidence		= new Attribute();
	private Attribute	evidenceCode	= new Attribute();
	private Attribute	experimentalForm	= new Attribute();

	/**
	 * Returns ordinal 12. Interaction and Pathway hold their evidence as strings in an Attribute,
	 * not as Evidence objects.
	 */
	@Override
	public int getHashId()
	{
		return BiopaxClass.EVIDENCE.ordinal();
	}

	public Attribute getConfidence()
	{
		return confidence;
	}

	public void addConfidence(String confidence)
	{
		this.confidence.add(confidence);
	}

	public Attribute getEvidenceCode()
	{
		return evidenceCode;
	}

	public void addEvidenceCode(String evidenceCode)
	{
		this.evidenceCode.add(evidenceCode);
	}

	public Attribute getExperimentalForm()
	{
		return experimentalForm;
	}

	public void addExperimentalForm(String experimentalForm)
	{
		this.experimentalForm.add(experimentalForm);
	}

}
