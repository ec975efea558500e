/*
 * Models a thesis citation whose state is held in the base class, with equals and hashCode over
 * nine getter results: authoring group, authors, citation type, country, institute, publication
 * date, sample sources, sequencing experiments and title. Both methods cover the same nine, so
 * theses that compare equal share a hash code.
 */
package uk.ac.ebi.kraken.model.uniprot.citations;

import uk.ac.ebi.kraken.interfaces.uniprot.Citation;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.CitationTypeEnum;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.Thesis;

/**
 * {@link Thesis} implementation.
 *
 * @see CitationAbstr
 */
@Deprecated
public class ThesisImpl extends CitationAbstr implements Thesis, Citation {


	/**
	 * Plain empty object creator.
	 */
	public ThesisImpl() {
	}

    /**
	 * Helper constructor for API calls.
	 */
	public ThesisImpl(Thesis thesisObject) {
		// Leaves copying to the base constructor; this class adds no fields.
		super(thesisObject);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CitationTypeEnum getCitationType() {
		return CitationTypeEnum.THESIS;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Requires the exact same runtime class, so a subclass instance is never equal to a
		// ThesisImpl.
		if (o == null || getClass() != o.getClass()) return false;

		ThesisImpl thesis = (ThesisImpl) o;

		if (getAuthoringGroup() != null ? !getAuthoringGroup().equals(thesis.getAuthoringGroup()) : thesis.getAuthoringGroup() != null)
			return false;
		if (getAuthors() != null ? !getAuthors().equals(thesis.getAuthors()) : thesis.getAuthors() != null) return false;
		if (getCitationType() != thesis.getCitationType()) return false;
		// Country and institute follow the same rule as every other field: they match when both
		// are null or when equals holds.
		if (getCountry() != null ? !getCountry().equals(thesis.getCountry()) : thesis.getCountry() != null) return false;
		if (getInstitute() != null ? !getInstitute().equals(thesis.getInstitute()) : thesis.getInstitute() != null) return false;
		if (getPublicationDate() != null ? !getPublicationDate().equals(thesis.getPublicationDate()) : thesis.getPublicationDate() != null)
			return false;
		if (getSequenceSampleSources() != null ? !getSequenceSampleSources().equals(thesis.getSequenceSampleSources()) : thesis.getSequenceSampleSources() != null)
			return false;
		if (getSequencingExperiments() != null ? !getSequencingExperiments().equals(thesis.getSequencingExperiments()) : thesis.getSequencingExperiments() != null)
			return false;
		if (getTitle() != null ? !getTitle().equals(thesis.getTitle()) : thesis.getTitle() != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Starts from the institute hash and applies result = 29 * result + hash eight more times,
		// with 0 for null. With only institute (hash i) and type (hash c) set, that gives i * 29^8
		// + c, wrapping on int overflow.
		int result = getInstitute() != null ? getInstitute().hashCode() : 0;
		result = 29 * result + (getCountry() != null ? getCountry().hashCode() : 0);
		result = 29 * result + (getAuthoringGroup() != null ? getAuthoringGroup().hashCode() : 0);
		result = 29 * result + (getTitle() != null ? getTitle().hashCode() : 0);
		result = 29 * result + (getPublicationDate() != null ? getPublicationDate().hashCode() : 0);
		result = 29 * result + (getSequenceSampleSources() != null ? getSequenceSampleSources().hashCode() : 0);
		result = 29 * result + (getSequencingExperiments() != null ? getSequencingExperiments().hashCode() : 0);
		result = 29 * result + (getAuthors() != null ? getAuthors().hashCode() : 0);
		result = 29 * result + (getCitationType() != null ? getCitationType().hashCode() : 0);
		return result;
	}
}
