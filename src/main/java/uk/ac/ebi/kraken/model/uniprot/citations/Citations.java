package uk.ac.ebi.kraken.model.uniprot.citations;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.ac.ebi.kraken.interfaces.uniprot.Citation;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.Book;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.ElectronicArticle;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.JournalArticle;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.Patent;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.Submission;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.Thesis;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.UnpublishedJournalArticle;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.UnpublishedObservations;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.UnpublishedResults;
import uk.ac.ebi.kraken.model.annotations.IndexThisField;
import uk.ac.ebi.kraken.model.factories.DefaultCitationFactory;
import uk.ac.ebi.kraken.util.NoNullElementsList;

/**
 * Impl class for a Citation list. Citation could be any of the type Book,
 * Patent, JournalArticle etc citation and hence the list is of type Citation
 *
 * @see java.io.Serializable
 */
@Deprecated
public class Citations implements Serializable {

    /**
     * The concrete list type depends on the constructor used. setCitations may replace it with any
     * list, including null.
     */
    private List<Citation> citations;

    /**
     * Plain empty object creator.
     */
    public Citations() {
        citations = new ArrayList<Citation>();
    }

    /**
     * Helper constructor for API calls.
     * @param citationsObject the object we want to copy
     */
    public Citations(Citations citationsObject) {
         // Copies go into a NoNullElementsList, unlike the plain ArrayList of the no-arg
         // constructor.
         citations = new NoNullElementsList<Citation>(new ArrayList<Citation>());
        for (Citation citation : citationsObject.citations) {
            // The reported type decides both the cast and the factory method. A citation whose
            // type disagrees with its interface fails with ClassCastException.
            switch (citation.getCitationType()) {
                case BOOK:
                    this.citations.add(DefaultCitationFactory.getInstance().buildBook((Book) citation));
                    break;
                case ELECTRONIC_ARTICLE:
                    this.citations.add(DefaultCitationFactory.getInstance().buildElectronicArticle((ElectronicArticle) citation));
                    break;
                case JOURNAL_ARTICLE:
                    this.citations.add(DefaultCitationFactory.getInstance().buildJournalArticle((JournalArticle) citation));
                    break;
                case PATENT:
                    this.citations.add(DefaultCitationFactory.getInstance().buildPatent((Patent) citation));
                    break;
                case SUBMISSION:
                    this.citations.add(DefaultCitationFactory.getInstance().buildSubmission((Submission) citation));
                    break;
                case THESIS:
                    this.citations.add(DefaultCitationFactory.getInstance().buildThesis((Thesis) citation));
                    break;
                case UNPUBLISHED_OBSERVATIONS:
                    this.citations.add(DefaultCitationFactory.getInstance().buildUnpublishedObservations((UnpublishedObservations) citation));
                    break;
                case UNPUBLISHED_RESULTS:
                    this.citations.add(DefaultCitationFactory.getInstance().buildUnpublishedResults((UnpublishedResults) citation));
                    break;
                case UNPUBLISHED_JOURNAL_ARTICLE:
                    this.citations.add(new UnpublishedJournalArticleImpl((UnpublishedJournalArticle) citation));
                    break;
                default:
                    // Any type not listed above ends up here
                    // and aborts the whole copy, so nothing is partly copied.
                    throw new IllegalArgumentException("Citation type unknown: " + citation.getCitationType());
            }
        }
    }

    /**
     * Getter for the <code> List<citation></code> object.
     *
     * @return The citation list
     */
    @IndexThisField
    public List<Citation> getCitations() {
        // Returns the live list, so changes made by callers alter this object.
        return citations;
    }

    /**
     * Setter for the <code> List<citation></code> object.
     *
     * @param citations sets the list of citations
     */
    public void setCitations(List<Citation> citations) {
        // Keeps the caller's reference rather than a copy. Null is accepted, and hasCitations then
        // reports false.
        this.citations = citations;
    }

    /**
     * Checks if the citations list exists and is not empty.
     *
     * @return  true if they exist indeed.
     */
    public boolean hasCitations() {
        return ((citations != null) && (citations.size() != 0));
    }
}
