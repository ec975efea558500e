package de.welmetec.hu.ppi.parser.object.kgml;

/**
 * A KGML relation subtype, e.g. name "compound" with an entry id as value.
 */
public class Subtype {
    /**
     * Both stay null until set; what the value holds depends on the name.
     */
    private String name = null;
    private String value = null;

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getValue() {
	return value;
    }

    public void setValue(String value) {
	this.value = value;
    }

}
