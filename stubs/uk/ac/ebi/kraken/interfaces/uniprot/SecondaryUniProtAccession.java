// Stand-in for UniProt's remote Java API (no registry serves it): a secondary accession (AC line).
package uk.ac.ebi.kraken.interfaces.uniprot;

import uk.ac.ebi.kraken.interfaces.common.Value;

public interface SecondaryUniProtAccession extends Value {
}
