// Stand-in for UniProt's remote Java API (no registry serves it): a protein name of the DE lines.
package uk.ac.ebi.kraken.interfaces.uniprot.description;

import java.util.List;

public interface Name {
	List<Field> getFields();
}
