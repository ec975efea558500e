// Stand-in for UniProt's remote Java API (no registry serves it): the entry point to its services.
package uk.ac.ebi.kraken.uuw.services.remoting;

public enum UniProtJAPI {
	factory;

	public EntryRetrievalService getEntryRetrievalService() {
		return FlatFileEntry::fetch;
	}
}
