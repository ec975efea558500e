/*
 * Holds the properties shared by its subclasses, each stored as an Attribute that is filled
 * through an add method and read through a getter. Subclasses report their kind through getHashId.
 * The nested BiopaxClass enum supplies those ids as ordinals, so the position of a constant in the
 * enum is its id. An id string and a recursion flag are kept alongside the properties.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

import java.util.Arrays;
import java.util.List;

public class Entity {

	/**
	 * The order of the constants defines the ids: BIOCHEMICAL_REACTION is 0, ENTITY is 11, PROTEIN
	 * is 23 and XREF is 36. Inserting or moving a constant shifts every later id. Any code that
	 * stored or compared ids would then disagree with getHashId and with interactionTypes.
	 */
	public static enum BiopaxClass {
		// use-able Rdf classes//
		BIOCHEMICAL_REACTION,
		BIO_SOURCE,
		CATALYSIS ,
		CHEMICAL_STRUCTURE,
		COMPLEX,
		COMPLEX_ASSEMBLY,
		CONFIDENCE,
		CONTROL,
		CONVERSION,
		DATA_SOURCE,
		DNA,
		ENTITY,
		EVIDENCE,
		EXPERIMENTAL_FORM,
		INTERACTION,
		MODULATION,
		MOLECULAR_INTERACTION,
		OPEN_CONTROLLED_VOCABULARY,
		PATHWAY,
		PATHWAY_STEP,
		PHYSICAL_ENTITY,
		PHYSICAL_ENTITY_PARTICIPANT,
		PHYSICAL_INTERACTION,
		PROTEIN,
		PROTEIN_REFERENCE,
		PUBLICATION_XREF,
		RELATIONSHIP_XREF,
		RNA,
		SEQUENCE_FEATURE,
		SEQUENCE_INTERVAL,
		SEQUENCE_PARTICIPANT,
		SEQUENCE_SITE,
		SMALL_MOLECULE,
		TRANSPORT,
		TRANSPORT_WITH_BIOCHEMICAL_REACTION,
		UNIFICATION_XREF,
		XREF;//end of use-able Rdf classes

		/**
		 * Built once from ordinals, so it matches getHashId values, not constants.
		 * MOLECULAR_INTERACTION is included in the list.
		 */
		public static List<Integer>		interactionTypes	= Arrays.asList(BIOCHEMICAL_REACTION.ordinal(), CATALYSIS.ordinal(), COMPLEX_ASSEMBLY.ordinal(), CONTROL.ordinal(), CONVERSION.ordinal(), INTERACTION.ordinal(), MODULATION.ordinal(), MOLECULAR_INTERACTION.ordinal(), PHYSICAL_INTERACTION.ordinal(), TRANSPORT.ordinal(), TRANSPORT_WITH_BIOCHEMICAL_REACTION.ordinal());

		/**
		 * Returns XREF.ordinal() + 1, which is 37, one more than the highest id. This holds only
		 * while XREF stays the last constant.
		 */
		public static int getCountOfUseableBiopaxClasses()
		{
			return XREF.ordinal() + 1;
		}
	}

	/**
	 * Each property is created with the object and has no setter, so none of these getters returns
	 * null.
	 */
	private Attribute	availability	= new Attribute();
	private Attribute	comment			= new Attribute();
	private Attribute	dataSource		= new Attribute();
	private Attribute	name			= new Attribute();
	private Attribute	shortName		= new Attribute();
	private Attribute	synonyms		= new Attribute();
	private Attribute	xref			= new Attribute();

	/**
	 * Stays null until setIdString is called; nothing here checks for a missing id.
	 */
	private String		id				= null;

	/**
	 * Starts false. It is only stored here and changes only through setUsedRecursively.
	 */
	private boolean		isUsedRecursively	= false;

	public boolean isUsedRecursively()
	{
		return isUsedRecursively;
	}

	public void setUsedRecursively(boolean isUsedRecursively)
	{
		this.isUsedRecursively = isUsedRecursively;
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////set and get
	// functions////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////////

	public int getHashId()
	{
		// The base value -1 lies outside the range 0 to 36 of the BiopaxClass ordinals.
		return -1;
	}

	public void setIdString(String id)
	{
		this.id = id;
	}

	public String getIdString()
	{
		return this.id;
	}

	public Attribute getAvailability()
	{
		return availability;
	}

	public void addAvailability(String availability)
	{
		this.availability.add(availability);
	}

	public Attribute getComment()
	{
		return comment;
	}

	public void addComment(String comment)
	{
		this.comment.add(comment);
	}

	public Attribute getDataSource()
	{
		return dataSource;
	}

	public void addDataSource(String dataSource)
	{
		this.dataSource.add(dataSource);
	}

	public Attribute getName()
	{
		return name;
	}

	public void addName(String name)
	{
		this.name.add(name);
	}

	public Attribute getShortName()
	{
		return shortName;
	}

	public void addShortName(String shortName)
	{
		this.shortName.add(shortName);
	}

	public Attribute getSynonyms()
	{
		return synonyms;
	}

	/**
	 * Takes one synonym per call; repeated calls all go to the same synonyms Attribute.
	 */
	public void addSynonyms(String synonym)
	{
		this.synonyms.add(synonym);
	}

	public Attribute getXref()
	{
		return xref;
	}

	public void addXref(String xref)
	{
		this.xref.add(xref);
	}

}
