/*
 * Names shared by the database classes, which implement this interface to use them unqualified.
 * The same string often serves both as a Properties key and as a result-set column label, as with
 * db_source_id, which DBInteractionService reads from a row and stores under the same key.
 */
package de.welmetec.hu.ppi.mediator.dbx;

public interface DBConstants {
	
	public static final String KEY_EC_NUMBER 				= "ec_number";
	public static final String KEY_GENE_ID 					= "gene_id";
	public static final String KEY_KEGG_ID 					= "kegg_id";
	public static final String KEY_KEGG_IDS 				= "kegg_ids";
	public static final String KEY_ORG_SPECIFIC_ID 			= "org_specific_id";
	public static final String KEY_PRIMARY_UNIPROT_ID 		= "primary_uniprot_id";
	public static final String KEY_PROTEIN_NAME 			= "protein_name";
	public static final String KEY_REF_SEQ 					= "ref_seq";
	public static final String KEY_SEQUENCE 				= "sequence";
	public static final String KEY_SPECIES 					= "species";
	public static final String KEY_OMIM_GENOTYPE 			= "omim_genotype";
	public static final String COLUMN_TAX_ID				= "tax_id";

	public static final String REL_PROTEIN					= "protein";
	public static final String KEY_PROTEIN_ID				= "id";
	public static final String TYPE_PROTEIN					= "protein";
	
	public static final String KEY_INTERPRO_IDS				= "interpro_ids";
	public static final String KEY_GO_IDS					= "go_ids";
	public static final String KEY_PROTEIN_SHORT_NAME		= "protein_short_name";
	public static final String KEY_CHROMOSOMAL_LOCATION		= "chromosomal_location";
	public static final String KEY_REACTOME_IDS				= "reactome_ids";
	public static final String KEY_SECONDARY_UNIPROT_IDS	= "secondary_uniprot_ids";
	public static final String KEY_SECONDARY_UNIPROT_ID		= "secondary_uniprot_id";
	public static final String KEY_CELLULAR_LOCATION		= "cellular_location";
	public static final String KEY_DB_SOURCE_ID 			= "db_source_id";
	/**
	 * Its value holds experiment entries separated by '|'. DBInteraction.insert splits each entry
	 * on '---' into a detection method and an experimenter name.
	 */
	public static final String KEY_EXPERIMENTS				= "experiments";
	/**
	 * Splits the secondary UniProt id list in DBLookupProtein.insert, so the ids must not
	 * themselves contain a semicolon.
	 */
	public static final String SEPARATOR_CHAR 				= ";";
	

}
