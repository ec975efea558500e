package de.welmetec.hu.ppi;

import java.util.EnumSet;

/**
 * Stores all final variables, used along the whole system, here
 */
public interface PpiConstants {

    /**
     * COMPLEX through UNDEFINED are written to molecule_type with their ordinal as id. Inserting
     * or moving a member shifts the ids of those after it.
     */
    public enum MOLECULE_TYPE {
        COMPLEX, COMPOUND, DNA, GENE, GROUP, ORTHOLOG, 
        PHYSICALENTITY, PROTEIN, RNA, SMALLMOLECULE,
        REPRESENTATIVEMOLECULE, UNDEFINED
    };

    
    
    /**
     * Enum specifying various data sources for the molecule_x tables.
     * Order is important: The enum order must not be changed for the system to
     * continue operating as expected. New members may only be added at the end.
     */
    public enum DB_ID {
        /**
         * Ordinals are stored as db_source ids. The range helpers below also depend on this order.
         */
        BIND, BIOGRID, DIP, HPRD, INTACT, MINT, MIPS,
        INTACT_DISEASE, BIOCYC, INOH, KEGG, PATHWAY_COMMONS_BIOGRID,
        PATHWAY_COMMONS_CANCERCELLMAP, PATHWAY_COMMONS_HPRD, PATHWAY_COMMONS_IMID,
        PATHWAY_COMMONS_INTACT, PATHWAY_COMMONS_MINT, PATHWAY_INTERACTION_DATABASE_BIOCARTA,
        PATHWAY_INTERACTION_DATABASE_NCI, PATHWAY_INTERACTION_DATABASE_REACTOME,
        REACTOME, SPIKE, UNIPROT, MGI, WormBase, RGD, FlyBase, SGD, GoaHuman,
        GoaUniProt;
        
        /**
         * Enum members that belong to data sources that contain PPI data
         * @return
         */
        public static EnumSet<DB_ID> getPPISourceIds () {
            // Covers the 8 members from BIND through INTACT_DISEASE in declaration order. A member
            // inserted inside this span would join the set.
            return EnumSet.range(DB_ID.BIND, DB_ID.INTACT_DISEASE);
        }
    
        /**
         * Enum members that belong to data sources imported from pathway commons
         * @return
         */
        public static EnumSet<DB_ID> getPathwayCommonsDbs () {
            // Covers the 6 PATHWAY_COMMONS members from BIOGRID through MINT.
            return EnumSet.range(DB_ID.PATHWAY_COMMONS_BIOGRID, DB_ID.PATHWAY_COMMONS_MINT);
        }
        
        /**
         * Enum members that belong to data sources imported from the pathway interaction database
         * @return
         */
        public static EnumSet<DB_ID> getPathwayInteractionDatabaseDbs () {
            // Covers BIOCARTA, NCI and REACTOME of the pathway interaction database, which are 3
            // members.
            return EnumSet.range(DB_ID.PATHWAY_INTERACTION_DATABASE_BIOCARTA, DB_ID.PATHWAY_INTERACTION_DATABASE_REACTOME);
        }
    };
    
    //
    // TaxIds
    //
    /** TAX ID of the yeast */
    public static final int TAX_ID_YEAST = 4932;

    /** TAX ID of the C. elegans */
    public static final int TAX_ID_CAEEL = 6239;

    /** TAX ID of the D. melanogaster */
    public static final int TAX_ID_DROME = 7227;

    /** TAX ID of the human */
    public static final int TAX_ID_HUMAN = 9606;

    /** TAX ID of the mouse */
    public static final int TAX_ID_MOUSE = 10090;

    /** TAX ID of the rat */
    public static final int TAX_ID_RAT = 10116;

        
    //
    // organisms
    //
    /** yeast */
    public static final String YEAST = "yeast";

    /** C. elegans */
    public static final String CAEEL = "caeel";

    /** D. melanogaster */
    public static final String DROME = "drome";

    /** human */
    public static final String HUMAN = "human";

    /** mouse */
    public static final String MOUSE = "mouse";

