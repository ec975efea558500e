// Stand-in for UniProt's remote Java API (no registry serves it): the DE lines of an entry.
package uk.ac.ebi.kraken.interfaces.uniprot;

import java.util.List;

import uk.ac.ebi.kraken.interfaces.uniprot.description.Name;

public interface ProteinDescription {
	boolean hasRecommendedName();

	Name getRecommendedName();

	List<String> getEcNumbers();
}
