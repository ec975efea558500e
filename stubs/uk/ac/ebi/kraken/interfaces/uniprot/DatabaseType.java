// Stand-in for UniProt's remote Java API (no registry serves it): the databases of the DR lines that are read (matched by name, ignoring case).
package uk.ac.ebi.kraken.interfaces.uniprot;

public enum DatabaseType {
	GENEID, REFSEQ, SGD, WORMBASE, FLYBASE, MIM, MGI, RGD, KEGG, REACTOME, INTERPRO, GO
}
