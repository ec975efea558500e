package uk.ac.ebi.kraken.model.uniprot.citations;

import uk.ac.ebi.kraken.interfaces.uniprot.Citation;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.CitationTypeEnum;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.Patent;

/**
 * {@link uk.ac.ebi.kraken.interfaces.uniprot.citations.Patent} implementation.
 *
 * @see CitationAbstr
 */
@Deprecated
public class PatentImpl extends CitationAbstr implements Patent, Citation {

    /**
     * Plain empty object creator.
     */
    public PatentImpl() {
    }

    /**
     * Helper constructor for API calls.
     * @param patentObject a copy of the patent object that we want
     */
    public PatentImpl(Patent patentObject) {
        // Field copying is left entirely to CitationAbstr.
        super(patentObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CitationTypeEnum getCitationType() {
        // This fixed type is what Citations reads to pick buildPatent and the cast to Patent.
        return CitationTypeEnum.PATENT;
    }
}
