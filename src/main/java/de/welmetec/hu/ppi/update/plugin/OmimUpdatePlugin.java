package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.parser.omim.OmimSubtype;
import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * OMIM Updater <br>
 * This class manages downloading and extracting and stores it as disease in database.
 */
public final class OmimUpdatePlugin extends AbstractUpdatePlugin {
	
	// Resources file for adding the disease classes
	private static final String RESSOURCE_SUBTYPES_CLASSES_TXT = "de/welmetec/hu/ppi/omim_subtypes_classes.txt";
	
	private static final int DOWNLOADING_OMIM = 0;
	private static final int PARSING_OMIM = 1;
	private static final int DOWNLOADING_MORBIDMAP = 2;
	private static final int PARSING_MORBIDMAP = 3;
	private static final int LOADING_DATASETS = 4;
	
	private static final String OMIM_DISEASE = "omim_disease";
	private static final String OMIM_LOCUS = "omim_locus";
	private static final String OMIM_REL = "omim_rel";
	private static final String OMIM_DISEASE_TYPE = "omim_disease_type";
	
	private double deflateFactor =  2.2661065250185426;
	
	private static UpdatePlugin instance = null;
	private Map<String, String> prefixes = new HashMap<String,String>();
	private Map<String, String> moved = new HashMap<String,String>();
	private Map<String, Set<String>> loci = new HashMap<String, Set<String>>();
	private Map<Integer, Set<Integer>> rels = new HashMap<Integer,Set<Integer>>();

	private File omim_txt;	// omim.txt
	private File morbidmap;	// morbidmap
	
	private Map<String, OmimSubtype> subTypeMap;
	private static final String insertSubTypes = "insert into %s values (?, ?, ?)";
	
	private boolean skipDownload = false;
	private String omimTxtPath = "/vol/home-vol3/wbi/wbi_stud/ppi_data/OmimUpdatePlugin/omim.txt.Z";
	private String urlOmim = "ftp://ftp.ncbi.nih.gov/repository/OMIM/ARCHIVE/omim.txt.Z";
	private String urlMorbidMap = "ftp://ftp.ncbi.nih.gov/repository/OMIM/ARCHIVE/morbidmap";
	
	/**
	 * Constructor
	 * 
	 * @throws Exception 
	 */
	private OmimUpdatePlugin() throws Exception {
		// Six task slots cover the five indexed steps and the subtype insert that startNextTask
		// begins.
		taskCount = 6;		
		taskDescriptions = new String[] {"Downloading",
								 		"Parsing omim.txt ...",
								 		"Downloading ",
								 		"Parsing morbidmap data...",
								 		"Loading data into database..."};
		
        pluginName = "OMIM";
        description = "This plugin updates OMIM data. OMIM is a comprehensive, authoritative, and timely compendium of human genes and genetic phenotypes. The full-text, referenced overviews in OMIM contain information on all known mendelian disorders and over 12,000 genes. OMIM focuses on the relationship between phenotype and genotype.";
        log = Logger.getLogger(OmimUpdatePlugin.class);
                
        checkForUpdates();
	}
	
	/**
	 * Returns a instance of the OmimUpdatePlugin.
	 * 
	 * @return UpdatePlugin
	 * @throws Exception
	 */
	public static UpdatePlugin getInstance() throws Exception {
		// Lazy singleton without synchronisation; concurrent first calls can create two instances.
		if (instance == null) {
			instance = new OmimUpdatePlugin();
		}
		
		return instance;
	}
	
	
	
