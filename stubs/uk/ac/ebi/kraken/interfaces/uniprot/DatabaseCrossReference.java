// Stand-in for UniProt's remote Java API (no registry serves it): a cross-reference (DR line).
package uk.ac.ebi.kraken.interfaces.uniprot;

public interface DatabaseCrossReference {
}
