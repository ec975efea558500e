// Stand-in for UniProt's remote Java API (no registry serves it): a InterPro cross-reference (DR line).
package uk.ac.ebi.kraken.interfaces.uniprot.dbx.interpro;

import uk.ac.ebi.kraken.interfaces.common.Value;
import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseCrossReference;

public interface InterPro extends DatabaseCrossReference {
	boolean hasInterProId();
	Value getInterProId();
}
