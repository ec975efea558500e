/*
 * Serializable record of one protein: identifiers, sequence, location and string-array
 * annotations. Both constructors set every field to an empty string or empty array. Most setters
 * ignore null, so getters return non-null values unless the two-argument constructor, setOrganism,
 * setInterproIds, setReactomeIds or setKeggIds receives null. InteractionNetwork indexes proteins
 * by get_primary_id, so the primary id must be set before a protein is handed to it.
 */
package common;

import java.io.Serializable;
import java.util.Vector;

public class Protein implements Serializable {

    private static final long serialVersionUID = -8252180734826540672L;

    private String name;
    private String shortName;
    private String primary_id;

    private String sequence;
    private String ec_number;
    private String organism;
    private String org_specific_id;
    private String gene_id;
    private String chromosome;
    private String band;

    /**
     * Getters return these arrays themselves, so changes a caller makes to a returned array show
     * in this protein.
     */
    private String[] interproIds;
    private String[] mol_fun;
    private String[] bio_pro;
    private String[] cell_comp;
    private String[] pathway_ids;
    private String[] omimPhenotypes;
    private String[] reactomeIds;
    private String[] keggIds;

    public String[] getKeggIds() {
        return keggIds;
    }

    public void setKeggIds(String[] keggIds) {
        this.keggIds = keggIds;
    }

    public String getOrganism() {
        return organism;
    }

    public void setOrganism(String organism) {
        this.organism = organism;
    }

    public String[] getReactomeIds() {
        return reactomeIds;
    }

    public void setReactomeIds(String[] reactomeIds) {
        this.reactomeIds = reactomeIds;
    }

    public Protein() {
        this.name = "";
        this.shortName = "";
        this.primary_id = "";
        this.sequence = "";
        this.ec_number = "";
        this.organism = "";
        this.org_specific_id = "";
        this.gene_id = "";
        this.chromosome = "";
        this.band = "";
        this.interproIds = new String[]{};
        this.mol_fun = new String[]{};
        this.bio_pro = new String[]{};
        this.cell_comp = new String[]{};
        this.pathway_ids = new String[]{};
        this.omimPhenotypes = new String[]{};
        this.reactomeIds = new String[0];
        this.keggIds = new String[0];
    }

    public String getShortName() {
        return this.shortName;
    }

    /**
     * Assigns both values directly, unlike the null-checking setters, so a null argument is stored
     * as null.
     */
    public Protein(String primary_id, String organism) {
        this();
        this.primary_id = primary_id;
        this.organism = organism;
    }

    public void setPrimaryUniprotId(String primary_id) {
        if (primary_id != null) {
            this.primary_id = primary_id;
        }
    }

    public void setSequence(String sequence) {
        if (sequence != null) {
            this.sequence = sequence;
        }
    }

    public void setEcNumber(String ec_number) {
        if (ec_number != null) {
            this.ec_number = ec_number;
        }
    }

    public void setName(String name) {
        if (name != null) {
            // Each apostrophe gains a backslash before it: "5'-nucleotidase" becomes
            // "5\'-nucleotidase". Escaping runs before the length check, so added backslashes
            // count toward the limit.
            name = name.replaceAll("'", "\\\\'");
            // A 100-character name is kept whole, but a 150-character one is cut to its first 99
            // characters.
            if (name.length() > 100) {
                name = name.substring(0, 99);
            }
            this.name = name;
        }
    }

    public void setGeneId(String gene_id) {
        if (gene_id != null) {
            this.gene_id = gene_id;
        }
    }

    public void set_pathway_ids(String[] pathway_ids) {
        if (pathway_ids != null) {
            this.pathway_ids = pathway_ids;
        }
    }

    /**
     * A null argument leaves that subontology unchanged, so one list can be replaced on its own.
     */
    public void set_annotation(String[] mf, String[] bp, String[] cc) {
        if (mf != null) {
            this.mol_fun = mf;
        }
        if (bp != null) {
            this.bio_pro = bp;
        }
        if (cc != null) {
            this.cell_comp = cc;
        }
    }

    public void set_go(Vector<String> mol_fun, Vector<String> bio_pro,
                       Vector<String> cell_comp) {
        // vector_to_list does not check for null, so a null vector throws before set_annotation's
        // own null checks run.
        set_annotation(vector_to_list(mol_fun), vector_to_list(bio_pro),
                vector_to_list(cell_comp));
    }

