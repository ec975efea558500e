package de.welmetec.hu.ppi.parser.object.biopax;

/**
 * Transport adds no fields of its own; it differs from Conversion only by its hash id.
 */
public class Transport extends Conversion {

  /**
   * Returns a hash id for this member type.
   * 
   * @return hash id
   */
  @Override
  public int getHashId() {
    return BiopaxClass.TRANSPORT.ordinal();
  }
}