	@Override
	public void runUpdate() throws SQLException, IOException {
		
		if(!isInterrupted) {
			startTask(DOWNLOADING_OMIM);
			setTargetDirectoryToTmp();
			if (skipDownload)
				omim_txt = new File(omimTxtPath);
			else
				omim_txt = downloadViaUrl(urlOmim, true);
		}

	
		if(!isInterrupted) {
			startTask(PARSING_OMIM);
			openDatabaseConnection();
			// Tables are emptied before parsing, so an interrupted run leaves them partly filled.
			clearTables(OMIM_LOCUS, OMIM_REL, OMIM_DISEASE, OMIM_DISEASE_TYPE);
			parseOmim();
		}
		
		if(!isInterrupted) {
			startTask(DOWNLOADING_MORBIDMAP);
			morbidmap = downloadViaUrl(urlMorbidMap, true);				
		}
				
		if(!isInterrupted) {
			startTask(PARSING_MORBIDMAP);
			parseMorbidMap();
		}
		
		if(!isInterrupted) {
			startTask(LOADING_DATASETS);
			loadDataSets();
		}
		if(!isInterrupted) {
			startNextTask("Inserting Omim Subtypes...");
			insertOmimSubtypes(this.connection);
		}
	}
	
	/**
	 * Insert disease subtypes with parsing resource classes files :
	 * via resource file RESSOURCE_SUBTYPES_CLASSES_TXT
	 * @param con
	 * @throws IOException
	 * @throws SQLException
	 */
	private void insertOmimSubtypes(final Connection con) throws IOException, SQLException{
		// parse the Resource file with all disease classes and subtypes
		String name = RESSOURCE_SUBTYPES_CLASSES_TXT;
		InputStream input = ClassLoader.getSystemResourceAsStream(name);
		
		// parse the resource file 
		parserOmimSubtype(input);
		
		// setup counter
        setCounterFinish(subTypeMap.size());
        
        // create the prepared statement
        String sql = String.format(insertSubTypes, OMIM_DISEASE_TYPE);
        PreparedStatement ps = con.prepareStatement(sql);
        
        // commit the subtypes to database
        for (String omimId : subTypeMap.keySet()) {
	
        	OmimSubtype next = subTypeMap.get(omimId);
        	List<Integer> subtypes = next.getDiseaseSubtypes();
        	List<String> diseases = next.getDiseaseClass();
        	
        	/* Execute the insert-statements. */
        	for (int i = 0; i< subtypes.size(); i++) {
        		ps.setString(1, omimId);
        		ps.setString(2, diseases.get(i));
        		ps.setInt(3, subtypes.get(i));
        		ps.addBatch();
        		
        		// The batch is executed after each row, so one failing row does not stop the
        		// others. Only the failure on a disease's last row is logged.
        		try {
    				ps.executeBatch();
    			} catch (Exception e) {
    				/* Only a failure of the last record is logged. */
    				if (i==subtypes.size()-1)
    					log.error("",e);
    			}
        		
        	}
        	incrementCounter();
        }
	}

	
	/**
	 * An update counts as available only when the target file does not exist yet.
	 */
	public boolean isUpdateAvailable(File targetfile) {
		if (targetfile.exists()) 
			return false;
		return true;
		
	}
	
