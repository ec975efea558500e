// Stand-in for UniProt's remote Java API (no registry serves it): a field of a protein name (DE line).
package uk.ac.ebi.kraken.interfaces.uniprot.description;

public interface Field {
	FieldType getType();

	String getValue();
}
