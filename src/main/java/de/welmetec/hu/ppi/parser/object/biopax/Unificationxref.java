package de.welmetec.hu.ppi.parser.object.biopax;

/**
 * Same fields as Xref, told apart only by its hash id.
 */
public class Unificationxref extends Xref {

  /** Returns a hash id for this member type.
   * @return hash id
   */
  @Override
  public int getHashId() {
    return BiopaxClass.UNIFICATION_XREF.ordinal();
  }
}
