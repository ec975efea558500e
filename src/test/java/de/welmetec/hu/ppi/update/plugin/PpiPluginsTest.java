package de.welmetec.hu.ppi.update.plugin;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import de.welmetec.hu.ppi.ClientMain;
import de.welmetec.hu.ppi.PpiToolkit;
import de.welmetec.hu.ppi.db.DbService;
import de.welmetec.hu.ppi.tool.UniprotAccessionNumbersPlugin;
import de.welmetec.hu.ppi.tool.UniprotTaxIdPlugin;
import de.welmetec.hu.ppi.update.LockingManager;
import de.welmetec.hu.ppi.update.UpdatePlugin;
import mirror.Mirror;

/**
 * The lookup plugins, then the interaction plugins, started as the Updates tab starts them, each on
 * the sample data the mirror serves (BIND and DIP: src/test/resources/ppidata). The interaction
 * plugins need the id mapping and the demerged list of the first test.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PpiPluginsTest {

	private static final String DATABASE = "ppi_plugins_test";

	@BeforeClass
	public static void createDatabase() throws Exception {
		Mirror.start(new File("src/test/resources/mirror"));
		PpiToolkit.setupEnvironment();
		Properties settings = PpiToolkit.getPiPaProperties();
		settings.setProperty("pipa.server", "127.0.0.1");
		settings.setProperty("pipa.username", "root");
		settings.setProperty("pipa.password", "");
		settings.setProperty("pipa.database", DATABASE);
		settings.setProperty("pipaPath", new File("src/test/resources/ppidata").getAbsolutePath());
		// one loader thread, so that which of two equal pairs is kept does not depend on timing
		settings.setProperty("ppi.loaderThreadCount", "1");
		DbService service = DbService.createNewDbServiceIgnoreDB(settings);
		service.getStaticStatement().executeUpdate("DROP DATABASE IF EXISTS " + DATABASE);
		service.createNewDatabase(DATABASE);
		service.useDatabase(DATABASE);
		service.importSchemaFromRessource(DbService.RESSOURCE_SCHEMA_FILE);
		LockingManager.instanciate(DbService.createNewDbService(settings));
		ClientMain.fillTablesWithConstantValues();
	}

	private static void run(UpdatePlugin plugin) throws Exception {
		plugin.startUpdate();
		plugin.join();
		assertEquals(plugin.getName(), UpdatePlugin.State.DONE, plugin.getState());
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
			// started, as in the Updates tab, once its update check has seen the files (the
			// accession numbers plugin loads the files whose dates that check read)
			for (int i = 0; i < 100 && !plugin.isUpdateAvailable(); i++)
				Thread.sleep(100);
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
}
