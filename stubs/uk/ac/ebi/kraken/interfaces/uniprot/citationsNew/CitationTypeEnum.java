// Stand-in for UniProt's remote Java API (no registry serves it): the kind of a citation.
package uk.ac.ebi.kraken.interfaces.uniprot.citationsNew;

public enum CitationTypeEnum {
	BOOK
}
