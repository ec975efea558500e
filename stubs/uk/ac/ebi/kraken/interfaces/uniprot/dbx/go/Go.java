// Stand-in for UniProt's remote Java API (no registry serves it): a Go cross-reference (DR line).
package uk.ac.ebi.kraken.interfaces.uniprot.dbx.go;

import uk.ac.ebi.kraken.interfaces.common.Value;
import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseCrossReference;

public interface Go extends DatabaseCrossReference {
	boolean hasGoId();
	Value getGoId();
	Value getGoEvidenceType();
}
