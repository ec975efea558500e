// Stand-in for UniProt's remote Java API (no registry serves it): an evidence id.
package uk.ac.ebi.kraken.interfaces.uniprot.evidences;

import uk.ac.ebi.kraken.interfaces.common.Value;

public interface EvidenceId extends Value {
}
