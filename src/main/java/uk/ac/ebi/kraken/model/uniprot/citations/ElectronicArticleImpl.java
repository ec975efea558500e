package uk.ac.ebi.kraken.model.uniprot.citations;

import uk.ac.ebi.kraken.interfaces.uniprot.Citation;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.CitationTypeEnum;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.ElectronicArticle;

/**
 * {@link uk.ac.ebi.kraken.interfaces.uniprot.citations.ElectronicArticle} implementation.
 *
 * @see CitationAbstr
 */
@Deprecated
public class ElectronicArticleImpl extends CitationAbstr implements ElectronicArticle, Citation {

    /**
     * Plain empty object creator.
     */
    public ElectronicArticleImpl() {
    }

    /**
     * Helper constructor for API calls.
     * @param electronicArticleObject a copy of the electronic article object that we want
     */
    public ElectronicArticleImpl(ElectronicArticle electronicArticleObject) {
        // Field copying is left entirely to CitationAbstr.
        super(electronicArticleObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CitationTypeEnum getCitationType() {
        // This fixed type is what Citations reads to pick buildElectronicArticle and the matching
        // cast.
        return CitationTypeEnum.ELECTRONIC_ARTICLE;
    }
}
