// Stand-in for UniProt's remote Java API (no registry serves it): a Rgd cross-reference (DR line).
package uk.ac.ebi.kraken.interfaces.uniprot.dbx.rgd;

import uk.ac.ebi.kraken.interfaces.common.Value;
import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseCrossReference;

public interface Rgd extends DatabaseCrossReference {
	boolean hasRgdAccessionNumber();
	Value getRgdAccessionNumber();
}
