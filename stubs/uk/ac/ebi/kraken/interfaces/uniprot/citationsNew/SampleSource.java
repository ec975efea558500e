// Stand-in for UniProt's remote Java API (no registry serves it): the sample source of a citation (RC line).
package uk.ac.ebi.kraken.interfaces.uniprot.citationsNew;

import uk.ac.ebi.kraken.interfaces.common.Value;

public interface SampleSource extends Value {
	SampleSourceType getType();
}
