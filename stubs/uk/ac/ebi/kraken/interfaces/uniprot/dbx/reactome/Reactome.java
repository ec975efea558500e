// Stand-in for UniProt's remote Java API (no registry serves it): a Reactome cross-reference (DR line).
package uk.ac.ebi.kraken.interfaces.uniprot.dbx.reactome;

import uk.ac.ebi.kraken.interfaces.common.Value;
import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseCrossReference;

public interface Reactome extends DatabaseCrossReference {
	boolean hasReactomeAccessionNumber();
	Value getReactomeAccessionNumber();
}
