// Stand-in for UniProt's remote Java API (no registry serves it): the entry look-up service.
package uk.ac.ebi.kraken.uuw.services.remoting;

import uk.ac.ebi.kraken.interfaces.uniprot.UniProtEntry;

public interface EntryRetrievalService {
	/** The entry of the accession (any case), or null when UniProt does not know it. */
	UniProtEntry getUniProtEntry(String accession);
}
