// Stand-in for UniProt's remote Java API (no registry serves it): the kind of a citation (old model).
package uk.ac.ebi.kraken.interfaces.uniprot.citations;

public enum CitationTypeEnum {
	BOOK("book"), ELECTRONIC_ARTICLE("electronic article"), JOURNAL_ARTICLE("journal article"), PATENT("patent"),
	SUBMISSION("submission"), THESIS("thesis"), UNPUBLISHED_OBSERVATIONS("unpublished observations"),
	UNPUBLISHED_RESULTS("unpublished results"), UNPUBLISHED_JOURNAL_ARTICLE("unpublished journal article");

	private final String value;

	CitationTypeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
