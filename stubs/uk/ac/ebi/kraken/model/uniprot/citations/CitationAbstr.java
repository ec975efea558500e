// Stand-in for UniProt's remote Java API (no registry serves it): the base class of the project's old-model citation classes in this package.
package uk.ac.ebi.kraken.model.uniprot.citations;

import java.util.ArrayList;
import java.util.List;

import uk.ac.ebi.kraken.interfaces.common.Value;
import uk.ac.ebi.kraken.interfaces.uniprot.Citation;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.Author;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.CitationTypeEnum;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.SequenceSampleSource;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.SequencingExperiment;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.SubmissionDatabase;
import uk.ac.ebi.kraken.model.factories.DefaultValue;

/** The fields of a citation; empty values and lists when new, copied from another CitationAbstr. */
public abstract class CitationAbstr implements Citation {
	private static final Value EMPTY = new DefaultValue("");

	private Value authoringGroup = EMPTY, doi = EMPTY, firstPage = EMPTY, journalName = EMPTY, lastPage = EMPTY,
			pubMedId = EMPTY, title = EMPTY, volume = EMPTY, medlineId = EMPTY, publicationDate = EMPTY,
			country = EMPTY, institute = EMPTY;
	private SubmissionDatabase submittedToDatabase;
	private List<Author> authors = new ArrayList<>();
	private List<SequenceSampleSource> sequenceSampleSources = new ArrayList<>();
	private List<SequencingExperiment> sequencingExperiments = new ArrayList<>();

	protected CitationAbstr() {
	}

	protected CitationAbstr(Citation citation) {
		if (citation instanceof CitationAbstr) {
			CitationAbstr c = (CitationAbstr) citation;
			authoringGroup = c.authoringGroup;
			doi = c.doi;
			firstPage = c.firstPage;
			journalName = c.journalName;
			lastPage = c.lastPage;
			pubMedId = c.pubMedId;
			title = c.title;
			volume = c.volume;
			medlineId = c.medlineId;
			publicationDate = c.publicationDate;
			country = c.country;
			institute = c.institute;
			submittedToDatabase = c.submittedToDatabase;
			authors = new ArrayList<>(c.authors);
			sequenceSampleSources = new ArrayList<>(c.sequenceSampleSources);
			sequencingExperiments = new ArrayList<>(c.sequencingExperiments);
		}
	}

	public abstract CitationTypeEnum getCitationType();

	public Value getAuthoringGroup() { return authoringGroup; }
	public Value getDOI() { return doi; }
	public Value getFirstPage() { return firstPage; }
	public Value getJournalName() { return journalName; }
	public Value getLastPage() { return lastPage; }
	public Value getPubMedId() { return pubMedId; }
	public Value getTitle() { return title; }
	public Value getVolume() { return volume; }
	public Value getMedlineId() { return medlineId; }
	public Value getPublicationDate() { return publicationDate; }
	public Value getCountry() { return country; }
	public Value getInstitute() { return institute; }
	public SubmissionDatabase getSubmittedToDatabase() { return submittedToDatabase; }
	public List<Author> getAuthors() { return authors; }
	public List<SequenceSampleSource> getSequenceSampleSources() { return sequenceSampleSources; }
	public List<SequencingExperiment> getSequencingExperiments() { return sequencingExperiments; }
}
