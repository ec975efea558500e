// Stand-in for UniProt's remote Java API (no registry serves it): a gene of the GN lines.
package uk.ac.ebi.kraken.interfaces.uniprot;

import uk.ac.ebi.kraken.interfaces.common.Value;

public interface Gene {
	/** The Name= of the gene; an empty value when it has none. */
	Value getGeneName();
}
