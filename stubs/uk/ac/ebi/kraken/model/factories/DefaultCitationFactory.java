// Stand-in for UniProt's remote Java API (no registry serves it): copies citations of the old model into the project's implementations.
package uk.ac.ebi.kraken.model.factories;

import uk.ac.ebi.kraken.interfaces.uniprot.citations.Book;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.ElectronicArticle;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.JournalArticle;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.Patent;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.Submission;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.Thesis;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.UnpublishedObservations;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.UnpublishedResults;
import uk.ac.ebi.kraken.model.uniprot.citations.BookImpl;
import uk.ac.ebi.kraken.model.uniprot.citations.ElectronicArticleImpl;
import uk.ac.ebi.kraken.model.uniprot.citations.JournalArticleImpl;
import uk.ac.ebi.kraken.model.uniprot.citations.PatentImpl;
import uk.ac.ebi.kraken.model.uniprot.citations.SubmissionImpl;
import uk.ac.ebi.kraken.model.uniprot.citations.ThesisImpl;
import uk.ac.ebi.kraken.model.uniprot.citations.UnpublishedObservationsImpl;
import uk.ac.ebi.kraken.model.uniprot.citations.UnpublishedResultsImpl;

public class DefaultCitationFactory {
	private static final DefaultCitationFactory INSTANCE = new DefaultCitationFactory();

	public static DefaultCitationFactory getInstance() {
		return INSTANCE;
	}

	public Book buildBook(Book book) {
		return new BookImpl(book);
	}

	public ElectronicArticle buildElectronicArticle(ElectronicArticle article) {
		return new ElectronicArticleImpl(article);
	}

	public JournalArticle buildJournalArticle(JournalArticle article) {
		return new JournalArticleImpl(article);
	}

	public Patent buildPatent(Patent patent) {
		return new PatentImpl(patent);
	}

	public Submission buildSubmission(Submission submission) {
		return new SubmissionImpl(submission);
	}

	public Thesis buildThesis(Thesis thesis) {
		return new ThesisImpl(thesis);
	}

	public UnpublishedObservations buildUnpublishedObservations(UnpublishedObservations observations) {
		return new UnpublishedObservationsImpl(observations);
	}

	public UnpublishedResults buildUnpublishedResults(UnpublishedResults results) {
		return new UnpublishedResultsImpl(results);
	}
}
