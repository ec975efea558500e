// Stand-in for UniProt's remote Java API (no registry serves it): hands out the citation factory.
package uk.ac.ebi.kraken.model.factories;

public class DefaultUniProtFactory {
	public static DefaultCitationNewFactory getNewCitationFactory() {
		return DefaultCitationNewFactory.getInstance();
	}
}
