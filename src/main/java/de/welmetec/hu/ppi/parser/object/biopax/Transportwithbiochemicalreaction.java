package de.welmetec.hu.ppi.parser.object.biopax;

/**
 * Same fields as Biochemicalreaction, told apart only by its hash id.
 */
public class Transportwithbiochemicalreaction extends Biochemicalreaction {

  /** Returns a hash id for this member type.
   * @return hash id
   */
  @Override
  public int getHashId() {
    return BiopaxClass.TRANSPORT_WITH_BIOCHEMICAL_REACTION.ordinal();
  }
}
