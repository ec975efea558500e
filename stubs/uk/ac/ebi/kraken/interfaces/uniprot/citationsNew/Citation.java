// Stand-in for UniProt's remote Java API (no registry serves it): a citation (new model).
package uk.ac.ebi.kraken.interfaces.uniprot.citationsNew;

import java.util.List;

import uk.ac.ebi.kraken.interfaces.uniprot.evidences.EvidenceId;

public interface Citation {
	List<EvidenceId> getEvidenceIds();

	void setEvidenceIds(List<EvidenceId> evidenceIds);

	List<SampleSource> getSampleSources();

	List<SampleSource> getSampleSources(SampleSourceType type);

	void setSampleSources(List<SampleSource> sampleSources);

	boolean hasCitationXrefs();

	CitationXrefs getCitationXrefs();

	void setCitationsXrefs(CitationXrefs citationXrefs);

	List<CitationSummary> getCitationSummary();

	void setCitationSummary(List<CitationSummary> citationSummaries);

	void setCitationSummary(CitationSummary citationSummary);

	List<AuthoringGroup> getAuthoringGroup();

	void setAuthoringGroup(List<AuthoringGroup> authoringGroups);

	List<Author> getAuthors();

	void setAuthors(List<Author> authors);

	CitationTypeEnum getCitationType();

	Title getTitle();

	void setTitle(Title title);

	void setTitle(String title);

	boolean hasTitle();

	PublicationDate getPublicationDate();

	void setPublicationDate(PublicationDate publicationDate);
}