    public void set_chromosome(String chromosome) {
        if (chromosome != null) {
            this.chromosome = chromosome;
        }
    }

    public void set_band(String band) {
        if (band != null) {
            this.band = band;
        }
    }

    /**
     * Prints the entries separated by spaces on one line. A null list prints a message instead.
     */
    public final void print_list(String[] list) {
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                System.out.print(list[i] + " ");
            }
        } else {
            System.out.println("liste leer");
        }
        System.out.println();
    }

    public void setOrgSpecificId(String org_specific_id) {
        if (org_specific_id != null) {
            this.org_specific_id = org_specific_id;
        }
    }

    public void setOmimPhenotypes(String[] omimPhenotypes) {
        if (omimPhenotypes != null) {
            this.omimPhenotypes = omimPhenotypes;
        }
    }

    public String get_primary_id() {
        return this.primary_id;
    }

    public String get_sequence() {
        return this.sequence;
    }

    public String get_ec_number() {
        return this.ec_number;
    }

    public String[] get_pathway_ids() {
        return this.pathway_ids;
    }

    /**
     * Each id is followed by ":", so ["IPR1","IPR2"] gives "IPR1:IPR2:". An empty array gives "".
     */
    public String get_interpro_toString() {
        String out = "";
        if (interproIds != null) {
            for (int i = 0; i < interproIds.length; i++) {
                out = out.concat(interproIds[i] + ":");
            }
        }
        return out;
    }

    public String[] getInterproIds() {
        return interproIds;
    }

    public void setInterproIds(String[] interproIds) {
        this.interproIds = interproIds;
    }

    public String[] get_mol_fun() {
        return this.mol_fun;
    }

    public String[] get_bio_pro() {
        return this.bio_pro;
    }

    public String[] get_cell_comp() {
        return this.cell_comp;
    }

    public String get_name() {
        return this.name;
    }

    public String get_organism() {
        return this.organism;
    }

    public String get_org_specific_id() {
        return this.org_specific_id;
    }

    public String get_gene_id() {
        return this.gene_id;
    }

    public String[] getOmimPhenotypes() {
        return omimPhenotypes;
    }

    public String get_chromosome() {
        return this.chromosome;
    }

    public String get_band() {
        return this.band;
    }

    /**
     * The last eight slots are filled with array lengths, not contents, so toString shows how many
     * ids each list holds.
     */
    public static final String outputFormat = "Name:\t%s\nShort name:\t%s\nUniprotId:\t%s\nSequence:\t%s\nEc-Number:\t%s\nOrganism:\t%s\nOrg Specific ID:\t%s\nGene ID:\t%s\nChromosme:\t%s\nBand:\t%s\nInterproIds:\t%s\nGO function:\t%s\nGO process:\t%s\nGo component:\t%s\nKegg pathways:\t%s\nOmim Phenotypes:\t%s\nReactome IDs:\t%s\nKegg IDs:\t%s";
    @Override
    public String toString() {
        // Reads every array's length, so it throws if setInterproIds, setReactomeIds or setKeggIds
        // was given null.
        return String.format(
                outputFormat, name, shortName, primary_id,
                sequence, ec_number, organism, org_specific_id, gene_id,
                chromosome, band, interproIds.length, mol_fun.length, bio_pro.length,
                cell_comp.length, pathway_ids.length, omimPhenotypes.length, reactomeIds.length,keggIds.length
        );
    }

    /**
     * Only the upper-case letters 'F', 'P' and 'C' match. Any other character prints a message and
     * returns null, so callers must check for null.
     */
    public String[] get_annotation(char ontology) {
        if (ontology == 'F') {
            return mol_fun;
        }
        if (ontology == 'P') {
            return bio_pro;
        }
        if (ontology == 'C') {
            return cell_comp;
        }
        System.out.println("### subontology not exisiting");
        return null;
    }

    public final String[] vector_to_list(Vector<String> vec) {
        String[] list = new String[vec.size()];
        for (int i = 0; i < vec.size(); i++) {
            list[i] = vec.elementAt(i);
        }
        return list;
    }

    public void setShortName(String shortName) {
        if (shortName != null) {
            this.shortName = shortName;
        }
    }

}
