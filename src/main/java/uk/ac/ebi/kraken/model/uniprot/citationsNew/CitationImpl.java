/*
 * Holds the fields shared by every citation type: evidence IDs, summaries, authors, authoring
 * groups, sample sources, cross-references, title and publication date. getCitationType is left to
 * subclasses such as BookImpl. The type constructor starts each list empty and asks
 * DefaultCitationNewFactory for default xrefs, title and date. The copy constructor instead passes
 * each element of a source citation through DefaultCitationNewFactory, or DefaultEvidenceFactory
 * for evidence IDs, into lists the new object owns. Some setters reject null while others store
 * their argument unchecked, so equals, hashCode and hasTitle all allow for null fields.
 */
package uk.ac.ebi.kraken.model.uniprot.citationsNew;

import java.util.ArrayList;
import java.util.List;

import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Author;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.AuthoringGroup;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Citation;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.CitationSummary;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.CitationTypeEnum;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.CitationXrefs;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.PublicationDate;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.SampleSource;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.SampleSourceType;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Title;
import uk.ac.ebi.kraken.interfaces.uniprot.evidences.EvidenceId;
import uk.ac.ebi.kraken.model.factories.DefaultCitationNewFactory;
import uk.ac.ebi.kraken.model.factories.DefaultEvidenceFactory;

/**
 * CitationImpl provides a default CitationImplementation that is used by the
 * various different sub-types of supported citation. It enforces the
 * implementation of the requires Citation methods.
 */
public abstract class CitationImpl implements Citation {

    /**
     * The type of this citation
     */
    protected CitationTypeEnum citationType;

    /**
     * Evidence IDs
     */
    protected List<EvidenceId> evidenceIds;

    /**
     * Citation Summary
     */
    protected List<CitationSummary> citationSummaries;

    /**
     * AuthorList
     */
    protected List<Author> authors;

    /**
     * A list of AuthoringGroup items
     */
    protected List<AuthoringGroup> authoringGroup;

    /**
     * A list of SampleSource objects
     */
    protected List<SampleSource> sampleSources;

    /**
     * Citation Xrefs
     */
    protected CitationXrefs citationXrefs;

    /**
     * Title
     */
    protected Title title;

    /**
     * Publication Date
     */
    protected PublicationDate publicationDate;

    /**
     * Constructor
     *
     * @param citationtype the type for this citation
     */
    public CitationImpl(CitationTypeEnum citationtype) {
        // Stored as given, with no null check; subclasses pass their own constant, and equals and
        // hashCode use this field rather than getCitationType.
        citationType = citationtype;
        evidenceIds = new ArrayList<EvidenceId>();
        citationSummaries = new ArrayList<CitationSummary>();
        authors = new ArrayList<Author>();
        authoringGroup = new ArrayList<AuthoringGroup>();
        sampleSources = new ArrayList<SampleSource>();
        citationXrefs = DefaultCitationNewFactory.getInstance().buildCitationXrefs();
        title = DefaultCitationNewFactory.getInstance().buildTitle();
        publicationDate = DefaultCitationNewFactory.getInstance().buildPublicationDate();

    }

