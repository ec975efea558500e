// Stand-in for UniProt's remote Java API (no registry serves it): a Kegg cross-reference (DR line).
package uk.ac.ebi.kraken.interfaces.uniprot.dbx.kegg;

import uk.ac.ebi.kraken.interfaces.common.Value;
import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseCrossReference;

public interface Kegg extends DatabaseCrossReference {
	boolean hasKeggAccessionNumber();
	Value getKeggAccessionNumber();
}
