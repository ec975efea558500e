package uk.ac.ebi.kraken.model.uniprot.citations;

import uk.ac.ebi.kraken.interfaces.uniprot.Citation;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.CitationTypeEnum;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.UnpublishedObservations;

/**
 * {@link uk.ac.ebi.kraken.interfaces.uniprot.citations.UnpublishedObservations} implementation.
 *
 * @see CitationAbstr
 */
@Deprecated
public class UnpublishedObservationsImpl extends CitationAbstr implements UnpublishedObservations, Citation {

    /**
     * plain empty object creator
     */
    public UnpublishedObservationsImpl() {
    }

    /**
     * Helper constructor for API calls.
     * @param unpublishedObservationsObject a copy of the UnpublishedObservations object we want
     */
    public UnpublishedObservationsImpl(UnpublishedObservations unpublishedObservationsObject) {
        // Field copying is left entirely to CitationAbstr.
        super(unpublishedObservationsObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CitationTypeEnum getCitationType() {
        // This fixed type is what Citations reads to pick buildUnpublishedObservations and the
        // matching cast.
        return CitationTypeEnum.UNPUBLISHED_OBSERVATIONS;
    }
}