    /**
     * Copy Constructor
     *
     * @param copy Citation to copy
     */
    public CitationImpl(Citation copy) {
        // Null is refused before any getter on the source is called.
        if (copy == null) {
            throw new IllegalArgumentException();
        }

        // The type comes from the source's getCitationType, not from the subclass that calls this
        // constructor.
        this.citationType = copy.getCitationType();

        evidenceIds = new ArrayList<EvidenceId>();
        // Evidence IDs are rebuilt from their value strings through the evidence factory, keeping
        // the source order.
        for (EvidenceId evidenceId : copy.getEvidenceIds()) {
            evidenceIds.add(DefaultEvidenceFactory.getInstance().buildEvidenceId(evidenceId.getValue()));
        }

        citationSummaries = new ArrayList<CitationSummary>();
        // Summaries, authors, authoring groups and sample sources are each passed whole to a
        // factory builder and added in source order to a fresh list. As a result, adding to or
        // removing from the source lists afterwards does not affect this copy.
        for (CitationSummary citationSummary : copy.getCitationSummary()) {
            citationSummaries.add(DefaultCitationNewFactory.getInstance().buildCitationSummary(citationSummary));
        }

        authors = new ArrayList<Author>();
        for (Author author : copy.getAuthors()) {
            authors.add(DefaultCitationNewFactory.getInstance().buildAuthor(author));
        }

        this.authoringGroup = new ArrayList<AuthoringGroup>();
        // The loop variable shadows the field of the same name, which is why the field is reached
        // through this here.
        for (AuthoringGroup authoringGroup : copy.getAuthoringGroup()) {
            this.authoringGroup.add(DefaultCitationNewFactory.getInstance().buildAuthoringGroup(authoringGroup));
        }

        sampleSources = new ArrayList<SampleSource>();
        for (SampleSource source : copy.getSampleSources()) {
            sampleSources.add(DefaultCitationNewFactory.getInstance().buildSampleSource(source));
        }

        // The single-valued fields go through the same factory builders used for the defaults,
        // this time given the source's values.
        citationXrefs = DefaultCitationNewFactory.getInstance().buildCitationXrefs(copy.getCitationXrefs());
        title = DefaultCitationNewFactory.getInstance().buildTitle(copy.getTitle());
        publicationDate = DefaultCitationNewFactory.getInstance().buildPublicationDate(copy.getPublicationDate());

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<EvidenceId> getEvidenceIds() {
        return evidenceIds;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEvidenceIds(List<EvidenceId> evidenceIdList) {
        // Stored without a null check, unlike setSampleSources; equals and hashCode handle a null
        // list.
        this.evidenceIds = evidenceIdList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<SampleSource> getSampleSources() {
        return sampleSources;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<SampleSource> getSampleSources(SampleSourceType sampleSourceType) {
        // Builds a new list of the sources whose type equals the requested one, keeping their
        // order. For example, sources typed A, B, A, asked for A, give a two-element list. The
        // list is new, but its elements are the same objects held in sampleSources.
        List<SampleSource> sampleSourceList = new ArrayList<SampleSource>();
        for (SampleSource source : sampleSources) {
            if (source.getType().equals(sampleSourceType)) {
                sampleSourceList.add(source);
            }
        }
        return sampleSourceList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSampleSources(List<SampleSource> sampleSources) {
        // Null is refused so that getSampleSources(SampleSourceType) can iterate the field without
        // a null check of its own.
        if (sampleSources == null) {
            throw new IllegalArgumentException();
        }

        this.sampleSources = sampleSources;
    }

    /**
     * Checks if this citation has a cross-reference
     *
     * @return true is citation has xrefs, false otherwise
     */
    @Override
    public boolean hasCitationXrefs() {
        // True when at least one of the four identifiers is present, as decided by the
        // CitationXrefs has methods. citationXrefs is dereferenced directly, which relies on both
        // constructors setting it and on setCitationsXrefs refusing null.
        return citationXrefs.hasDOI() || citationXrefs.hasAgricolaId() || citationXrefs.hasMedlineId() || citationXrefs.hasPubmedId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CitationXrefs getCitationXrefs() {
        return citationXrefs;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCitationsXrefs(CitationXrefs citationsXrefs) {
        if (citationsXrefs == null) {
            throw new IllegalArgumentException();
        }
        this.citationXrefs = citationsXrefs;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<CitationSummary> getCitationSummary() {
        // Returns the live list, so the single-summary setter and outside callers edit the same
        // object.
        return citationSummaries;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCitationSummary(List<CitationSummary> citationSummaryList) {
        if (citationSummaryList == null) {
            throw new IllegalArgumentException();
        }
        // Replaces the whole list with the caller's list, unlike the overload below, which
        // appends.
        this.citationSummaries = citationSummaryList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCitationSummary(CitationSummary citationSummary) {
        if (citationSummary == null) {
            throw new IllegalArgumentException();
        }
        // Despite the set prefix, this appends one summary to the current list, so two calls add
        // two entries. After setCitationSummary(List), it adds to the caller's stored list.
        this.citationSummaries.add(citationSummary);
    }

    /**
     * {@inheritDoc}
     *
     * @return List of AuthoringGroups
     */
    @Override
    public List<AuthoringGroup> getAuthoringGroup() {
        return authoringGroup;
    }

    /**
     * {@inheritDoc}
     *
     * @param authorGroupList list of AuthoringGroups
     */
    @Override
    public void setAuthoringGroup(List<AuthoringGroup> authorGroupList) {
        // Stored as given, with no null check, as are authors, title and publication date below.
        this.authoringGroup = authorGroupList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Author> getAuthors() {
        return authors;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAuthors(List<Author> authorList) {
        this.authors = authorList;
    }

    /**
     * Get the CitationType for this citation
     *
     * @return CitationType
     */
    @Override
    public abstract CitationTypeEnum getCitationType();

    /**
     * {@inheritDoc}
     */
    @Override
    public Title getTitle() {
        return title;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTitle(Title title) {
        // Accepts null, which hasTitle checks before reading the value.
        this.title = title;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTitle(String title) {
        // Wraps the string in a Title through the factory and routes it through setTitle(Title),
        // so both overloads store the same way.
        setTitle(DefaultCitationNewFactory.getInstance().buildTitle(title));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasTitle() {
        // The title counts as absent when it is null or when its value is exactly the string "-.";
        // every other value counts as present.
        if (this.title == null) {
            return false;
        }
        if (this.title.getValue().equals("-.")) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PublicationDate getPublicationDate() {
        return publicationDate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPublicationDate(PublicationDate publicationDate) {
        this.publicationDate = publicationDate;
    }

    /**
     * Checks "equality" between two CitationImpl implementations
     *
     * @param o In question
     * @return True if two objects are equal, false otherwise
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison means a citation only equals an instance of the same concrete
        // class; BookImpl calls this method and then compares its own fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CitationImpl citation = (CitationImpl) o;

        // Lists compare element by element in order, so the same authors, groups or sources in
        // another order make two citations unequal.
        if (authoringGroup != null ? !authoringGroup.equals(citation.authoringGroup) : citation.authoringGroup != null) {
            return false;
        }
        if (authors != null ? !authors.equals(citation.authors) : citation.authors != null) {
            return false;
        }
        if (citationSummaries != null ? !citationSummaries.equals(citation.citationSummaries) : citation.citationSummaries != null) {
            return false;
        }
        // Enum constants are singletons, so a reference comparison is enough for the type.
        if (citationType != citation.citationType) {
            return false;
        }
        if (citationXrefs != null ? !citationXrefs.equals(citation.citationXrefs) : citation.citationXrefs != null) {
            return false;
        }
        if (evidenceIds != null ? !evidenceIds.equals(citation.evidenceIds) : citation.evidenceIds != null) {
            return false;
        }
        if (publicationDate != null ? !publicationDate.equals(citation.publicationDate) : citation.publicationDate != null) {
            return false;
        }
        if (sampleSources != null ? !sampleSources.equals(citation.sampleSources) : citation.sampleSources != null) {
            return false;
        }
        if (title != null ? !title.equals(citation.title) : citation.title != null) {
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Combines the nine fields in a fixed order as 31 * result + field hash, with 0 for null,
        // using the same fields as equals so that equal citations hash alike. For example, a type
        // hash of 5 and an evidence hash of 1 give 31 * 5 + 1 = 156 after the second step.
        int result = citationType != null ? citationType.hashCode() : 0;
        result = 31 * result + (evidenceIds != null ? evidenceIds.hashCode() : 0);
        result = 31 * result + (citationSummaries != null ? citationSummaries.hashCode() : 0);
        result = 31 * result + (authors != null ? authors.hashCode() : 0);
        result = 31 * result + (authoringGroup != null ? authoringGroup.hashCode() : 0);
        result = 31 * result + (sampleSources != null ? sampleSources.hashCode() : 0);
        result = 31 * result + (citationXrefs != null ? citationXrefs.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (publicationDate != null ? publicationDate.hashCode() : 0);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // The printed prefix is the literal CitationImpl even for a subclass instance; BookImpl's
        // own toString does not call this method.
        final StringBuilder sb = new StringBuilder("CitationImpl{");
        sb.append("citationType=").append(citationType);
        sb.append(", evidenceIds=").append(evidenceIds);
        sb.append(", citationSummaries=").append(citationSummaries);
        sb.append(", authors=").append(authors);
        sb.append(", authoringGroup=").append(authoringGroup);
        sb.append(", sampleSources=").append(sampleSources);
        sb.append(", citationXrefs=").append(citationXrefs);
        sb.append(", title=").append(title);
        sb.append(", publicationDate=").append(publicationDate);
        sb.append('}');
        return sb.toString();
    }
}
