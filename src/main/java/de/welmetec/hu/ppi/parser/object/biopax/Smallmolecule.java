package de.welmetec.hu.ppi.parser.object.biopax;

/**
 * Small molecule with chemical formula, molecular weight and structure, each kept as an Attribute
 * that collects every value added.
 */
public class Smallmolecule extends PhysicalEntitySubclass {

  private Attribute chemicalFormula = new Attribute();
  /**
   * Molecular weight is stored as the text it was added with, not parsed into a number.
   */
  private Attribute molecularWeight = new Attribute();
  private Attribute structure = new Attribute();

  /** Returns a hash id for this member type.
   * @return hash id
   */
  @Override
  public int getHashId() {
    return BiopaxClass.SMALL_MOLECULE.ordinal();
  }

    /**
     * gets chemicalFormula
     * @return return chemicalFormula
     */
    public Attribute getChemicalFormula() {
        return this.chemicalFormula;
    }

    /** Adds ChemicalFormula element to conatainer. 
     * @param chemicalFormula The chemicalFormula to set.
     */
    public void addChemicalFormula(final String chemicalFormula) {
        this.chemicalFormula.add(chemicalFormula);
    }

   /**
     * gets molecularWeight
     * @return return molecularWeight
     */
    public Attribute getMolecularWeight() {
        return this.molecularWeight;
    }

    /** Adds MolecularWeight element to conatainer. 
     * @param molecularWeight The molecularWeight to set.
     */
    public void addMolecularWeight(final String molecularWeight) {
        this.molecularWeight.add(molecularWeight);
    }

    /**
     * gets structure
     * @return return structure
     */
    public Attribute getStructure() {
        return this.structure;
    }

   /** Adds Structure element to conatainer. 
     * @param structure The structure to set.
     */
    public void addStructure(final String structure) {
        this.structure.add(structure);
    }
}
