// Stand-in for UniProt's remote Java API (no registry serves it): a citation of this kind (old model).
package uk.ac.ebi.kraken.interfaces.uniprot.citations;

import uk.ac.ebi.kraken.interfaces.uniprot.Citation;

public interface JournalArticle extends Citation {
}
