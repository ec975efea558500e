// Stand-in for UniProt's remote Java API (no registry serves it): builds (and copies) the parts of new-model citations.
package uk.ac.ebi.kraken.model.factories;

import uk.ac.ebi.kraken.interfaces.common.Value;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.AgricolaId;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Author;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.AuthoringGroup;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.BookName;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.CitationSummary;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.CitationXrefs;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.City;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.DOI;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Editor;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.MedlineId;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Page;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.PubMedId;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.PublicationDate;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Publisher;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.SampleSource;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.SampleSourceType;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Title;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Volume;
import uk.ac.ebi.kraken.model.uniprot.citationsNew.CitationXrefsImpl;

/** Values start empty (""); a copy of a value has the same text. */
public class DefaultCitationNewFactory {
	private static final DefaultCitationNewFactory INSTANCE = new DefaultCitationNewFactory();
	/**
	 * Every no-argument build returns this one shared empty value instead of a new object, so two
	 * empty titles are the same instance; the stub's Value has no setter that could change it.
	 */
	private static final DefaultValue EMPTY = new DefaultValue("");

	public static DefaultCitationNewFactory getInstance() {
		return INSTANCE;
	}

	private static DefaultValue copy(Value value) {
		return value == null ? null : new DefaultValue(value.getValue());
	}

	public CitationXrefs buildCitationXrefs() { return new CitationXrefsImpl(); }
	public CitationXrefs buildCitationXrefs(CitationXrefs xrefs) { return new CitationXrefsImpl(xrefs); }
	public Title buildTitle() { return EMPTY; }
	public Title buildTitle(Title title) { return copy(title); }
	public Title buildTitle(String title) { return new DefaultValue(title); }
	public PublicationDate buildPublicationDate() { return EMPTY; }
	public PublicationDate buildPublicationDate(PublicationDate date) { return copy(date); }
	public CitationSummary buildCitationSummary(CitationSummary summary) { return copy(summary); }
	public Author buildAuthor(Author author) { return copy(author); }
	public AuthoringGroup buildAuthoringGroup(AuthoringGroup group) { return copy(group); }
	public City buildCity() { return EMPTY; }
	public City buildCity(City city) { return copy(city); }
	public BookName buildBookName() { return EMPTY; }
	public BookName buildBookName(BookName name) { return copy(name); }
	public Editor buildEditor(String editor) { return new DefaultValue(editor); }
	public Page buildPage() { return EMPTY; }
	public Page buildPage(Page page) { return copy(page); }
	public Publisher buildPublisher() { return EMPTY; }
	public Publisher buildPublisher(Publisher publisher) { return copy(publisher); }
	public Volume buildVolume() { return EMPTY; }
	public Volume buildVolume(Volume volume) { return copy(volume); }
	public PubMedId buildPubMedId() { return EMPTY; }
	public PubMedId buildPubMedId(PubMedId id) { return copy(id); }
	public PubMedId buildPubMedId(String id) { return new DefaultValue(id); }
	public MedlineId buildMedlineId() { return EMPTY; }
	public MedlineId buildMedlineId(MedlineId id) { return copy(id); }
	public MedlineId buildMedlineId(String id) { return new DefaultValue(id); }
	public DOI buildDOI() { return EMPTY; }
	public DOI buildDOI(DOI id) { return copy(id); }
	public DOI buildDOI(String id) { return new DefaultValue(id); }
	public AgricolaId buildAgricolaId() { return EMPTY; }
	public AgricolaId buildAgricolaId(AgricolaId id) { return copy(id); }
	public AgricolaId buildAgricolaId(String id) { return new DefaultValue(id); }

	public SampleSource buildSampleSource(SampleSource source) {
		return new Source(source.getType(), source.getValue());
	}

	private record Source(SampleSourceType type, String value) implements SampleSource {
		public SampleSourceType getType() {
			return type;
		}

		public String getValue() {
			return value;
		}
	}
}
