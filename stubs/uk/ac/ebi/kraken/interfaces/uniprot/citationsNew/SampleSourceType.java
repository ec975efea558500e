// Stand-in for UniProt's remote Java API (no registry serves it): the kind of a sample source (the tokens of the RC line).
package uk.ac.ebi.kraken.interfaces.uniprot.citationsNew;

public enum SampleSourceType {
	STRAIN, PLASMID, TRANSPOSON, TISSUE
}
