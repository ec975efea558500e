package de.welmetec.hu.ppi.parser.object;

/**
 * A reference of a vertex into another database. Two references are equal when db and id are.
 */
public class ExternalRef {

	private String db;
	private String id;

	public ExternalRef() {
	}

	public ExternalRef(String db, String id) {
		this.db = db;
		this.id = id;
	}

	public String getDb() {
		return db;
	}

	public void setDb(String db) {
		this.db = db;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ExternalRef))
			return false;
		ExternalRef other = (ExternalRef) o;
		// Objects.equals lets either field be null, so two references with both fields null are
		// equal.
		return java.util.Objects.equals(db, other.db) && java.util.Objects.equals(id, other.id);
	}

	@Override
	public int hashCode() {
		// Hashes the same fields as equals. Changing db or id while the reference sits in a hash
		// set or map makes it unfindable there.
		return java.util.Objects.hash(db, id);
	}

}
