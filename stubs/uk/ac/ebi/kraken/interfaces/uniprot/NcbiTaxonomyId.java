// Stand-in for UniProt's remote Java API (no registry serves it): the taxon id of an OX line.
package uk.ac.ebi.kraken.interfaces.uniprot;

import uk.ac.ebi.kraken.interfaces.common.Value;

public interface NcbiTaxonomyId extends Value {
}
