package de.welmetec.hu.ppi.update.plugin;

import static de.welmetec.hu.ppi.ClientTestSetup.run;
import static de.welmetec.hu.ppi.ClientTestSetup.updateShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import de.welmetec.hu.ppi.ClientTestSetup;
import de.welmetec.hu.ppi.PpiToolkit;
import de.welmetec.hu.ppi.db.DbService;
import de.welmetec.hu.ppi.mediator.ProteinLoader;
import de.welmetec.hu.ppi.mediator.dbx.DBProtein;
import de.welmetec.hu.ppi.tool.UniprotAccessionNumbersPlugin;
import de.welmetec.hu.ppi.tool.UniprotTaxIdPlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;
import de.welmetec.hu.ppi.wrapper.Protein;

/**
 * The lookup plugins, then the interaction plugins, started as the Updates tab starts them, each on
 * the sample data the mirror serves (BIND and DIP: src/test/resources/ppidata). The interaction
 * plugins need the id mapping and the demerged list of the first test. Then the update checks, the
 * protein look-up and the runs without a source file.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PpiPluginsTest {

	private static final String DATABASE = "ppi_plugins_test";

	private static final String MIRROR = "src/test/resources/mirror/";

	@BeforeClass
	public static void createDatabase() throws Exception {
		ClientTestSetup.createNewAndConnect(DATABASE);
		Properties settings = PpiToolkit.getPiPaProperties();
		settings.setProperty("pipaPath", new File("src/test/resources/ppidata").getAbsolutePath());
		// one loader thread, so that which of two equal pairs is kept does not depend on timing
		settings.setProperty("ppi.loaderThreadCount", "1");
	}

	/** A new plugin object, as the next start of the program makes it: its constructor starts the update check. */
	private static UpdatePlugin restart(Class<? extends UpdatePlugin> type) throws Exception {
		Constructor<? extends UpdatePlugin> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	/** Rows of a query, one line each, columns separated by blanks. */
	private static String rows(String query) throws SQLException {
		StringBuilder output = new StringBuilder();
		ResultSet result = DbService.getCurrentService().getStaticStatement().executeQuery(query);
		while (result.next()) {
			for (int i = 1; i <= result.getMetaData().getColumnCount(); i++)
				output.append(i > 1 ? " " : "").append(result.getString(i));
			output.append('\n');
		}
		return output.toString();
	}

	@Test
	public void a_lookupPluginsFillTheirTables() throws Exception {
		for (UpdatePlugin plugin : new UpdatePlugin[] { UniprotMappingUpdatePlugin.getInstance(),
				UniprotDemergedUpdatePlugin.getInstance(), UniprotAccessionNumbersPlugin.getInstance(),
				UniprotTaxIdPlugin.getInstance() }) {
			// started at once, before the update check begun by its constructor may be done
			run(plugin);
		}
		assertEquals("42\n", rows("SELECT count(*) FROM lookup_mapping"));
		assertEquals("P63279\n", rows("SELECT uniprot_id FROM lookup_mapping WHERE foreign_db = 'GeneID' AND foreign_key = '7329'"));
		assertEquals("P62158 P0DP23\nP62158 P0DP24\nP62158 P0DP25\n", rows("SELECT * FROM lookup_uniprot_demerged ORDER BY new_id"));
		assertEquals("6\n", rows("SELECT count(*) FROM lookup_uniprot_accession"));
		assertEquals("P63279\n", rows("SELECT primary_id FROM lookup_uniprot_secondary_accession_mapping WHERE secondary_id = 'Q9UNJ8'"));
		assertEquals("9606\n9606\n", rows("SELECT taxon_id FROM lookup_organism_taxonomy WHERE name IN ('Homo sapiens', 'Human')"));
	}

	@Test
	public void b_interactionPluginsStoreTheirSources() throws Exception {
		// MINT first: its calmodulin P62158 is no UniProt entry any more and resolves through the
		// demerged list to all three calmodulins
		for (UpdatePlugin plugin : new UpdatePlugin[] { MintUpdatePlugin.getInstance(), BindUpdatePlugin.getInstance(),
				BioGridUpdatePlugin.getInstance(), DipUpdatePlugin.getInstance(), HprdUpdatePlugin.getInstance(),
				IntActUpdatePlugin.getInstance(), IntActDiseaseUpdatePlugin.getInstance(), MipsUpdatePlugin.getInstance() })
			run(plugin);
		// BIND, BioGRID, DIP, HPRD, IntAct, MINT, MIPS, IntAct disease
		assertEquals("0 2\n1 3\n2 2\n3 2\n4 4\n5 5\n6 2\n7 3\n",
				rows("SELECT db_source_id, count(*) FROM protein_interaction GROUP BY db_source_id"));
		String pairs = "SELECT a.primary_uniprot_id, b.primary_uniprot_id, experimental_role_a, experimental_role_b, demerged,"
				+ " complex_ppi, disease_ppi, detection_method, pubmed_id FROM protein_interaction i JOIN molecule a ON a.id = protein_id_a"
				+ " JOIN molecule b ON b.id = protein_id_b JOIN experiment e ON e.interaction_id = i.interaction_id WHERE db_source_id = ";
		assertEquals("P63165 P63279 bait prey 0 0 0 two hybrid 9019411\nP63279 P61956 bait prey 0 0 0 two hybrid 9019411\n"
				+ "P0DP23 P63279 bait prey 1 0 0 two hybrid 9019411\nP0DP24 P63279 bait prey 1 0 0 two hybrid 9019411\n"
				+ "P0DP25 P63279 bait prey 1 0 0 two hybrid 9019411\n", rows(pairs + "5 ORDER BY i.interaction_id"));
		assertEquals("P63165 P61956 prey prey 0 1 0 tandem affinity purification 16169070\n",
				rows(pairs + "4 AND complex_ppi = 1"));
		assertEquals("3\n", rows("SELECT count(*) FROM protein_interaction WHERE db_source_id = 7 AND disease_ppi = 1"));
		// RefSeq and KEGG of each protein reach its references, also when it comes from the cache
		assertEquals("kegg_id 6\nref_seq 6\n",
				rows("SELECT db, count(*) FROM reference WHERE db IN ('kegg_id', 'ref_seq') GROUP BY db ORDER BY db"));
	}

	@Test
	public void c_updateCheckShowsAChangedSourceOnly() throws Exception {
		UpdatePlugin[] plugins = { UniprotMappingUpdatePlugin.getInstance(), UniprotDemergedUpdatePlugin.getInstance(),
				UniprotAccessionNumbersPlugin.getInstance(), UniprotTaxIdPlugin.getInstance(), MintUpdatePlugin.getInstance(),
				BindUpdatePlugin.getInstance(), BioGridUpdatePlugin.getInstance(), DipUpdatePlugin.getInstance(),
				HprdUpdatePlugin.getInstance(), IntActUpdatePlugin.getInstance(), IntActDiseaseUpdatePlugin.getInstance(),
				MipsUpdatePlugin.getInstance() };
		Thread.sleep(2000); // the checks begun by the runs above
		for (UpdatePlugin plugin : plugins)
			assertFalse(plugin.getName(), plugin.isUpdateAvailable());
		Path demerged = Paths.get(MIRROR + "www.uniprot.org/uniprot/?query=active:no&compress=yes&format=tab"
				+ "&columns=id,entry name,reviewed,protein names,genes,organism,length");
		Path release = Paths.get(MIRROR + "wiki.thebiogrid.org/doku.php/statistics");
		Path intact = Paths.get(MIRROR + "ftp/pub/databases/intact/current/psi25/pmidMIF25.zip");
		Map<Path, byte[]> original = new TreeMap<Path, byte[]>();
		for (Path file : new Path[] { demerged, release, intact })
			original.put(file, Files.readAllBytes(file));
		try {
			// stored hash of the file: the demerged list now splits calmodulin in two; a run replaces the rows
			try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(demerged))) {
				out.write(("Entry\tEntry name\tStatus\tProtein names\tGene names\tOrganism\tLength\n"
						+ "P62158\tP62158\tunreviewed\tDemerged into P0DP23 and P0DP24.\t\t\t\n").getBytes());
			}
			UpdatePlugin plugin = restart(UniprotDemergedUpdatePlugin.class);
			assertTrue(updateShown(plugin));
			run(plugin);
			assertEquals("P62158 P0DP23\nP62158 P0DP24\n", rows("SELECT * FROM lookup_uniprot_demerged ORDER BY new_id"));
			// the same for an interaction archive (IntAct's now holds MINT's pairs, calmodulin from the cache with
			// all three accessions it names as secondary): new pairs join the old ones, none doubles
			Files.copy(Paths.get(MIRROR + "ftp/pub/release/psi/current/psi25/dataset/full.psi25.zip"), intact,
					StandardCopyOption.REPLACE_EXISTING);
			plugin = restart(IntActUpdatePlugin.class);
			assertTrue(updateShown(plugin));
			run(plugin);
			assertEquals("P63165 P63279\nP63279 P61956\nP63165 P61956\nP0DP23 P63279\nP0DP24 P63279\nP0DP25 P63279\n",
					rows("SELECT a.primary_uniprot_id, b.primary_uniprot_id FROM protein_interaction JOIN molecule a ON"
							+ " a.id = protein_id_a JOIN molecule b ON b.id = protein_id_b WHERE db_source_id = 4 ORDER BY interaction_id"));
			// scraped release: the statistics page names a newer BioGRID build
			Files.write(release, new String(original.get(release)).replace("3.1.93", "3.1.94").getBytes());
			assertTrue(updateShown(restart(BioGridUpdatePlugin.class)));
		} finally {
			for (Map.Entry<Path, byte[]> file : original.entrySet())
				Files.write(file.getKey(), file.getValue());
		}
	}

	/** A protein of an interaction file with the given database names and ids. */
	private static Protein protein(String... dbAndId) {
		final Map<String, String> ids = new TreeMap<String, String>();
		for (int i = 0; i < dbAndId.length; i += 2)
			ids.put(dbAndId[i], dbAndId[i + 1]);
		return new Protein() {
			public String getIdValue(String type) {
				return ids.get(type);
			}

			public String getExperimentalRole() {
				return "bait";
			}

			public Map<String, String> getAllIds() {
				return ids;
			}
		};
	}

	@Test
	public void d_proteinsResolveThroughTheMappingAndComeBackFromTheCache() throws Exception {
		ProteinLoader loader = new ProteinLoader(DbService.getCurrentService().getNewConnection());
		// a RefSeq id without version matches its versions in the mapping; the runs above cached P63279
		DBProtein cached = loader.load(protein("refseq", "NP_003336"))[0];
		Properties fetched = loader.getUniprotProteins("p63279")[0];
		for (String key : new String[] { "primary_uniprot_id", "protein_name", "sequence", "species", "gene_id",
				"ref_seq", "kegg_id", "ec_number", "interpro_ids", "go_ids", "reactome_ids" })
			assertEquals(key, fetched.getProperty(key), cached.getProperty(key));
		assertEquals("bait", cached.getExperimentalRole());
		// a secondary accession the mirror has no entry for is answered from the cache
		assertEquals("P63279", loader.load("q9unj8", "prey")[0].getProperty("primary_uniprot_id"));
		// unknown: no mapping, no UniProt entry, not demerged; nothing loaded, nothing cached
		assertNull(loader.load(protein("dip", "DIP-1N")));
		assertNull(loader.load("a8k7q2", "prey"));
		assertEquals("0\n", rows("SELECT count(*) FROM lookup_uniprot_id WHERE secondary_uniprot_id = 'A8K7Q2'"));
	}

	@Test
	public void e_bindAndDipWithoutSourceFileAreCancelled() throws Exception {
		Properties settings = PpiToolkit.getPiPaProperties();
		String dataPath = settings.getProperty("pipaPath");
		settings.setProperty("pipaPath", Files.createTempDirectory("ppidata").toString());
		try {
			for (UpdatePlugin plugin : new UpdatePlugin[] { BindUpdatePlugin.getInstance(), DipUpdatePlugin.getInstance() }) {
				plugin.reset();
				plugin.startUpdate();
				plugin.join();
				assertEquals(plugin.getName(), UpdatePlugin.State.CANCELLED, plugin.getState());
				assertNotNull(plugin.getException());
			}
		} finally {
			settings.setProperty("pipaPath", dataPath);
		}
		assertEquals("0 2\n2 2\n", rows("SELECT db_source_id, count(*) FROM protein_interaction WHERE db_source_id IN (0, 2) GROUP BY db_source_id"));
	}

	@Test
	public void f_aLookupRunAgainDropsMappingsGoneFromTheSource() throws Exception {
		// the same plugin object run again in this session, on a list without A8MUS8
		Path secondary = Paths.get(MIRROR + "ftp/pub/databases/uniprot/knowledgebase/docs/sec_ac.txt");
		byte[] original = Files.readAllBytes(secondary);
		try {
			Files.write(secondary, new String(original).replace("A8MUS8        P63165\n", "").getBytes());
			UpdatePlugin plugin = UniprotAccessionNumbersPlugin.getInstance();
			plugin.reset();
			run(plugin);
			assertEquals("0\n", rows("SELECT count(*) FROM lookup_uniprot_secondary_accession_mapping WHERE secondary_id = 'A8MUS8'"));
		} finally {
			Files.write(secondary, original);
		}
	}

	@Test
	public void g_aLookupRunCancelledWhileLoadingStoresNoUpdateDate() throws Exception {
		String dates = "FROM client_properties WHERE property_key LIKE '%UniprotAccessionNumbersPlugin.Uniprot%'";
		DbService.getCurrentService().getStaticStatement().executeUpdate("DELETE " + dates);
		// the loading waits for the tables another connection holds; the cancel comes meanwhile
		try (Connection lock = DbService.getCurrentService().getNewConnection()) {
			lock.createStatement().execute("LOCK TABLES lookup_uniprot_accession WRITE, lookup_uniprot_secondary_accession_mapping WRITE");
			UpdatePlugin plugin = UniprotAccessionNumbersPlugin.getInstance();
			plugin.reset();
			plugin.startUpdate();
			for (int i = 0; i < 100 && !rows("SHOW PROCESSLIST").contains("DELETE FROM lookup_uniprot"); i++)
				Thread.sleep(100);
			plugin.cancel();
			lock.createStatement().execute("UNLOCK TABLES");
			plugin.join();
			assertEquals(UpdatePlugin.State.CANCELLED, plugin.getState());
		}
		assertEquals("0\n", rows("SELECT count(*) " + dates));
	}
}
