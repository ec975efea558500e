/*
 * Holds the four literature identifiers a citation can carry (PubMed, Medline, DOI and Agricola)
 * and reports which of them are present. Both constructors obtain each identifier through
 * DefaultUniProtFactory.getNewCitationFactory(); the copy constructor builds each one from the
 * source's matching identifier. Each String setter builds an identifier the same way and then goes
 * through the typed setter, which refuses null. An identifier counts as present only when it is
 * non-null and its value is not empty, and toString prints only the present ones, as a single RX
 * line.
 */
package uk.ac.ebi.kraken.model.uniprot.citationsNew;

import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.AgricolaId;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.CitationXrefs;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.DOI;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.MedlineId;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.PubMedId;
import uk.ac.ebi.kraken.model.factories.DefaultUniProtFactory;

/**
 * CitationXrefsImpl is an implementation of the Citation Xrefs object type present in UniProtKB.
 *
 */
public class CitationXrefsImpl implements CitationXrefs {
    private PubMedId pubMedId;
    private MedlineId medlineId;
    private DOI doi;
    private AgricolaId agricolaId;

    /**
     * Default Constructor
     */
    public CitationXrefsImpl() {
        // Each field starts with whatever the factory's no-argument builder returns; the has
        // methods below decide whether that value counts as present.
        this.pubMedId = DefaultUniProtFactory.getNewCitationFactory().buildPubMedId();
        this.medlineId = DefaultUniProtFactory.getNewCitationFactory().buildMedlineId();
        this.doi = DefaultUniProtFactory.getNewCitationFactory().buildDOI();
        this.agricolaId = DefaultUniProtFactory.getNewCitationFactory().buildAgricolaId();
    }

    /**
     * Copy Constructor
     *
     * @param copy CitationXrefs object to copy
     */
    public CitationXrefsImpl(CitationXrefs copy) {
        // The source's getters are called directly, so copy must not be null.
        this.pubMedId = DefaultUniProtFactory.getNewCitationFactory().buildPubMedId(copy.getPubmedId());
        this.medlineId = DefaultUniProtFactory.getNewCitationFactory().buildMedlineId(copy.getMedlineId());
        this.doi = DefaultUniProtFactory.getNewCitationFactory().buildDOI(copy.getDOI());
        this.agricolaId = DefaultUniProtFactory.getNewCitationFactory().buildAgricolaId(copy.getAgricolaId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PubMedId getPubmedId() {
        return pubMedId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MedlineId getMedlineId() {
        return medlineId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DOI getDOI() {
        return doi;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AgricolaId getAgricolaId() {
        return agricolaId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPubMedId(PubMedId pubMedId) {
        // Null is refused here and in the other typed setters, leaving the previous identifier in
        // place when the exception is thrown.
        if (pubMedId == null) {
            throw new IllegalArgumentException();
        }

        this.pubMedId = pubMedId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPubMedId(String id) {
        // The factory builds a PubMedId from the string and the typed setter stores it, so the
        // null rule applies to the built object; the other String setters work the same way.
        setPubMedId(DefaultUniProtFactory.getNewCitationFactory().buildPubMedId(id));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMedlineId(MedlineId medlineId) {
        if (medlineId == null) {
            throw new IllegalArgumentException();
        }
        this.medlineId = medlineId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMedlineId(String id) {
        setMedlineId(DefaultUniProtFactory.getNewCitationFactory().buildMedlineId(id));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDOI(DOI doi) {
        if (doi == null) {
            throw new IllegalArgumentException();
        }
        this.doi = doi;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDOI(String id) {
        setDOI(DefaultUniProtFactory.getNewCitationFactory().buildDOI(id));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAgricolaId(AgricolaId agricolaId) {
        if (agricolaId == null) {
            throw new IllegalArgumentException();
        }
        this.agricolaId = agricolaId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAgricolaId(String id) {
        setAgricolaId(DefaultUniProtFactory.getNewCitationFactory().buildAgricolaId(id));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasPubmedId() {
        // Present means a non-null identifier whose value is not the empty string. Medline, DOI
        // and Agricola use the same rule, and CitationImpl.hasCitationXrefs combines all four.
        if (this.pubMedId != null && !this.pubMedId.getValue().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasMedlineId() {
        if (this.medlineId != null && !this.medlineId.getValue().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasDOI() {
        if (this.doi != null && !this.doi.getValue().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasAgricolaId() {
        if (this.agricolaId != null && !this.agricolaId.getValue().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Compares all four identifiers with null-safe equals; the exact class check means an instance
     * of another CitationXrefs implementation never equals this one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CitationXrefsImpl that = (CitationXrefsImpl) o;

        if (agricolaId != null ? !agricolaId.equals(that.agricolaId) : that.agricolaId != null) {
            return false;
        }
        if (doi != null ? !doi.equals(that.doi) : that.doi != null) {
            return false;
        }
        if (medlineId != null ? !medlineId.equals(that.medlineId) : that.medlineId != null) {
            return false;
        }
        if (pubMedId != null ? !pubMedId.equals(that.pubMedId) : that.pubMedId != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the four identifiers in field order as 31 * result + hash, with 0 for null,
        // matching the fields that equals compares.
        int result = pubMedId != null ? pubMedId.hashCode() : 0;
        result = 31 * result + (medlineId != null ? medlineId.hashCode() : 0);
        result = 31 * result + (doi != null ? doi.hashCode() : 0);
        result = 31 * result + (agricolaId != null ? agricolaId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Starts with RX and three spaces, then appends each present identifier as "Name=value; "
        // in the fixed order Medline, PubMed, DOI, Agricola. The final trim drops the trailing
        // space. For example, PubMed 42 and DOI d1 give "RX   PubMed=42; DOI=d1;", and no
        // identifiers give just "RX".
        final StringBuilder sb = new StringBuilder("RX   ");

        if (hasMedlineId()) {
            sb.append(String.format("Medline=%s; ", this.medlineId.getValue()));
        }
        if (hasPubmedId()) {
            sb.append(String.format("PubMed=%s; ", this.pubMedId.getValue()));
        }
        if (hasDOI()) {
            sb.append(String.format("DOI=%s; ", this.doi.getValue()));
        }
        if (hasAgricolaId()) {
            sb.append(String.format("Agricola=%s; ", this.agricolaId.getValue()));
        }

        return sb.toString().trim();
    }
}
