// Stand-in for UniProt's remote Java API (no registry serves it): a Mgi cross-reference (DR line).
package uk.ac.ebi.kraken.interfaces.uniprot.dbx.mgi;

import uk.ac.ebi.kraken.interfaces.common.Value;
import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseCrossReference;

public interface Mgi extends DatabaseCrossReference {
	boolean hasMgiAccessionNumber();
	Value getMgiAccessionNumber();
}
