// Stand-in for UniProt's remote Java API (no registry serves it): the text values of citations and evidences.
package uk.ac.ebi.kraken.model.factories;

import uk.ac.ebi.kraken.interfaces.common.Value;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.SequenceSampleSource;
import uk.ac.ebi.kraken.interfaces.uniprot.citations.SequencingExperiment;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.AgricolaId;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.AuthoringGroup;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.BookName;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.CitationSummary;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.City;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.DOI;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Editor;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.MedlineId;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Page;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.PubMedId;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.PublicationDate;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Publisher;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Title;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Volume;
import uk.ac.ebi.kraken.interfaces.uniprot.evidences.EvidenceId;

/** An immutable text value, equal to any other with the same text; "" when empty. */
public record DefaultValue(String value) implements Value, uk.ac.ebi.kraken.interfaces.uniprot.citations.Author,
		SequenceSampleSource, SequencingExperiment, uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Author,
		AuthoringGroup, CitationSummary, PublicationDate, Title, BookName, City, Editor, Page, Publisher, Volume,
		AgricolaId, DOI, MedlineId, PubMedId, EvidenceId {

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