	private void parseOmim() {
		if(isInterrupted) {
			return;
		}
		try{
			connection.setAutoCommit(true);
			int insertOmimDiseaseCount = 0;
			PreparedStatement insertOmimDisease = connection.prepareStatement("INSERT INTO omim_disease (omim_id, omim_id_prefix, phenotype_description) VALUES (?,?,?)");
			
			// Decompress with gunzip while reading.
			String absolutePath = omim_txt.getAbsolutePath();
			Process p= Runtime.getRuntime().exec("gunzip -c " + absolutePath);
			
			
			
			// The file on disk is compressed, so its length is scaled by deflateFactor to estimate
			// the decompressed length the counter will reach.
			setCounterFinish((long)(omim_txt.length()*deflateFactor));
			
			log.debug("Starting omim read");
			
			openReader(p.getInputStream());
			String line = reader.readLine();
			
						
			while (line != null && !isInterrupted) {
				increaseCounter(line.length());
					if(line.contains("*FIELD* TI")) {
						line = reader.readLine();
						// A title line starting with "^" is a moved entry: the first token without
						// its "^" maps to the last token on the line.
						if(line.startsWith("^")) {
							// moved-entry	^%omim_id% %,%%omim% 
							// only one line is allowed
							
							String[] omim_split = line.split(" ");
							String from_id = omim_split[0].substring(1);
							String to_id = omim_split[omim_split.length-1];
							
							this.moved.put(from_id, to_id);						
						} else {
							// wt omim_id description
							String[] omim_split = line.split(" ");
							String mim_id = omim_split[0];
							String type = "";
							// A seven-character token holds a one-character prefix and a six-digit
							// id, for example "#100100" gives type "#" and id "100100". Shorter
							// tokens keep an empty type.
							if(mim_id.length() == 7) {
								type = mim_id.substring(0,1);
								mim_id = mim_id.substring(1, mim_id.length());
							}
							
							this.prefixes.put(mim_id, type);
							
							// Entries with the "*" prefix are recorded in prefixes but never
							// written to omim_disease.
							if(!type.equals("*")) {
								String description = line.substring(omim_split[0].length()+1);
								
								line = reader.readLine();
								
								// At most one continuation line joins the description; a line
								// starting with "*" or ";" ends it.
								if(!line.startsWith("*") && !line.startsWith(";")) {
									description = description + " " + line;
								}
								
								insertOmimDisease.setInt(1, Integer.parseInt(mim_id));
								insertOmimDisease.setString(2, type.toString());
								insertOmimDisease.setString(3, description);
								insertOmimDisease.addBatch();
									
								insertOmimDiseaseCount ++;
								// Full batches are flushed every getBatchSize() rows; the rest are
								// sent after the loop.
								if(insertOmimDiseaseCount % getBatchSize() == 0) {
									log.info("Prepared-Statement: Batch execution...");
									insertOmimDisease.executeBatch();
								}
							}
						}
					}	
				
				line = reader.readLine();
			}
			
			// An interruption leaves the last partial batch unsent.
			if(!isInterrupted) {
				insertOmimDisease.executeBatch();
				
				log.debug("Ending omim read");
			}
		} catch(Exception e) {
			log.error("",e);
			throw new RuntimeException(e);
		}
	}
	
	private void loadDataSets() {
		try {
			int insertOmimRelCount = 0;
			int insertOmimLocusCount = 0;
			PreparedStatement insertOmimLocus = connection.prepareStatement("INSERT INTO omim_locus (omim_id, locus) VALUES (?,?)");
			PreparedStatement insertOmimRel = connection.prepareStatement("INSERT INTO omim_rel (omim_id, omim_genotype) VALUES (?,?)");
			
			// The counter counts keys of both maps, not rows, so progress moves once per pheno id.
			this.setCounterFinish(loci.keySet().size() + rels.keySet().size());
			
			for(String pheno : this.loci.keySet()) {
				if(isInterrupted) {
					break;
				}
				this.incrementCounter();
				
				for(String locus : this.loci.get(pheno)) {
					insertOmimLocus.setInt(1, Integer.parseInt(pheno));
					insertOmimLocus.setString(2, locus);
					insertOmimLocus.addBatch();
					insertOmimLocusCount ++;
					
					if(insertOmimLocusCount % getBatchSize() == 0) {
						insertOmimLocus.executeBatch();
					}
				}
			}
			
			for (Integer phenoKey : rels.keySet()) {
				int pheno = phenoKey;

				for(Integer relKey : rels.get(pheno)) {
					int rel = relKey;
					insertOmimRel.setInt(1, pheno);
					insertOmimRel.setInt(2, rel);
					insertOmimRel.addBatch();
					insertOmimRelCount ++;
					
					if(insertOmimRelCount % getBatchSize() == 0) {
						insertOmimRel.executeBatch();
					}
				}
			}
			
			// Remaining partial batches are sent only when not interrupted.
			if(!isInterrupted) {
				insertOmimRel.executeBatch();
				insertOmimLocus.executeBatch();
			}
			
		} catch (SQLException e) {
			log.error("",e);
			throw new RuntimeException(e);
		}
		
	}
	
