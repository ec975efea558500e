package uk.ac.ebi.kraken.model.uniprot.citations;

import uk.ac.ebi.kraken.interfaces.uniprot.citations.CitationTypeEnum;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.UnpublishedJournalArticle;

/**
 * {@link uk.ac.ebi.kraken.interfaces.uniprot.citations.UnpublishedJournalArticle} implementation.
 *
 * @see JournalArticleImpl
 */
@Deprecated
public class UnpublishedJournalArticleImpl extends JournalArticleImpl implements UnpublishedJournalArticle {

    /**
     * plain empty object creator
     */
    public UnpublishedJournalArticleImpl() {
    }

    /**
     * Helper constructor for API calls.
     * @param unpublishedJournalArticleObject a copy of the UnpublishedJournalArticle object we want
     */
    public UnpublishedJournalArticleImpl(UnpublishedJournalArticle unpublishedJournalArticleObject) {
        // Field copying passes through JournalArticleImpl to CitationAbstr.
        super(unpublishedJournalArticleObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CitationTypeEnum getCitationType() {
        // Overrides the journal type, so the inherited toString ends with this value and equals
        // keeps this class apart from plain journal articles.
        return CitationTypeEnum.UNPUBLISHED_JOURNAL_ARTICLE;
    }
}
