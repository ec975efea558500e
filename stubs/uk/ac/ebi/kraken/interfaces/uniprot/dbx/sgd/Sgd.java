// Stand-in for UniProt's remote Java API (no registry serves it): a Sgd cross-reference (DR line).
package uk.ac.ebi.kraken.interfaces.uniprot.dbx.sgd;

import uk.ac.ebi.kraken.interfaces.common.Value;
import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseCrossReference;

public interface Sgd extends DatabaseCrossReference {
	boolean hasSgdAccessionNumber();
	Value getSgdAccessionNumber();
}
