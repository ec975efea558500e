// Stand-in for UniProt's remote Java API (no registry serves it): a citation of this kind (old model).
package uk.ac.ebi.kraken.interfaces.uniprot.citations;

public interface UnpublishedJournalArticle extends JournalArticle {
}
