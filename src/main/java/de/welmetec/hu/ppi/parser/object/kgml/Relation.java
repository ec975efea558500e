/*
 * Holds one KGML relation as plain mutable state. The two entry ids and the type stay null until
 * they are set. Subtypes are appended in the order they are added and read back by index.
 */
package de.welmetec.hu.ppi.parser.object.kgml;

import java.util.ArrayList;
import java.util.List;

/**
 * A KGML relation between two entries (by id) with its subtypes.
 */
public class Relation {
    private String entry1 = null;
    private String entry2 = null;
    private String type = null;
    /**
     * Never null. getSubtype throws IndexOutOfBoundsException for any index outside 0 to
     * getSubtypesSize() - 1.
     */
    private List<Subtype> subtypes = new ArrayList<Subtype>();

    public String getEntry1() {
	return entry1;
    }

    public void setEntry1(String entry1) {
	this.entry1 = entry1;
    }

    public String getEntry2() {
	return entry2;
    }

    public void setEntry2(String entry2) {
	this.entry2 = entry2;
    }

    public String getType() {
	return type;
    }

    public void setType(String type) {
	this.type = type;
    }

    public void addSubtype(Subtype subtype) {
	subtypes.add(subtype);
    }

    public int getSubtypesSize() {
	return subtypes.size();
    }

    public Subtype getSubtype(int index) {
	return subtypes.get(index);
    }

}
