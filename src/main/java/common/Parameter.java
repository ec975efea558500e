/*
 * Global settings kept as public static fields. For each of six organisms there is a folder name,
 * a three-letter abbreviation and a full name, followed by file-system paths, database connection
 * strings and numeric settings. None of the fields is final, so any code can reassign one at run
 * time, and every later reader sees the new value.
 */
package common;

public class Parameter {

    // Homo sapiens abbr
    public static String ORGANISM_HOMO_SAPIENS_FOLDER_NAME = "homo-sapiens";
    /**
     * Each organism has three forms, and code that maps between them must use the matching triple.
     */
    public static String ORGANISM_HOMO_SAPIENS_ABBR = "hsa";
    public static String ORGANISM_HOMO_SAPIENS = "Homo sapiens";
    // Rattus norvegicus abbr
    public static String ORGANISM_RATTUS_NORVEGICUS_FOLDER_NAME = "rattus-norvegicus";
    public static String ORGANISM_RATTUS_NORVEGICUS_ABBR = "rno";
    public static String ORGANISM_RATTUS_NORVEGICUS = "Rattus norvegicus";
    // Mus musculus abbr
    public static String ORGANISM_MUS_MUSCULUS_FOLDER_NAME = "mus-musculus";
    public static String ORGANISM_MUS_MUSCULUS_ABBR = "mmu";
    public static String ORGANISM_MUS_MUSCULUS = "Mus musculus";
    // Drosophila melanogaster abbr
    public static String ORGANISM_DROSOPHILA_MELANOGASTER_FOLDER_NAME = "drosophila-melanogaster";
    public static String ORGANISM_DROSOPHILA_MELANOGASTER_ABBR = "dme";
    public static String ORGANISM_DROSOPHILA_MELANOGASTER = "Drosophila melanogaster";
    // Saccaromyces cerevisiae abbr
    public static String ORGANISM_SACCAROMYCES_CEREVISIAE_FOLDER_NAME = "saccharomyces-cerevisiae";
    public static String ORGANISM_SACCAROMYCES_CEREVISIAE_ABBR = "sce";
    public static String ORGANISM_SACCAROMYCES_CEREVISIAE = "Saccharomyces cerevisiae";
    // Caenorhabditis elegans abbr
    public static String ORGANISM_CAENORHABDITIS_ELEGANS_FOLDER_NAME = "caenorhabditis-elegans";
    public static String ORGANISM_CAENORHABDITIS_ELEGANS_ABBR = "cel";
    public static String ORGANISM_CAENORHABDITIS_ELEGANS = "Caenorhabditis elegans";
    public static String PATH_ORTHOMCL = "/vol/home-vol3/lab/researcher/OrthoMCL/ORTHOMCL_V1.4/";
    public static String PATH_WORKSPACE = "/vol/home-vol3/lab/researcher/workspace/";
    /**
     * InteractionNetwork.to_cytoScape appends organism + ".sif" directly to this value, so it must
     * end with a path separator.
     */
    public static String PATH_INTERACTION_NETWORKS = "/vol/home-vol3/lab/researcher/workspace/interaction-networks/";
    public static String PATH_INTERACTION_NETWORKS_DISEASE_WBI = "/vol/home-vol3/lab/lab_stud/disease/hsa/disease-specific-networks/";
    public static String PATH_INTERACTION_NETWORKS_DISEASE_ENRICHED_WBI = "/vol/home-vol3/lab/lab_stud/disease/hsa/disease-specific-networks-enriched/";
    public static String PATH_RESULTS_NETWORK_COMPARISONS = "/vol/home-vol3/lab/researcher/workspace/network_comparison_results/";
    public static String PATH_RESULTS_NETWORK_COMPARISONS_APPROX = "/vol/home-vol3/lab/researcher/workspace/network_comparison_results_approx/";
    public static String PATH_ORTHOMCL_RESULTS = "/vol/home-vol3/lab/researcher/workspace/orthomcl-results/";
    public static String PATH_FREQUENCIES = "/vol/home-vol3/lab/researcher/workspace/frequencies/";
    public static String PATH_SERIALIZED = "/vol/home-vol3/lab/researcher/workspace/serialzed_objects/";
    /**
     * The characterEncoding=UTF8 URL parameter asks the MySQL driver to exchange text as UTF-8.
     */
    public static String MYSQL_URL = "jdbc:mysql://db-host.example:3306/interaction_data_user?characterEncoding=UTF8";
    public static String MYSQL_PPI = "jdbc:mysql://ppi-host.example:3306/ppi";
    /**
     * This is a plain mutable field and must hold the real value before any database connection is
     * opened.
     */
    public static String MYSQL_PWD = "CHANGE_ME";
    public static String MYSQL_DATABASE = "pipa";
    public static String OBO_FILE = "/vol/home-vol3/lab/researcher/Desktop/Data/GO/gene_ontology.1_2.obo";
    public static double ALPHA = 0.01;
    public static String ANNOTATION_TYPE = "M";
    /**
     * Declared double, so a division by it gives a floating-point result even with int operands: 3
     * / NUM_OF_DBs is 0.5.
     */
    public static double NUM_OF_DBs = 6;
}
