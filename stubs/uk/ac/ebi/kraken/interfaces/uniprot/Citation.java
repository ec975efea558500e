// Stand-in for UniProt's remote Java API (no registry serves it): a citation (old model).
package uk.ac.ebi.kraken.interfaces.uniprot;

import uk.ac.ebi.kraken.interfaces.uniprot.citations.CitationTypeEnum;

public interface Citation {
	CitationTypeEnum getCitationType();
}
