// Stand-in for UniProt's remote Java API (no registry serves it): the database a sequence was submitted to (RL line of a submission).
package uk.ac.ebi.kraken.interfaces.uniprot.citations;

public enum SubmissionDatabase {
	EMBL_GENBANK_DDBJ, UNIPROTKB, PDB, PIR
}
