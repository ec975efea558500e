package de.welmetec.hu.ppi.parser.object.biopax;

/**
 * Cross reference with database, database version, id and id version; each add appends, so one
 * Xref can hold several values per field.
 */
public class Xref extends Externalreferenceutilityclass {


  private Attribute db = new Attribute();
  private Attribute dbVersion = new Attribute();
  private Attribute id = new Attribute();
  private Attribute idVersion = new Attribute();

  @Override
  public int getHashId() {
    // Overridden by subclasses such as Unificationxref, which return their own ordinal.
    return BiopaxClass.XREF.ordinal();
  }

    /**
     * @return return db
     */
    public Attribute getDb() {
        return this.db;
    }

    /** Adds Db element to conatainer. 
     * @param db The db to set.
     */
    public void addDb(final String db) {
        this.db.add(db);
    }

    /**
     * @return return dbVersion
     */
    public Attribute getDbVersion() {
        return this.dbVersion;
    }

    /** Adds DbVersion element to conatainer. 
     * @param dbVersion The dbVersion to set.
     */
    public void addDbVersion(final String dbVersion) {
        this.dbVersion.add(dbVersion);
    }

    /**
     * @return return id
     */
    public Attribute getId() {
        return this.id;
    }

   /** Adds Id element to conatainer. 
     * @param id The id to set.
     */
    public void addId(final String id) {
        this.id.add(id);
    }

    /**
     * @return return idVersion
     */
    public Attribute getIdVersion() {
        return this.idVersion;
    }

  /** Adds IdVersion element to conatainer.
     * @param idVersion The idVersion to set.
     */
    public void addIdVersion(final String idVersion) {
    this.idVersion.add(idVersion);
  }
}
