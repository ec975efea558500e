// Stand-in for UniProt's remote Java API (no registry serves it): a Mim cross-reference (DR line).
package uk.ac.ebi.kraken.interfaces.uniprot.dbx.mim;

import uk.ac.ebi.kraken.interfaces.common.Value;
import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseCrossReference;

public interface Mim extends DatabaseCrossReference {
	boolean hasMimAccessionNumber();
	Value getMimAccessionNumber();
	Value getMimDescription();
}
