// Stand-in for UniProt's remote Java API (no registry serves it): a UniProtKB entry.
package uk.ac.ebi.kraken.interfaces.uniprot;

import java.util.List;

import uk.ac.ebi.kraken.interfaces.common.Value;
import uk.ac.ebi.kraken.interfaces.uniprot.dbx.go.Go;

public interface UniProtEntry {
	UniProtEntryType getType();

	Value getPrimaryUniProtAccession();

	List<SecondaryUniProtAccession> getSecondaryUniProtAccessions();

	ProteinDescription getProteinDescription();

	List<Gene> getGenes();

	List<NcbiTaxonomyId> getNcbiTaxonomyIds();

	/** The cross-references to one database, each of the dbx type of that database. */
	<T extends DatabaseCrossReference> List<T> getDatabaseCrossReferences(DatabaseType type);

	List<Go> getGoTerms();

	Value getSequence();
}
