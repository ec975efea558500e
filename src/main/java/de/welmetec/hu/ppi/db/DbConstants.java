package de.welmetec.hu.ppi.db;

/**
 * Shared database constant names.
 */
public interface DbConstants {
    /** DB source for SwissProt protein information. */
    public static final String DB_SOURCE_UNIPROT = "uniprot";
}
