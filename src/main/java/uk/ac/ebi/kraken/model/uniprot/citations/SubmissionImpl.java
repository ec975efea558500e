/*
 * Models a submission citation whose state is held in the base class, adding value-based equals
 * and hashCode over eight getter results: authoring group, authors, citation type, publication
 * date, sample sources, sequencing experiments, submitted-to database and title. Both methods use
 * exactly that set, so equal submissions hash alike.
 */
package uk.ac.ebi.kraken.model.uniprot.citations;

import uk.ac.ebi.kraken.interfaces.uniprot.Citation;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.CitationTypeEnum;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.Submission;

/**
 * {@link uk.ac.ebi.kraken.interfaces.uniprot.citations.Submission} implementation.
 *
 * @see CitationAbstr
 */
@Deprecated
public class SubmissionImpl extends CitationAbstr implements Submission, Citation {

    /**
     * Plain empty object creator.
     */
    public SubmissionImpl() {
    }

    /**
     * Helper constructor for API calls.
     * @param submissionObject a copy of the submission object that we want
     */
    public SubmissionImpl(Submission submissionObject) {
        // Passes the source to the base constructor; no fields are declared here.
        super(submissionObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CitationTypeEnum getCitationType() {
        return CitationTypeEnum.SUBMISSION;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass equality means a subclass instance never equals a SubmissionImpl, which keeps
        // the relation symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        SubmissionImpl that = (SubmissionImpl) o;

        // Null-safe field comparisons: both null counts as a match, and the first difference
        // returns false.
        if (getAuthoringGroup() != null ? !getAuthoringGroup().equals(that.getAuthoringGroup()) : that.getAuthoringGroup() != null)
            return false;
        if (getAuthors() != null ? !getAuthors().equals(that.getAuthors()) : that.getAuthors() != null) return false;
        if (getCitationType() != that.getCitationType()) return false;
        if (getPublicationDate() != null ? !getPublicationDate().equals(that.getPublicationDate()) : that.getPublicationDate() != null)
            return false;
        if (getSequenceSampleSources() != null ? !getSequenceSampleSources().equals(that.getSequenceSampleSources()) : that.getSequenceSampleSources() != null)
            return false;
        if (getSequencingExperiments() != null ? !getSequencingExperiments().equals(that.getSequencingExperiments()) : that.getSequencingExperiments() != null)
            return false;
        if (getSubmittedToDatabase() != that.getSubmittedToDatabase()) return false;
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The hash takes the fields in a different order from equals, which only needs to cover
        // the same set of fields. Each step computes 29 * result + hash, with 0 for null. With
        // only the database (hash d) and type (hash c) set, the value is d * 29^7 + c in wrapping
        // int arithmetic.
        int result = getSubmittedToDatabase() != null ? getSubmittedToDatabase().hashCode() : 0;
        result = 29 * result + (getAuthors() != null ? getAuthors().hashCode() : 0);
        result = 29 * result + (getAuthoringGroup() != null ? getAuthoringGroup().hashCode() : 0);
        result = 29 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 29 * result + (getPublicationDate() != null ? getPublicationDate().hashCode() : 0);
        result = 29 * result + (getSequenceSampleSources() != null ? getSequenceSampleSources().hashCode() : 0);
        result = 29 * result + (getSequencingExperiments() != null ? getSequencingExperiments().hashCode() : 0);
        result = 29 * result + (getCitationType() != null ? getCitationType().hashCode() : 0);
        return result;
    }
}
