// Stand-in for UniProt's remote Java API (no registry serves it): the section of an entry (ID line).
package uk.ac.ebi.kraken.interfaces.uniprot;

public enum UniProtEntryType {
	SWISSPROT, TREMBL, UNKNOWN
}