	private void parseMorbidMap() {
		this.setCounterFinish(morbidmap.length());
		if(isInterrupted) {
			return;
		}
		
		openReader(morbidmap);
		
		try {
			
			String line;
			lines:
			while ((line = reader.readLine()) != null) {
				// The added one counts the line break, so the counter ends near the file length
				// set as its finish value.
				this.increaseCounter(line.length() + 1);
				
				if(isInterrupted) return;
				
				String[] items = line.split("\\|");
				// Fields are pipe-separated: index 0 is the phenotype text, 2 the related id, 3
				// the locus. A line with fewer than four fields throws out of the loop and ends
				// parsing.
				String pheno = items[0];
				String rel_id = items[2];
				String locus = items[3];
				
				
				String pheno_id = null;	
				String[] pheno_split = pheno.split("\\s+"); 
				
				// Combination of text and omim_id is allowed. One omim_id expected.
				for(int i=0; i<pheno_split.length; i++) {
					if(pheno_split[i].matches("\\d{6}")) {
						// Exactly six digits marks an id token; a second such token makes the
						// pheno ambiguous, so the whole line is skipped.
						if(pheno_id != null) {
							log.info("More than 1 id in pheno: " + line);
							continue lines;
						}
						pheno_id = pheno_split[i];
					}
				}
				
				// Handling moved omim-ids
				if(pheno_id  != null && this.moved.get(pheno_id) != null) {
					pheno_id = this.moved.get(pheno_id);
				}
				if(rel_id != null && this.moved.get(rel_id) != null) {
					rel_id = this.moved.get(rel_id);
				}
				
				rel_id = rel_id.trim();
				String pheno_type = null;
				String rel_type = null;
				// When only one side carries an id, that side's prefix decides the fallback; a "+"
				// entry stands in for the missing side, so the pair becomes a self relation.
				if(pheno_id == null &&  !rel_id.equals("")) {
					// Special rule: if rel is gene and pheno is text -> pheno = rel
					rel_type = this.prefixes.get(rel_id);
					
					if(rel_type == null) {
						log.debug("rel_type is null!" + rel_id);
						continue;					
					}
					
					if(rel_type.equals("+")) {
						pheno_id = rel_id;
						pheno_type = rel_type;						
					}
				} else	if(rel_id.equals("") && pheno_id != null) {
					// Special rule: if pheno is gene and rel is text -> rel = pheno
					pheno_type = this.prefixes.get(pheno_id);
					if(pheno_type == null) {
						log.debug("pheno_type is null!" + rel_id);
						continue;
					}
					if(pheno_type.equals("+")) {
						rel_id = pheno_id;
						rel_type = pheno_type;
					}
				}
				
				// Entries with text only on the pheno side go to the loci map, but only when the
				// related id has the "%" prefix; other prefixes are dropped here.
				if(pheno_id == null && !(rel_id.trim().isEmpty())) {
					// gene loci information
					if("%".equals(rel_type)) {
						// The prefix '%' indicates the gene symbol has been linked to a confirmed Mendelian phenotype
						if(!loci.containsKey(rel_id)) {
							loci.put(rel_id, new HashSet<String>());
						}                                     
						loci.get(rel_id).add(locus);
					}                                         
				} else	if(!(rel_id.equals("")) && pheno_id != null){
					pheno_id = pheno_id.trim();
					pheno_type = (pheno_type !=null)?pheno_type:this.prefixes.get(pheno_id);
					rel_type = (rel_type !=null)?rel_type:this.prefixes.get(rel_id);
					
					if(pheno_type == null || rel_type == null) {
						log.debug("pheno_type or rel_type is null");
						continue;
					}
					
					// Pairs are kept only when the pheno is not "*" and the relation is neither
					// "#" nor "%". Two "+" entries are kept only when they are the same id.
					if(
						!pheno_type.equals("*") && !rel_type.equals("#") && !rel_type.equals("%") &&						// * Gene described; # phenotype described with unknown molecular basis; % gene linked with Mendelian phenotype
						(!pheno_type.equals("+") || !rel_type.equals("+") ||  pheno_id.equals(rel_id))) {					// do not save interactions with two genes except interactions between same gene
						if(!loci.containsKey(pheno_id)) {
							loci.put(pheno_id, new HashSet<String>());
						}
						int pheno_int = Integer.parseInt(pheno_id);
						
						if(!rels.containsKey(pheno_int)) {
							rels.put(pheno_int, new HashSet<Integer>());
						}
						int rel_int = Integer.parseInt(rel_id);
						
						this.loci.get(pheno_id).add(locus);
						this.rels.get(pheno_int).add(rel_int);
					} else {
						log.info("Strange combination of omim_id prefixes found in morbismap: pheno '" + pheno_type + pheno_id + "', geno '" + rel_type + rel_id + "'");
					}
				} else {
					log.debug("pheno_id or rel_id is null");
				}
			} 
		} catch (IOException e) {
			log.error("",e);
		}
	}
	
