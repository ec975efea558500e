/*
 * Mutable holder for one UniProt entry: a primary id, a list of secondary ids, the sequence and
 * the protein name. The constructor sets only the primary id, and the other values stay null until
 * their setters are called.
 */
package de.welmetec.hu.ppi.prototype;

import java.util.ArrayList;
import java.util.List;

public class UniprotEntry {

    private String primaryId;
    /**
     * getSecondaryIds returns this list itself, so callers fill it in place.
     */
    private List<String> secondaryIds = new ArrayList<>();
    private String sequence;
    private String proteinName;

    public List<String> getSecondaryIds() {
        return secondaryIds;
    }

    public String getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public UniprotEntry(String id) {
        primaryId = id;
    }

    /**
     * Only the secondary ids are emptied; the primary id, sequence and protein name keep their
     * values until they are set again.
     */
    public void recycle() {
        secondaryIds.clear();
    }

    public String getProteinName() {
        return proteinName;
    }

    public void setProteinName(String proteinName) {
        this.proteinName = proteinName;
    }
    
}
