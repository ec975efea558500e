/*
 * Holds the cell type, taxonomy cross-reference and tissue values of a biological source, each
 * kept as strings in its own Attribute.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Biosource extends Externalreferenceutilityclass
{
	private Attribute	celltype	= new Attribute();
	private Attribute	taxonXref	= new Attribute();
	private Attribute	tissue		= new Attribute();

	/**
	 * Replaces the -1 of Externalreferenceutilityclass with ordinal 1, so this subclass gets an id
	 * inside the BiopaxClass range.
	 */
	@Override
	public int getHashId()
	{
		return BiopaxClass.BIO_SOURCE.ordinal();
	}

	public Attribute getCelltype()
	{
		return celltype;
	}

	public void addCelltype(String celltype)
	{
		this.celltype.add(celltype);
	}

	public Attribute getTaxonXref()
	{
		return taxonXref;
	}

	public void addTaxonXref(String taxonXref)
	{
		this.taxonXref.add(taxonXref);
	}

	public Attribute getTissue()
	{
		return tissue;
	}

	public void addTissue(String tissue)
	{
		this.tissue.add(tissue);
	}

}
