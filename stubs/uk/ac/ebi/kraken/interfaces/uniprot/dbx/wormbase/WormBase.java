// Stand-in for UniProt's remote Java API (no registry serves it): a WormBase cross-reference (DR line).
package uk.ac.ebi.kraken.interfaces.uniprot.dbx.wormbase;

import uk.ac.ebi.kraken.interfaces.common.Value;
import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseCrossReference;

public interface WormBase extends DatabaseCrossReference {
	boolean hasWormBaseAccessionNumber();
	Value getWormBaseAccessionNumber();
}
