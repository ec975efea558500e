package uk.ac.ebi.kraken.model.uniprot.citations;

import uk.ac.ebi.kraken.interfaces.uniprot.Citation;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.CitationTypeEnum;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.UnpublishedResults;

/**
 * {@link uk.ac.ebi.kraken.interfaces.uniprot.citations.UnpublishedResults} implementation.
 *
 * @see CitationAbstr
 */
@Deprecated
public class UnpublishedResultsImpl extends CitationAbstr implements UnpublishedResults, Citation {

	/**
	 * plain empty object creator
	 */
	public UnpublishedResultsImpl() {
	}

    /**
	 * Helper constructor for API calls.
     * 
     * @param unpublishedResultsObject a copy of the UnpublishedResults object we want
	 */
	public UnpublishedResultsImpl(UnpublishedResults unpublishedResultsObject) {
		// Field copying is left entirely to CitationAbstr.
		super(unpublishedResultsObject);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CitationTypeEnum getCitationType() {
		// This fixed type is what Citations reads to pick buildUnpublishedResults and the matching
		// cast.
		return CitationTypeEnum.UNPUBLISHED_RESULTS;
	}
}
