package uk.ac.ebi.kraken.model.uniprot.citations;

import uk.ac.ebi.kraken.interfaces.uniprot.Citation;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.Book;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.CitationTypeEnum;

/**
 * {@link uk.ac.ebi.kraken.interfaces.uniprot.citations.Book} implementation.
 *
 * @see CitationAbstr
 */
@Deprecated
public class BookImpl extends CitationAbstr implements Book, Citation {

    /**
     * Plain empty object creator.
     */
    public BookImpl() {
    }

    /**
     * Helper constructor for API calls.
     * @param bookObject a copy of the Book object that we want
     */
    public BookImpl(Book bookObject) {
        // Field copying is left entirely to CitationAbstr.
        super(bookObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CitationTypeEnum getCitationType() {
        // This fixed type is what Citations reads to pick buildBook and the cast to Book.
        return CitationTypeEnum.BOOK;
    }
}
