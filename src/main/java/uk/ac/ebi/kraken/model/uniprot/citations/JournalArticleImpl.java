/*
 * Models a journal article citation whose data lives in the base class and is read back only
 * through inherited getters. It fixes the citation type, then defines value equality over fourteen
 * getter results, a hash built from the same fourteen, and a text form that writes one field per
 * line. Because equals and hashCode cover the same set of fields, articles that compare equal also
 * hash alike, so they can serve as keys in hash-based collections.
 */
package uk.ac.ebi.kraken.model.uniprot.citations;

import uk.ac.ebi.kraken.interfaces.uniprot.Citation;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.Author;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.CitationTypeEnum;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.JournalArticle;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.SequenceSampleSource;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.SequencingExperiment;

/**
 * {@link JournalArticle} implementation.
 *
 * @see CitationAbstr
 */
@Deprecated
public class JournalArticleImpl extends CitationAbstr implements JournalArticle, Citation {

    /**
     * Plain empty object creator.
     */
    public JournalArticleImpl() {
    }

    /**
     * Helper constructor for API calls.
     * @param journalArticleObject a copy of the JournalArticle object that we want
     */
    public JournalArticleImpl(JournalArticle journalArticleObject) {
        // Hands the source article to the base-class constructor; this class declares no fields of
        // its own, so whatever the base holds is its whole state.
        super(journalArticleObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CitationTypeEnum getCitationType() {
        // The Citations copy constructor switches on this value to pick a builder, and equals and
        // hashCode below read it through this overridable getter.
        return CitationTypeEnum.JOURNAL_ARTICLE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match rather than instanceof, so an UnpublishedJournalArticleImpl with
        // identical fields is never equal to a plain JournalArticleImpl, and the relation stays
        // symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        JournalArticleImpl that = (JournalArticleImpl) o;

        // Each check treats two nulls as a match and null against non-null as a difference,
        // returning false at the first mismatch.
        if (getAuthoringGroup() != null ? !getAuthoringGroup().equals(that.getAuthoringGroup()) : that.getAuthoringGroup() != null)
            return false;
        if (getAuthors() != null ? !getAuthors().equals(that.getAuthors()) : that.getAuthors() != null) return false;
        if (getCitationType() != that.getCitationType()) return false;
        if (getDOI() != null ? !getDOI().equals(that.getDOI()) : that.getDOI() != null) return false;
        if (getFirstPage() != null ? !getFirstPage().equals(that.getFirstPage()) : that.getFirstPage() != null) return false;
        if (getJournalName() != null ? !getJournalName().equals(that.getJournalName()) : that.getJournalName() != null) return false;
        if (getLastPage() != null ? !getLastPage().equals(that.getLastPage()) : that.getLastPage() != null) return false;
        if (getMedlineId() != null ? !getMedlineId().equals(that.getMedlineId()) : that.getMedlineId() != null) return false;
        if (getPubMedId() != null ? !getPubMedId().equals(that.getPubMedId()) : that.getPubMedId() != null) return false;
        if (getPublicationDate() != null ? !getPublicationDate().equals(that.getPublicationDate()) : that.getPublicationDate() != null)
            return false;
        if (getSequenceSampleSources() != null ? !getSequenceSampleSources().equals(that.getSequenceSampleSources()) : that.getSequenceSampleSources() != null)
            return false;
        if (getSequencingExperiments() != null ? !getSequencingExperiments().equals(that.getSequencingExperiments()) : that.getSequencingExperiments() != null)
            return false;
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) return false;
        if (getVolume() != null ? !getVolume().equals(that.getVolume()) : that.getVolume() != null) return false;

        return true;
    }

    @Override
    public String toString() {

        // Expects journal name, both pages, volume, authoring group, PubMed id, DOI, title and the
        // three lists to be non-null, since getValue() or a for-each loop is applied to them
        // without a check, and a null there throws NullPointerException.
        String result = "";
        result = result + getJournalName().getValue() + "\n";
        result = result + getFirstPage().getValue() + "\n";
        result = result + getLastPage().getValue() + "\n";
        result = result + getVolume().getValue() + "\n";
        result = result + getAuthoringGroup().getValue() + "\n";
        result = result + getPubMedId().getValue() + "\n";
        // Medline id and publication date are concatenated directly, so their own toString is used
        // and a null prints as the text null.
        result = result + getMedlineId() + "\n";
        result = result + getDOI().getValue() + "\n";
        // Each author adds a line, so the line count varies: two authors with no sample sources or
        // experiments give thirteen lines.
        for (Author author : getAuthors()) {
            result = result + author.getValue() + "\n";
        }
        result = result + getTitle().getValue() + "\n";
        result = result + getPublicationDate() + "\n";
        for (SequenceSampleSource sequenceSampleSource : getSequenceSampleSources()) {
            result = result + sequenceSampleSource.getValue() + "\n";
        }
        for (SequencingExperiment sequencingExperiment : getSequencingExperiments()) {
            result = result + sequencingExperiment.getValue() + "\n";
        }
        // The type value comes last, with no trailing newline.
        result = result + getCitationType().getValue();
        return result;
    }

    @Override
    public int hashCode() {
        // Folds in each field as result = 29 * result + hash, with 0 for null, and int overflow
        // wraps. With only the journal name (hash h) and type (hash c) set, the result is h *
        // 29^13 + c in 32-bit arithmetic.
        int result = getJournalName() != null ? getJournalName().hashCode() : 0;
        result = 29 * result + (getFirstPage() != null ? getFirstPage().hashCode() : 0);
        result = 29 * result + (getLastPage() != null ? getLastPage().hashCode() : 0);
        result = 29 * result + (getVolume() != null ? getVolume().hashCode() : 0);
        result = 29 * result + (getAuthoringGroup() != null ? getAuthoringGroup().hashCode() : 0);
        result = 29 * result + (getPubMedId() != null ? getPubMedId().hashCode() : 0);
        result = 29 * result + (getMedlineId() != null ? getMedlineId().hashCode() : 0);
        result = 29 * result + (getDOI() != null ? getDOI().hashCode() : 0);
        result = 29 * result + (getAuthors() != null ? getAuthors().hashCode() : 0);
        result = 29 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 29 * result + (getPublicationDate() != null ? getPublicationDate().hashCode() : 0);
        result = 29 * result + (getSequenceSampleSources() != null ? getSequenceSampleSources().hashCode() : 0);
        result = 29 * result + (getSequencingExperiments() != null ? getSequencingExperiments().hashCode() : 0);
        result = 29 * result + (getCitationType() != null ? getCitationType().hashCode() : 0);
        return result;
    }
}
