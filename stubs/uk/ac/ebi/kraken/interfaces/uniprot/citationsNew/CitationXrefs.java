// Stand-in for UniProt's remote Java API (no registry serves it): the ids of a citation (RX line).
package uk.ac.ebi.kraken.interfaces.uniprot.citationsNew;

public interface CitationXrefs {
	PubMedId getPubmedId();

	MedlineId getMedlineId();

	DOI getDOI();

	AgricolaId getAgricolaId();

	void setPubMedId(PubMedId id);

	void setPubMedId(String id);

	void setMedlineId(MedlineId id);

	void setMedlineId(String id);

	void setDOI(DOI id);

	void setDOI(String id);

	void setAgricolaId(AgricolaId id);

	void setAgricolaId(String id);

	boolean hasPubmedId();

	boolean hasMedlineId();

	boolean hasDOI();

	boolean hasAgricolaId();
}
