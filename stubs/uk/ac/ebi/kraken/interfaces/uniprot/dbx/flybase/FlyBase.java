// Stand-in for UniProt's remote Java API (no registry serves it): a FlyBase cross-reference (DR line).
package uk.ac.ebi.kraken.interfaces.uniprot.dbx.flybase;

import uk.ac.ebi.kraken.interfaces.common.Value;
import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseCrossReference;

public interface FlyBase extends DatabaseCrossReference {
	boolean hasFlyBaseAccessionNumber();
	Value getFlyBaseAccessionNumber();
}