	/**
	 * Parse the resource file link Omim Disease with Disease Classes.
	 * Add all into subtypeMap
	 * @param input
	 * @throws IOException 
	 */
	public void parserOmimSubtype(InputStream input) throws IOException{

		subTypeMap = new HashMap<String, OmimSubtype>();
		
		Matcher m = Pattern.compile("\\d{6}").matcher(""); // matcher for a digit sequences of six numbers
		BufferedReader r = new BufferedReader(new InputStreamReader(input));
		
		// skip header
		r.readLine();
		
		String line = r.readLine();
		StringBuilder diseaseTag = new StringBuilder();
		while (line != null) { 
			String[] splitted = line.split(",?\\s+");// split at whitespace and optional preceding comma
			int length = splitted.length;

			int j = 1; // skip disease class name
			// The last token is never tested as an id. The first six-digit token after the class
			// name ends the scan, so each line adds at most one record.
			while (j < length-1) {// skip trailing comma

				String omimId = splitted[j];

				if (!m.reset(omimId).matches()) {
					++j;
					continue;
				}
				
				// The first token is read as the subtype number and must be an integer.
				final int diseaseSubTypes = Integer.parseInt(splitted[0]);
				final String diseaseClass = getDiseaseClass(splitted, diseaseTag);
				OmimSubtype subtype = subTypeMap.get(omimId);
				if (subtype == null) {
					subtype = new OmimSubtype();
					subtype.setOmimId(omimId);
					subTypeMap.put(omimId, subtype);
				}
				
				// add disease subtypes and class to subtypes
				subtype.addRecord(diseaseClass, diseaseSubTypes);
				break;
			}
			// read next line
			line = r.readLine();
		}
	}
	
	
	/**
	 *  Returns the disease class of the given tag array. <br>
	 *  From the omim_subtypes_classes.txt resources examples: <br>
	 *  <code>223 Epilepsy, progressive myoclonic  254960 	Chr.21</code><br>
	 *  <code>226 Fibrillary astrocytoma  113660 	Chr.17p13</code><br>
	 *  The class consists of the tokens after the last chromosome or location token, so a line that
	 *  ends with its location has an empty class.
	 * @param splitted
	 * @param builder
	 * @return the disease class
	 */
	public static String getDiseaseClass(final String[] splitted, final StringBuilder builder) {
		final int last = splitted.length - 1;
		builder.setLength(0);

		int i = last;
		final Matcher m = Pattern.compile("c|(Chr.(\\d\\d?|X|Y))|((\\d\\d?|X|Y)(p|q|cen)(.*))").matcher("");
		// Scans backwards to the last token that looks like a chromosome or location. A line
		// without one runs the index below zero and throws.
		while (!m.reset(splitted[i]).matches())
			--i;

		if (i == last)
			return "";

		for (int j = i + 1; j < last; ++j) {
			builder.append(splitted[j]);
			builder.append(' ');
		}

		// The last token is appended without a trailing space, so the class has no trailing blank.
		builder.append(splitted[last]);

		return builder.toString();
		
	}



	@Override
	public UpdateType getType() {
		
		return UpdateType.META_DATA;
	}



	@Override
	protected int getCurrentUpdateHash() throws Exception {
		return computeHashCodeFromOnlineFiles(Arrays.asList(this.urlMorbidMap, this.urlOmim));
	}
}
