// Stand-in for UniProt's remote Java API (no registry serves it): builds evidence values.
package uk.ac.ebi.kraken.model.factories;

import uk.ac.ebi.kraken.interfaces.uniprot.evidences.EvidenceId;

public class DefaultEvidenceFactory {
	private static final DefaultEvidenceFactory INSTANCE = new DefaultEvidenceFactory();

	public static DefaultEvidenceFactory getInstance() {
		return INSTANCE;
	}

	public EvidenceId buildEvidenceId(String value) {
		return new DefaultValue(value);
	}
}
