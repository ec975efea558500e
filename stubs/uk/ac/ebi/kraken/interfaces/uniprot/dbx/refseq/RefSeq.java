// Stand-in for UniProt's remote Java API (no registry serves it): a RefSeq cross-reference (DR line).
package uk.ac.ebi.kraken.interfaces.uniprot.dbx.refseq;

import uk.ac.ebi.kraken.interfaces.common.Value;
import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseCrossReference;

public interface RefSeq extends DatabaseCrossReference {
	boolean hasRefSeqAccessionNumber();
	Value getRefSeqAccessionNumber();
}
