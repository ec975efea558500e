/*
 * Holds one organism's protein interaction network: a protein list indexed by primary id, an
 * undirected adjacency map, and an alias table. The full constructor indexes proteins before it
 * loads interactions, because set_interactions drops any interaction whose endpoints are not
 * already in protein_hash. Calling set_interactions before set_proteins throws a
 * NullPointerException. Each edge's value is the number of colon-separated parts in that
 * interaction's source database string. exist_edge and get_num_of_db_evidence read the map, and
 * to_cytoScape writes each undirected edge once as a SIF line.
 */
package common;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class InteractionNetwork implements Serializable {

    private static final long serialVersionUID = 3758551826904324138L;

    /**
     * Keyed by primary id. If two proteins share an id, the later one replaces the earlier here,
     * but both stay in the proteins vector.
     */
    private Hashtable<String, Protein> protein_hash = null;
    /**
     * Null until iniAlias or the full constructor runs. With the no-arg constructor alone, every
     * alias method throws a NullPointerException.
     */
    private Hashtable<String, Protein> alias_names = null;
    private Vector<Protein> proteins = null;
    /**
     * Each kept interaction is stored under both endpoints, so the map is symmetric. The value
     * counts source_db parts: "intact:mint" gives 2.
     */
    private HashMap<String, HashMap<String, Integer>> interaction_map = null;

    private String organism = "";

    /**
     * Stays -1 until set_interactions runs, and toString then prints -1.
     */
    private int number_of_ppis = -1;

    /**
     * Leaves every table null. Callers must call set_proteins, then set_interactions, and iniAlias
     * before using aliases.
     */
    public InteractionNetwork() {

    }

    public InteractionNetwork(String organism, Vector<Protein> proteins, Vector<ProteinInteraction> interactions) {
        System.out.println("Interaction network for " + organism);
        set_organism(organism);
        set_proteins(proteins);
        set_interactions(interactions);
        alias_names = new Hashtable<String, Protein>();
        System.out.println("");
    }

    public void iniAlias() {
        alias_names = new Hashtable<String, Protein>();
    }

    public void set_organism(String organism) {
        this.organism = organism;
    }

    /**
     * The caller's vector itself is stored, not copied. Later additions to it show through
     * get_protein_vector but not through protein_hash, which is built only here.
     */
    public void set_proteins(Vector<Protein> proteins) {
        this.proteins = proteins;
        protein_hash = new Hashtable<String, Protein>();
        Protein p = null;
        for (int i = 0; i < proteins.size(); i++) {
            p = proteins.elementAt(i);
            protein_hash.put(p.get_primary_id(), p);
        }
        System.out.println("# proteine: " + proteins.size());

    }

    public void set_interactions(Vector<ProteinInteraction> interactions) {
        interaction_map = new HashMap<String, HashMap<String, Integer>>();
        ProteinInteraction ppi = null;
        String from_id = null;
        String to_id = null;
        HashMap<String, Integer> m = null;
        int counter = 0;
        for (int i = 0; i < interactions.size(); i++) {
            ppi = interactions.elementAt(i);
            from_id = ppi.get_from();
            to_id = ppi.get_to();
            // An interaction is skipped unless both ids are indexed proteins, so edges never point
            // at unknown ids.
            if (!protein_hash.containsKey(from_id) || !protein_hash.containsKey(to_id)) {
                continue;
            }
            // Counts every kept interaction, including repeats. A pair listed twice, even with
            // ends swapped, adds 2 here but leaves one map entry, whose value comes from the later
            // listing.
            counter++;
            // key:from value:to einseitig
            if (interaction_map.containsKey(from_id)) {
                m = interaction_map.get(from_id);
                // String.split drops trailing empty parts and gives one part for an empty string.
                // So "" counts 1, "a:" counts 1, and "a:b:c" counts 3.
                m.put(to_id, new Integer(ppi.get_source_db().split(":").length));
                interaction_map.put(from_id, m);
            } else {
                m = new HashMap<String, Integer>();
                m.put(to_id, new Integer(ppi.get_source_db().split(":").length));
                interaction_map.put(from_id, m);
            }
            // Anfang und Endpunkt der Interactio sind vertauscht -> doppelte Eintra  ge in der Map
            if (interaction_map.containsKey(to_id)) {
                m = interaction_map.get(to_id);
                m.put(from_id, new Integer(ppi.get_source_db().split(":").length));
                interaction_map.put(to_id, m);
            } else {
                m = new HashMap<String, Integer>();
                m.put(from_id, new Integer(ppi.get_source_db().split(":").length));
                interaction_map.put(to_id, m);
            }
        }
        System.out.println("# interactions: " + counter);
        set_number_of_ppis(counter);
    }

    private void set_number_of_ppis(int number_of_ppis) {
        this.number_of_ppis = number_of_ppis;
    }

    public void add_alias(String alias, Protein p) {
        alias_names.put(alias, p);
    }

    public final Protein getAliasProtein(String alias) {
        return alias_names.get(alias);
    }

    public final Hashtable<String, Protein> getAliasHash() {
        return alias_names;
    }

    public final String get_organism() {
        return this.organism;
    }

    public final Hashtable<String, Protein> get_proteins() {
        return this.protein_hash;
    }

    public final Vector<Protein> get_protein_vector() {
        return this.proteins;
    }

    // interaction_map.get(protein_id).get to protein
    public final HashMap<String, HashMap<String, Integer>> get_interaction_map() {
        return this.interaction_map;
    }

    public final Protein get_protein(String id) {
        return this.protein_hash.get(id);
    }

    public boolean containsAliasProtein(String alias) {
        return alias_names.containsKey(alias);
    }

    /**
     * Because edges are stored both ways, the from entry alone settles the answer whenever it
     * exists. The to branch is reached only when from has no neighbours at all.
     */
    public boolean exist_edge(String from, String to) {
        boolean is_edge = false;
        if (interaction_map.containsKey(from)) {
            if (interaction_map.get(from).containsKey(to)) {
                is_edge = true;
            }
        } else if (interaction_map.containsKey(to)) {
            if (interaction_map.get(to).containsKey(from)) {
                is_edge = true;
            }
        }
        return is_edge;
    }

    // returns 0 if from -> to is not existing
    public int get_num_of_db_evidence(String from, String to) {
        // Looks up the edge the same way exist_edge does. With "a:b" as the source, both (a,b) and
        // (b,a) return 2.
        int number = 0;
        if (interaction_map.containsKey(from)) {
            if (interaction_map.get(from).containsKey(to)) {
                number = interaction_map.get(from).get(to);
            }
        } else if (interaction_map.containsKey(to)) {
            if (interaction_map.get(to).containsKey(from)) {
                number = interaction_map.get(to).get(from);
            }
        }

        return number;
    }

    /**
     * Orders by indexed protein count only. 10 against 12 proteins gives -1, and equal counts give
     * 0 whatever the interactions.
     */
    public int compareTo(InteractionNetwork inter) {
        int x;
        if (this.get_proteins().size() < inter.get_proteins().size())
            x = -1;
        else if (this.get_proteins().size() > inter.get_proteins().size())
            x = 1;
        else
            x = 0;
        return x;
    }

    @Override
    public String toString() {
        String number_of_proteins = "";
        // Needs protein_hash set. On a network built with the no-arg constructor alone, this
        // throws a NullPointerException.
        if (this.protein_hash.size() == 0) {
            number_of_proteins = Integer.toString(0);
        } else {
            number_of_proteins = Integer.toString(this.protein_hash.size());
        }

        String out = "organism: " + organism + "\n" +
            "num of proteins: " + number_of_proteins + "\n" +
            "num of interactions: " + number_of_ppis;
        return out;
    }

    public void to_cytoScape() {
        try {
            // Writes to PATH_INTERACTION_NETWORKS + organism + ".sif" and replaces any existing
            // file of that name.
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(Parameter.PATH_INTERACTION_NETWORKS + organism + ".sif")));
            String interactor1 = "";
            String interactor2 = "";
            // Records both orientations as "a_b" and "b_a", so the symmetric map yields one line
            // per pair. The contains checks scan the whole vector.
            Vector<String> printed = new Vector<String>();
            Iterator<String> iter_interactors = null;

            Iterator<String> iter = interaction_map.keySet().iterator();
            HashMap<String, Integer> interactors = null;
            while (iter.hasNext()) {
                interactor1 = iter.next();
                interactors = interaction_map.get(interactor1);

                iter_interactors = interactors.keySet().iterator();
                while (iter_interactors.hasNext()) {
                    interactor2 = iter_interactors.next();
                    if (!printed.contains(interactor1 + "_" + interactor2) && !printed.contains(interactor2 + "_" + interactor1)) {
                        // "pp" is the SIF interaction type written for every edge.
                        out.write(interactor1 + " pp " + interactor2);
                        out.newLine();
                        printed.addElement(interactor1 + "_" + interactor2);
                        printed.addElement(interactor2 + "_" + interactor1);
                    }
                }
            }
            out.close();
            printed.clear();
        } catch (IOException ex) {
            // Errors are only printed, so the caller gets no sign that the file is missing or
            // partial.
            System.out.println(ex);
        }

    }

}
