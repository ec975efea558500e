// Stand-in for UniProt's remote Java API (no registry serves it): a value of an entry.
package uk.ac.ebi.kraken.interfaces.common;

public interface Value {
	String getValue();
}
