/*
 * Downloads the OMIM text dump and the morbid map, then turns them into rows for the disease,
 * locus and relation tables. parseOmim streams the decompressed dump. It inserts disease rows in
 * batches and fills the prefixes and moved maps. parseMorbidMap depends on those two maps, so it
 * must run after parseOmim; it fills loci and rels. loadDataSets then writes the contents of those
 * two maps. Each stage in runUpdate runs only while isInterrupted is false, and every stage uses
 * the shared connection and reader.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public final class NewOmimUpdatePlugin extends AbstractUpdatePlugin {
	private static final String INSERT_INTO_OMIM_DISEASE = "INSERT INTO %s (omim_id, omim_id_prefix, phenotype_description) VALUES (?,?,?)";

	/**
	 * Task indices in run order; each one indexes taskDescriptions, so taskCount must stay at
	 * five.
	 */
	private static final int DOWNLOADING_OMIM = 0;
	private static final int PARSING_OMIM = 1;
	private static final int DOWNLOADING_MORBIDMAP = 2;
	private static final int PARSING_MORBIDMAP = 3;
	private static final int LOADING_DATASETS = 4;
	

	private static final String OMIM_DISEASE = "omim_disease";
	private static final String OMIM_LOCUS = "omim_locus";
	private static final String OMIM_REL = "omim_rel";

	private static UpdatePlugin instance = null;

	/**
	 * Maps a six-digit MIM id to its title prefix character, or to an empty string when the entry
	 * has none.
	 */
	private Map<String, String> prefixes = new HashMap<String, String>();
	/**
	 * Maps an id whose title starts with "^" to the id named last on that title line.
	 */
	private Map<String, String> moved = new HashMap<String, String>();
	/**
	 * Keyed by phenotype id, or by a "%" id that has no phenotype; the values are cytogenetic
	 * loci.
	 */
	private Map<String, Set<String>> loci = new HashMap<String, Set<String>>();
	private Map<String, Set<String>> rels = new HashMap<String, Set<String>>();
	private File omimTxt;
	private File morbidmap;

	String urlOmim = "ftp://ftp.ncbi.nih.gov/repository/OMIM/omim.txt.Z";
	String urlMorbidMap = "ftp://ftp.ncbi.nih.gov/repository/OMIM/morbidmap";

	private NewOmimUpdatePlugin() throws Exception {
		taskCount = 5;
		taskDescriptions = new String[] { "Downloading", "Parsing omim.txt ...",
				"Downloading ", "Parsing morbidmap data...", "Loading data into database..."};
		pluginName = "OMIM";
		description = "This plugin updates OMIM data. OMIM is a comprehensive, authoritative, "
				+ "and timely compendium of human genes and genetic phenotypes. The full-text, "
				+ "referenced overviews in OMIM contain information on all known mendelian disorders "
				+ "and over 12,000 genes. OMIM focuses on the relationship between phenotype and genotype."; 
		log = Logger.getLogger(NewOmimUpdatePlugin.class);
		// Runs last, after the name, description and task metadata are set.
		checkForUpdates();
	}

	/**
	 * Lazily creates one shared instance; the check-then-create step is not synchronized.
	 */
	public static UpdatePlugin getInstance() throws Exception {
		if (instance == null) {
			instance = new NewOmimUpdatePlugin();
		}
		return instance;
	}

	@Override
	public void runUpdate() throws SQLException {
		if (!isInterrupted) {
			startTask(DOWNLOADING_OMIM);
			setTargetDirectoryToTmp();
			omimTxt = download(urlOmim);
		}

		if (!isInterrupted) {
			startTask(PARSING_OMIM);
			openDatabaseConnection();
			// All three tables are emptied before any row is inserted, so each run fully replaces
			// their contents.
			clearTables(OMIM_LOCUS, OMIM_REL, OMIM_DISEASE);
			parseOmim();
		}
		
		if (!isInterrupted) {
			startTask(DOWNLOADING_MORBIDMAP);
			morbidmap = download(urlMorbidMap);
		}
		
		if (!isInterrupted) {
			startTask(PARSING_MORBIDMAP);
			parseMorbidMap();
		}
		
		if (!isInterrupted) {
			startTask(LOADING_DATASETS);
			loadDataSets();
		}
		
		}
	
	/**
	 * Returns true only when the target file does not exist yet.
	 */
	public boolean isUpdateAvailable(File targetfile) {
		if (targetfile.exists()) {
			return false;
		}
		return true;
	}

	private void parseOmim() {

		if (isInterrupted) {
			return;
		}

		try {
			// Auto-commit is switched off before the batched disease inserts.
			connection.setAutoCommit(false);
			int insertOmimDiseaseCount = 0;
			
			String insertOmimDesease = String.format(INSERT_INTO_OMIM_DISEASE,
					OMIM_DISEASE);
			PreparedStatement insertOmimDisease = connection
					.prepareStatement(insertOmimDesease);

			// The download is compressed; gunzip reads its format too.
			InputStream inputStream = Runtime.getRuntime().exec(
					new String[] { "gunzip", "-c", omimTxt.getAbsolutePath() }).getInputStream();
			openReader(inputStream);

			// Main loop parsing omim
			String line = reader.readLine();
			while (line != null && !isInterrupted) {
				increaseCounter(line.length());
				if (line.contains("*FIELD* TI")) {
					line = reader.readLine();
					// A title such as "^123456 MOVED TO 654321" records moved 123456 to 654321.
					if (line.startsWith("^")) {
						String[] omim_split = line.split(" ");
						String from_id = omim_split[0].substring(1);
						String to_id = omim_split[omim_split.length - 1];
						moved.put(from_id, to_id);
					} else {
						String[] omim_split = line.split(" ");
						String mim_id = omim_split[0];
						String type = "";
						// A seven-character id like "#123456" splits into prefix "#" and id
						// "123456"; a bare six-digit id keeps the empty prefix.
						if (mim_id.length() == 7) {
							type = mim_id.substring(0, 1);
							mim_id = mim_id.substring(1,
									mim_id.length());
						}
						prefixes.put(mim_id, type);
						// Entries with prefix "*" are stored in prefixes only and get no disease
						// row.
						if (!type.equals("*")) {
							String description = line
									.substring(omim_split[0].length() + 1);
							line = reader.readLine();
							// At most one continuation line is appended to the title, and only if
							// it does not start a new field or an alias list.
							if ((!line.startsWith("*"))
									&& (!line.startsWith(";")))
								description += " " + line;
							
							int omimId = Integer.parseInt(mim_id);
							insertOmimDisease.setInt(1, omimId);
							insertOmimDisease.setString(2, type);
							insertOmimDisease.setString(3, description);
							insertOmimDisease.addBatch();
							insertOmimDiseaseCount++;
							// Flushes every getBatchSize() rows; the remainder is flushed below
							// only when the run was not interrupted.
							if (insertOmimDiseaseCount % getBatchSize() == 0) {
								log.info("Prepared-Statement: Batch execution...");
								insertOmimDisease.executeBatch();
							}
						}
					}
				}
				line = reader.readLine();
			}
			if (!isInterrupted) {
				insertOmimDisease.executeBatch();
			log.debug("Ending omim read");
			}
		} catch (Exception e) {
			log.error("", e);
			throw new RuntimeException(e);
		}

	}

	private void loadDataSets() {
		try {
			int insertOmimRelCount = 0;
			int insertOmimLocusCount = 0;
			PreparedStatement insertOmimLocus = connection.prepareStatement("INSERT INTO "
					+ OMIM_LOCUS + " (omim_id, locus) VALUES (?,?)");
			PreparedStatement insertOmimRel = connection.prepareStatement(
					"INSERT INTO " + OMIM_REL + " (omim_id, omim_genotype) VALUES (?,?)");
			// Progress is counted per locus key, not per inserted row.
			setCounterFinish(loci.keySet().size());
			
			for (String pheno : loci.keySet()) {
				if (isInterrupted) {
					break;
				}
				incrementCounter();
				// loci without a phenotype have no relations
				Set<String> phenoRels = rels.get(pheno);
				if (phenoRels != null) {
					for (String rel: phenoRels) {
						insertOmimRel.setInt(1, Integer.parseInt(pheno));
						insertOmimRel.setInt(2, Integer.parseInt(rel));
						insertOmimRel.addBatch();
						insertOmimRelCount++;
						if (insertOmimRelCount % getBatchSize() == 0) {
							insertOmimRel.executeBatch();
						}
						
					}
				}
				// Every key in loci gets locus rows, including "%" ids that have no relations.
				for (String locus : loci.get(pheno)) {
					insertOmimLocus.setInt(1, Integer.parseInt(pheno));
					insertOmimLocus.setString(2, locus);
					insertOmimLocus.addBatch();
					insertOmimLocusCount++;
					if (insertOmimLocusCount % getBatchSize() == 0) {
						insertOmimLocus.executeBatch();
					}
				}
			}
			// The partial final batches are sent only on an uninterrupted run.
			if (!isInterrupted) {
				insertOmimRel.executeBatch();
				insertOmimLocus.executeBatch();	
			}
			
		} catch (SQLException e) {
			log.error("", e);
			throw new RuntimeException(e);
		}
	}

	private void parseMorbidMap() {
		// The total is the file size, and each line adds its length plus one for its newline.
		setCounterFinish(morbidmap.length());

		if (isInterrupted) {
			return;
		}
		openReader(morbidmap);
		
		String line;
		try {
			l1: while ((line = reader.readLine()) != null) {
				increaseCounter(line.length() + 1);

				if (isInterrupted) {
					return;
				}

				// For "Some disorder, 123456 (3) | ABC1 | 654321 | 1p36" this yields pheno "Some
				// disorder, 123456 (3)", relId "654321" and locus "1p36".
				String[] split = line.split("\\s*[|]\\s*");
				String pheno = split[0];
				String relId = split[2];
				String locus = split[3];

				String phenoId = null;

				String[] phenoSplit = pheno.split("\\s+");
				for (int i = 0; i < phenoSplit.length; i++) {
					// Only a bare six-digit token counts: "123456" matches, while "123456," or
					// "(3)" would not.
					if (phenoSplit[i].matches("\\d{6}")) {
						if (phenoId != null) {
							log.info("More than 1 id in pheno: " + line);
							// A line with two six-digit ids is skipped entirely by jumping to the
							// next input line.
							continue l1;
						}
						phenoId = phenoSplit[i];
					}
				}
				
				// Ids are remapped through a single lookup in moved; chains of moves are not
				// followed.
				if (phenoId != null && moved.get(phenoId) != null) {
					phenoId = moved.get(phenoId);
				}
				if (relId != null && moved.get(relId) != null) {
					relId = moved.get(relId);
				}
				
				String phenoPrefix = null;
				String relPrefix = null;
				
				// A gene-only line whose gene has prefix "+" uses that id as its own phenotype.
				if (phenoId == null && !relId.trim().isEmpty()) {
					// only gene/locus associated with no pheno
					relPrefix = prefixes.get(relId);
					if (relPrefix == null) {
						log.debug("rel_type is null!" + relId);
						continue;
					} else {
						if (relPrefix.equals("+")) {
							phenoId = relId;
							phenoPrefix = relPrefix;
						}
					}					
				} else if (relId.equals("") && phenoId != null) {
					// only pheno associated with no gene/locus
					phenoPrefix = prefixes.get(phenoId);
					if (phenoPrefix == null) {
						log.debug("pheno_type is null!" + relId);
						continue;
					} else {
						// A phenotype-only line whose entry has prefix "+" becomes its own gene
						// relation.
						if (phenoPrefix.equals("+")) {
							relId = phenoId;
							relPrefix = phenoPrefix;
						}
					}
				}
				
				// A "%" id with no phenotype records only a locus, so rels never gets a key for
				// it.
				if (phenoId == null && "%".equals(relPrefix)) {
					if (!loci.containsKey(relId)) {
						loci.put(relId, new HashSet<String>());
					}
					loci.get(relId).add(locus);
					continue;
				}
				if (!relId.equals("") && phenoId != null) {
					phenoPrefix = (phenoPrefix != null) ? phenoPrefix : prefixes.get(phenoId);
					relPrefix = (relPrefix != null) ? relPrefix : prefixes.get(relId);
					if (phenoPrefix == null || relPrefix == null) {
						log.debug("pheno_type or rel_type is null");
						continue;
					}
					
					// The pair is rejected when the phenotype is a plain gene entry, when the gene
					// side is a phenotype entry, or when two different "+" entries are paired.
					if (phenoPrefix.equals("*")
							|| relPrefix.equals("#")
							|| relPrefix.equals("%")
							|| (phenoPrefix.equals("+")
									&& relPrefix.equals("+") && !phenoId
										.equals(relId))) {
						log.info("Strange combination of omim_id prefixes found in morbismap: "
								+ "pheno '"
								+ phenoPrefix
								+ phenoId
								+ "', geno '"
								+ relPrefix
								+ relId
								+ "'");
						continue;
					}
					if (!loci.containsKey(phenoId)) {
						loci.put(phenoId, new HashSet<String>());
					}
					if (!rels.containsKey(phenoId)) {
						rels.put(phenoId, new HashSet<String>());
					}
					loci.get(phenoId).add(locus);
					rels.get(phenoId).add(relId);
					
					continue;
				}
				// Reached when neither id survived the rules above, for example a gene-only line
				// whose prefix is neither "+" nor "%".
				log.debug("pheno_id or rel_id is null");
			}

		} catch (IOException e) {
			log.error("", e);
		}

	}

	@Override
	public UpdateType getType() {
		return UpdateType.META_DATA; 
	}

	@Override
	protected int getCurrentUpdateHash() throws Exception {
		// The hash is taken over both online files, so a change to either one marks the data as
		// out of date.
		return computeHashCodeFromOnlineFiles(Arrays.asList(urlMorbidMap, urlOmim));

	}

}
