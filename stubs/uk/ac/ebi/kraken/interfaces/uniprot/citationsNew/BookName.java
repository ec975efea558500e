// Stand-in for UniProt's remote Java API (no registry serves it): a citation value.
package uk.ac.ebi.kraken.interfaces.uniprot.citationsNew;

import uk.ac.ebi.kraken.interfaces.common.Value;

public interface BookName extends Value {
}
