package de.welmetec.hu.ppi.update.plugin;

import static de.welmetec.hu.ppi.ClientTestSetup.run;
import static org.junit.Assert.assertEquals;

import de.welmetec.hu.ppi.ClientTestSetup;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pathway jobs as the Updates tab starts them: each plugin downloads its source from the mirror, parses it
 * and stores its graphs through StorePathwaysInDB.
 */
public class PathwayPluginsTest {

	@BeforeClass
	public static void connect() throws Exception {
		// PathwayUpdateCheckTest connects through this method as well, so both classes use this
		// database.
		ClientTestSetup.createNewAndConnect("pathway_plugins_test");
	}

	/** One value of a query over the rows of the given source. */
	private static String value(String select, String source) throws Exception {
		// Every "?" in the query is replaced by the id of the source, so the query may contain no
		// other question mark.
		return ClientTestSetup.value(select.replace("?",
				"(SELECT db_source_id FROM db_source WHERE db_source_name = '" + source + "')"));
	}

	private static String counts(String source) throws Exception {
		// The four counts, separated by blanks, are pathways, interactions, edge rows and
		// molecules.
		return value("SELECT count(*) FROM pathway WHERE db_source_id = ?", source) + " "
				+ value("SELECT count(*) FROM interaction WHERE db_source_id = ?", source) + " "
				+ value("SELECT count(*) FROM edge WHERE db_source_id = ?", source) + " "
				+ value("SELECT count(*) FROM molecule_pathway_relation WHERE db_source_id = ?", source);
	}

	private static String property(String key) throws Exception {
		// The key is the plugin's class name followed by ".latestUpdate".
		return ClientTestSetup.value("SELECT property_value FROM client_properties WHERE property_key = '" + key + "'");
	}

	/** BioCyc's release date is in March: the date scraped from the listing must still be stored. */
	@Test
	public void bioCyc() throws Exception {
		run(BioCycPathwayUpdatePlugin.getInstance());
		// pathways, interactions (reaction, catalysis), edge rows, molecules
		assertEquals("1 2 8 5", counts("biocyc"));
		assertEquals("glycolysis I", value("SELECT name FROM pathway WHERE db_source_id = ?", "biocyc"));
		assertEquals("2010.03.12|14:22:00", property(BioCycPathwayUpdatePlugin.class.getName() + ".latestUpdate"));
	}

	@Test
	public void inoh() throws Exception {
		run(InohPathwayUpdatePlugin.getInstance());
		// Two pathways; two of the molecules stored for INOH are complexes.
		assertEquals("2 3 9 6", counts("inoh"));
		assertEquals("2", value("SELECT count(*) FROM complex c JOIN molecule_pathway_relation r"
				+ " ON r.molecule_id = c.molecule_id WHERE r.db_source_id = ?", "inoh"));
	}

	@Test
	public void reactome() throws Exception {
		run(ReactomePathwayUpdatePlugin.getInstance());
		assertEquals("1 2 3 3", counts("reactome"));
	}

	@Test
	public void spike() throws Exception {
		run(SpikePathwayUpdatePlugin.getInstance());
		assertEquals("1 1 1 2", counts("spike"));
		assertEquals("2010.05.03|09:41:00", property(SpikePathwayUpdatePlugin.class.getName() + ".latestUpdate"));
	}

	@Test
	public void pid() throws Exception {
		run(PIDPathwayUpdatePlugin.getInstance());
		// PID stores its graphs under three sources but keeps one release date for all of them.
		assertEquals("1 2 5 4", counts("pathway_interaction_database_nci"));
		assertEquals("1 1 1 2", counts("pathway_interaction_database_biocarta"));
		assertEquals("1 1 1 2", counts("pathway_interaction_database_reactome"));
		assertEquals("2010.03.12|00:00:00", property(PIDPathwayUpdatePlugin.class.getName() + ".latestUpdate"));
	}

	@Test
	public void pathwayCommons() throws Exception {
		run(PathwayCommonsUpdatePlugin.getInstance());
		assertEquals("1 2 8 5", counts("pathway_commons_cancercellmap"));
		assertEquals("2009-01-08", value("SELECT last_update FROM pathway WHERE db_source_id = ?",
				"pathway_commons_cancercellmap"));
		// HPRD's snapshot holds interactions only: one graph per interaction
		assertEquals("2 2 2 4", counts("pathway_commons_hprd"));
		// The key is written ".Hrpd" exactly as the plugin stores it.
		assertEquals("2010.04.13|00:00:00", property(PathwayCommonsUpdatePlugin.class.getName() + ".Hrpd.latestUpdate"));
	}

	/**
	 * hsa00010: both reactions keep their reaction and their catalysis interaction next to the ECrel; the group's map
	 * component is no molecule; the KEGG entries keep their case.
	 */
	@Test
	public void kegg() throws Exception {
		// The plugin downloads through the external wget, which resolves the host without stubs/hosts.
		Process getent = new ProcessBuilder("getent", "hosts", "ftp.genome.jp").start();
		Assume.assumeTrue("ftp.genome.jp must resolve to 127.0.0.1 in /etc/hosts for wget",
				new String(getent.getInputStream().readAllBytes()).startsWith("127.0.0.1"));
		run(KeggPathwayUpdatePlugin.getInstance());
		assertEquals("1 5 8 6", counts("kegg"));
		// The reaction and its catalysis are two interactions that both carry the reaction's name.
		assertEquals("2", value("SELECT count(*) FROM interaction WHERE name LIKE 'rn:R01786%' AND db_source_id = ?",
				"kegg"));
		// Only the group entry is stored as a complex.
		assertEquals("1", value("SELECT count(*) FROM complex c JOIN molecule_pathway_relation r"
				+ " ON r.molecule_id = c.molecule_id WHERE r.db_source_id = ?", "kegg"));
		// The KEGG compound keeps its name in mixed case.
		assertEquals("D-Glucose", value("SELECT m.name FROM molecule m JOIN reference f ON f.molecule_id = m.id"
				+ " JOIN molecule_pathway_relation r ON r.molecule_id = m.id WHERE f.db = 'ChEBI' AND f.id = '4167'"
				+ " AND r.db_source_id = ?", "kegg"));
		// The link to the other map is stored as an interconnection.
		assertEquals("path:hsa00030", value("SELECT connected_pathway_name FROM interconnection WHERE db_source_id = ?",
				"kegg"));
	}
}