    /** rat */
    public static final String RAT = "rat";
   
    /** molecule type: protein */
    public static final String PROTEIN = "protein";

    
    // Directory names for ppi data source files
    public static final String BIND_DIR = "bind/";

    public static final String BIOGRID_DIR = "biogrid/";

    public static final String DIP_DIR = "dip/";

    public static final String HPRD_DIR = "hprd/";

    public static final String INTACT_DIR = "intact/";

    public static final String INTACT_DISEASE_DIR = "intact_disease/";

    public static final String MINT_DIR = "mint/";

    public static final String MIPS_DIR = "mips/";

    public static final String KEY_ADDITIONAL_TAX_IDS = "ppi.additionalTaxIds";

    public static final String KEY_CLIENT_NAME = "ppi.client.name";

    public static final String KEY_DATABASE = "pipa.database";

    public static final String KEY_DRIVER = "driver";

    public static final String KEY_ENABLE_CACHING = "ppi.enableCaching";

    public static final String KEY_EXCLUDE_FILE_REG_EX = "ppi.excludeFileRegEx";

    public static final String KEY_INCLUDE_FILE_REG_EX = "ppi.includeFileRegEx";

    public static final String KEY_PASSWORD = "pipa.password";

    /**
     * This key lacks the "pipa." prefix used by the other dialog keys. It is used as given when
     * settings are stored and read.
     */
    public static final String KEY_DIP_PATH = "pipaPath";

    public static final String KEY_PPI_DATA_PATH = "ppi.ppiDataPath";

    public static final String KEY_PPI_USERS = "ppi.users";

    public static final String KEY_PPI_SERVERS = "ppi.servers";

    public static final String KEY_LOG4J_APPENDER_FILE = "log4j.appender.File.file";

    public static final String KEY_REVISION = "ppi.client.revision";

    public static final String KEY_SERVER = "pipa.server";

    public static final String KEY_TMP_DIR = "pipa.tmpDir";

    public static final String KEY_USERNAME = "pipa.username";

    public static final String KEY_VERSION = "ppi.client.version";

    public static final String KEY_DELETE_TEMP_FILES_ON_EXIT = "ppi.deleteTempFilesOnExit";

    public static final String KEY_LOADER_THREAD_COUNT = "ppi.loaderThreadCount";

    // Some filenames
    public static final String NAME_LOG_FILE = "logFile.log";

    public static final String NAME_PIPA_PROPERTIES = "pipa.properties";

    public static final String NAME_PIPA_DOT_FOLDER = ".pipa";

    public static final String NAME_SETTINGS_FILE = "settings";

    // Default Server, database and path names
    public static final String DEFAULT_PPI_DATA_PATH = "/vol/home-vol3/wbi/wbi_stud/ppi_data/";

    public static final String DEFAULT_DATABASE_PPI = "ppi";

    public static final String DEFAULT_DATABASE_PROTPATH_TEST = "protpath_";
    public static final String DEFAULT_DATABASE_PROTPATH = "protpath";

    public static final String DEFAULT_SERVER = "dbserver.example";
    
    /**
     * Classpath resource paths use '/' separators, and the prefix has no trailing slash.
     */
    public static final String RESSOURCE_SCHEMA_FILE = "de/welmetec/hu/ppi/schema.sql";
    
    public static final String RESSOURCE_PREFIX = "de/welmetec/hu/ppi";
    
    /**
     * The derived paths add a '/' after the prefix, for example
     * "de/welmetec/hu/ppi/statistics.conf".
     */
    public static final String RESSOURCE_STATISTICS_CONF = RESSOURCE_PREFIX + "/statistics.conf";
    
    public static final String RESSOURCE_QUERIES_PROPERTIES = RESSOURCE_PREFIX + "/queries.properties";
    
    public static final String RESSOURCE_PLUGINS_CONF = RESSOURCE_PREFIX + "/plugins.conf";
    
    public static final String RESSOURCE_PPI_PROPERTIES = RESSOURCE_PREFIX + "/ppi.properties";
}
