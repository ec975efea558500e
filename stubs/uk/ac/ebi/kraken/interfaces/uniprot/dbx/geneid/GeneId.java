// Stand-in for UniProt's remote Java API (no registry serves it): a GeneId cross-reference (DR line).
package uk.ac.ebi.kraken.interfaces.uniprot.dbx.geneid;

import uk.ac.ebi.kraken.interfaces.common.Value;
import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseCrossReference;

public interface GeneId extends DatabaseCrossReference {
	boolean hasGeneIdAccessionNumber();
	Value getGeneIdAccessionNumber();
}
