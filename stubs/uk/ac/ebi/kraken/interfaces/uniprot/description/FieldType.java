// Stand-in for UniProt's remote Java API (no registry serves it): the kind of a protein-name field (DE line).
package uk.ac.ebi.kraken.interfaces.uniprot.description;

public enum FieldType {
	FULL("Full"), SHORT("Short"), EC("EC");

	private final String value;

	FieldType(String value) {
		this.value = value;
	}

	/** The field's key in the flat file. */
	public String getValue() {
		return value;
	}
}
