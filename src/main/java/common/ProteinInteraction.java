/*
 * Serializable record of one interaction between two protein ids, with source database,
 * interaction type, detection methods and four flags. Detection method names are shortened through
 * a lookup table that each constructor fills first, because set_detection_methods reads it.
 * InteractionNetwork reads get_from, get_to and get_source_db to build its edge map.
 */
package common;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;

public class ProteinInteraction implements Serializable {

    private static final long serialVersionUID = 327343338477562836L;


    /**
     * Eight %s slots, filled in this order: from, to, methods, source, then the demerged, complex,
     * predicted and disease flags.
     */
    private static final String PATTERN = "From:\t%s\nTo:\t%s\nDetectionMethods:\t%s\nSourceDB:\t%s\nisDemerged:\t%s\nisComplex\t%s\nisPredicted:%s\n\tisDisease:\t%s";

    /**
     * Endpoints default to "" and their setters ignore null, so get_from and get_to never return
     * null.
     */
    private String from = "";

    private String to = "";

    private String interaction_type = "";

    /**
     * InteractionNetwork counts the colon-separated parts of this string as the edge's evidence
     * number.
     */
    private String source_db = "";

    private String[] detection_methods = new String[0];

    private boolean isDemerged = false;
    private boolean isComplex = false;
    private boolean isPredicted = false;
    private boolean isDisease = false;

    public boolean isComplex() {
        return isComplex;
    }

    public void setComplex(boolean isComplex) {
        this.isComplex = isComplex;
    }

    public boolean isPredicted() {
        return isPredicted;
    }

    public void setPredicted(boolean isPredicted) {
        this.isPredicted = isPredicted;
    }

    public boolean isDisease() {
        return isDisease;
    }

    public void setDisease(boolean isDisease) {
        this.isDisease = isDisease;
    }

    public boolean isDemerged() {
        return isDemerged;
    }

    public void setDemerged(boolean isDemerged) {
        this.isDemerged = isDemerged;
    }

    /**
     * Each object builds its own table, and it is serialized along with the object.
     */
    private Hashtable<String, String> methods_shorts = null;


    public ProteinInteraction() {
        init_methods_shorts();
    }

    public ProteinInteraction(String from, String to) {
        init_methods_shorts();
        set_from(from);
        set_to(to);
    }

    /**
     * Keys must match exactly, so "Two Hybrid" is not shortened. Unknown names pass through
     * unchanged.
     */
    private void init_methods_shorts() {
        methods_shorts = new Hashtable<String, String>();
        methods_shorts.put("two hybrid", "Y2H");
        methods_shorts.put("coimmunoprecipitation", "coip");
        methods_shorts.put("enzyme linked immunosorbent assay", "elisa");
        methods_shorts.put("anti tag coimmunoprecipitation",
                "anti tag coip");
        methods_shorts.put("anti bait coimmunoprecipitation",
                "anti bait coip");
        methods_shorts.put("cosedimentation through density gradient",
                "cosedi");
        methods_shorts.put(
                "protein cross-linking with a bifunctional reagent",
                "x-linking");
        methods_shorts.put("comigration in non denaturing gel electrophoresis",
                "comig");
        methods_shorts.put("beta galactosidase complementation", "-gal compl");
        methods_shorts.put("affinity chromatography technology",
                "affi-chromatography");
        methods_shorts.put("molecular sieving", "mol_sieving");
        methods_shorts.put("inferred by curator", "curation");
        methods_shorts.put("pull down", "p-down");
        methods_shorts.put("isothermal titration calorimetry", "calorimetry");
        methods_shorts.put("surface plasmon resonance", "spr");
        methods_shorts.put("scintillation proximity assay", "scintillation");
        methods_shorts.put("experimental interaction detection", "exp detection");
        methods_shorts.put("ion exchange chromatography", "ion chromatography");
    }

    public void set_from(String from) {
        if (from != null)
            this.from = from;
    }

    public void set_to(String to) {
        if (to != null)
            this.to = to;
    }

    public void set_interaction_type(String interaction_type) {
        if (interaction_type != null)
            this.interaction_type = interaction_type;
    }

    public void set_source_db(String source_db) {
        if (source_db != null)
            this.source_db = source_db;
    }

    @Deprecated
    public void set_detection_method(String detection_method) {
        // A null name becomes a one-element array holding null, and Hashtable.containsKey then
        // throws a NullPointerException.
        set_detection_methods(new String[]{detection_method});
    }

    public void set_detection_methods(String[] detection_methods) {
        if (detection_methods != null) {
            // Fills a new array, so the caller's array is left unshortened. A null argument keeps
            // the previous methods.
            this.detection_methods = new String[detection_methods.length];
            for (int i = 0; i < detection_methods.length; i++) {
                String method = detection_methods[i];
                this.detection_methods[i] = (methods_shorts.containsKey(method)
                        ? methods_shorts.get(method)
                        : method);
            }
        }
    }

    public String get_from() {
        return this.from;
    }

    public String get_to() {
        return this.to;
    }

    public String get_interaction_type() {
        return this.interaction_type;
    }

    public String get_source_db() {
        return this.source_db;
    }

    @Deprecated
    public String get_detection_method() {
        // Returns only the first method and throws ArrayIndexOutOfBoundsException while the
        // default empty array is in place.
        return this.detection_methods[0];
    }

    public String[] get_detection_methods() {
        return this.detection_methods;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, from,to,Arrays.toString(detection_methods), source_db,isDemerged,isComplex,isPredicted,isDisease);
    }

}
