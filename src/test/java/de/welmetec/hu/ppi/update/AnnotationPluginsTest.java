/*
 * Runs the annotation update plugins against one database that is created for this class and
 * seeded with five human molecules and one mouse molecule. Each test compares the resulting tables
 * with expected lists of strings, one string per row with the columns joined by '|'. `run` starts
 * a plugin the way the Updates tab does and then checks its task counter. All tests share the
 * static statement and the database. Rows that one test inserts, such as interpro_rel,
 * go_rel_evidence or the gene reference for molecule 6, are not removed afterwards. The two
 * InterPro failure tests expect the update to end CANCELLED and its lock to be released.
 */
package de.welmetec.hu.ppi.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.welmetec.hu.ppi.ClientTestSetup;
import de.welmetec.hu.ppi.PpiConstants.DB_ID;
import de.welmetec.hu.ppi.db.DbService;
import de.welmetec.hu.ppi.update.plugin.GadUpdatePlugin;
import de.welmetec.hu.ppi.update.plugin.GoAnnotationsOldUpdatePlugin;
import de.welmetec.hu.ppi.update.plugin.GoAnnotationsUpdatePlugin;
import de.welmetec.hu.ppi.update.plugin.GoUpdatePlugin;
import de.welmetec.hu.ppi.update.plugin.InterproUpdatePlugin;
import de.welmetec.hu.ppi.update.plugin.MapLocationPlugin;
import de.welmetec.hu.ppi.update.plugin.NewOmimUpdatePlugin;
import de.welmetec.hu.ppi.update.plugin.OmimUpdatePlugin;
import de.welmetec.hu.ppi.update.plugin.ReactomeUpdatePlugin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.PipaDB;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Meta-data plugins started as the Updates tab starts them, reading the mirror's sample data.
 */
public class AnnotationPluginsTest {

	/**
	 * Database name; the missing-database test appends "_missing" to get a name this class never
	 * creates.
	 */
	private static final String DB = "annot_plugins_test";

	private static Statement sql;

	@BeforeClass
	public static void createDatabase() throws Exception {
		// The database is created once for the whole class, so each test sees what earlier tests
		// left in it.
		sql = ClientTestSetup.createNewAndConnect(DB).getStaticStatement();
		// Each pair is a UniProt accession and a gene id. Index i becomes molecule id i + 1, so
		// P04637 is molecule 1 with gene 7157, and expected rows such as "1|17p13.1" or
		// "GO:0006915|1|IDA|…" refer to these ids.
		String[][] molecules = { { "P04637", "7157" }, { "P38398", "672" }, { "Q00987", "4193" },
				{ "P51587", "675" }, { "P06400", "5925" } };
		for (int i = 0; i < molecules.length; i++) {
			sql.executeUpdate("insert into molecule (id, primary_uniprot_id, tax_id) values (" + (i + 1) + ", '"
					+ molecules[i][0] + "', 9606)");
			// Links each molecule id to its gene id. Expected gad_rel rows use these gene ids as
			// locus numbers, e.g. "1|7157|2|0|1".
			sql.executeUpdate("insert into reference values (" + (i + 1) + ", 'gene_id', '" + molecules[i][1] + "')");
		}
		// Molecule 6 is a mouse protein (taxon 10090) with only an MGI reference, no gene id. The
		// MGI-sourced GO rows for molecule 6 depend on this reference and on the lookup_mapping
		// row.
		sql.executeUpdate("insert into molecule (id, primary_uniprot_id, tax_id) values (6, 'P02340', 10090)");
		sql.executeUpdate("insert into reference values (6, 'org_specific_id', 'MGI:98834')");
		sql.executeUpdate("insert into lookup_mapping values ('P02340', 'MGI', 'MGI:98834')");
	}

	/**
	 * Opens a service for the named database on localhost port 3306. The missing-database test
	 * calls it before the update and again in its finally block.
	 */
	private static DbService connect(String database) throws Exception {
		return DbService.createNewDbService("localhost", 3306, database, "root", "");
	}

	/** Starts the plugin as the Updates tab does; every task it starts must be counted. */
	private static void run(UpdatePlugin plugin) throws Exception {
		// getInstance hands out a shared object, so it is reset before each start, including the
		// second runs of the GAD, OMIM and new-OMIM tests.
		plugin.reset();
		ClientTestSetup.run(plugin);
		AbstractUpdatePlugin update = (AbstractUpdatePlugin) plugin;
		// Task ids count from zero, so the last task has id taskCount − 1. For example, taskCount
		// 3 needs current id 2; a smaller id means some announced task never started.
		assertEquals(update.taskCount, update.getCurrentTaskId() + 1);
	}

	private static List<String> rows(String query) throws Exception {
		List<String> rows = new ArrayList<String>();
		ResultSet result = sql.executeQuery(query);
		int columns = result.getMetaData().getColumnCount();
		while (result.next()) {
			// The first column seeds the builder, and the remaining columns follow, each after a
			// '|'.
			StringBuilder row = new StringBuilder(result.getString(1));
			// Later SQL NULL columns are appended as the text "null", as in the soluble fraction
			// GO row.
			for (int i = 2; i <= columns; i++)
				row.append('|').append(result.getString(i));
			rows.add(row.toString());
		}
		return rows;
	}

	/**
	 * List equality compares elements in order, so each expected list must follow the ORDER BY of
	 * its query.
	 */
	private static List<String> list(String... rows) {
		return Arrays.asList(rows);
	}

	@Test
	public void geneOntology() throws Exception {
		run(GoUpdatePlugin.getInstance());
		// Only four terms are compared in full. The soluble fraction term is the one with NULL
		// columns, and it is also the term with the go_consider rows checked below.
		assertEquals(list("GO:0003674|molecular_function|F|0|0|0|0", "GO:0005625|soluble fraction|C|1|null|null|null",
				"GO:0006915|apoptosis|P|0|3|3|3", "GO:0043065|positive regulation of apoptosis|P|0|2|5|3.75"),
				rows("select * from go where go_id in ('GO:0003674','GO:0005625','GO:0006915','GO:0043065') order by go_id"));
		assertEquals(list("GO:0003674|GO:0005554", "GO:0005515|GO:0045308", "GO:0006915|GO:0006917", "GO:0006915|GO:0008632"),
				rows("select * from go_alternative_id order by go_id, alt_id"));
		assertEquals(list("GO:0005625|GO:0005622", "GO:0005625|GO:0005634"), rows("select * from go_consider order by consider_id"));
		// The where clause limits the check to three terms, which between them cover the
		// relationship kinds is_a, part_of, regulates and positively_regulates.
		assertEquals(list("GO:0005634|GO:0005575|is_a", "GO:0005634|GO:0005622|part_of", "GO:0042981|GO:0008150|is_a",
				"GO:0042981|GO:0006915|regulates", "GO:0043065|GO:0042981|is_a", "GO:0043065|GO:0006915|positively_regulates"),
				rows("select * from go_relationship where go_id in ('GO:0005634','GO:0042981','GO:0043065') order by go_id, relationship"));
	}

	@Test
	public void goAnnotations() throws Exception {
		run(GoAnnotationsUpdatePlugin.getInstance());
		// The source column stores a DB_ID ordinal, so the expected strings are built from
		// ordinals rather than fixed numbers.
		int human = DB_ID.GoaHuman.ordinal(), uniprot = DB_ID.GoaUniProt.ordinal(), mgi = DB_ID.MGI.ordinal();
		// One annotation can appear once per source. For example, GO:0003677 for molecule 1
		// appears under both the human and the UniProt source, while molecule 6 appears only under
		// MGI and UniProt.
		assertEquals(list("GO:0003677|1|IEA|" + human, "GO:0003677|1|IEA|" + uniprot, "GO:0005515|3|IPI|" + human,
				"GO:0005634|1|IDA|" + human, "GO:0005634|1|IDA|" + uniprot, "GO:0005634|5|ISS|" + human,
				"GO:0005634|6|IDA|" + mgi, "GO:0006281|2|IMP|" + human, "GO:0006281|2|TAS|" + human,
				"GO:0006281|4|TAS|" + human, "GO:0006915|1|IDA|" + human, "GO:0006915|1|IDA|" + uniprot,
				"GO:0006915|6|IMP|" + mgi, "GO:0006915|6|ISS|" + uniprot, "GO:0042981|3|IEA|" + uniprot),
				rows("select * from go_rel_evidence_add order by go_id, molecule_id, evidence, source"));
	}

	@Test
	public void goAnnotationsOld() throws Exception {
		// Seeds an existing annotation before the run. GO:0008150 for molecule 1 then shows up in
		// go_rel but not in go_rel_evidence_add, so go_rel combines earlier and new rows.
		sql.executeUpdate("insert into go_rel_evidence values ('GO:0008150', 1, 'IEA', " + DB_ID.UNIPROT.ordinal() + ")");
		run(GoAnnotationsOldUpdatePlugin.getInstance());
		int uniprot = DB_ID.GoaUniProt.ordinal(), mgi = DB_ID.MGI.ordinal();
		// Only the taxa of interest are kept: the E. coli line (taxon 83333) is dropped.
		assertEquals(list("GO:0003677|1|IEA|" + uniprot, "GO:0005634|1|IDA|" + uniprot, "GO:0005634|6|IDA|" + mgi,
				"GO:0006915|1|IDA|" + uniprot, "GO:0006915|6|IMP|" + mgi, "GO:0006915|6|ISS|" + uniprot,
				"GO:0042981|3|IEA|" + uniprot),
				rows("select * from go_rel_evidence_add order by go_id, molecule_id, evidence, source"));
		assertEquals(list("GO:0003677|1", "GO:0005634|1", "GO:0005634|6", "GO:0006915|1", "GO:0006915|6", "GO:0008150|1",
				"GO:0042981|3"), rows("select * from go_rel order by go_id, molecule_id"));
	}

	@Test
	public void gad() throws Exception {
		// The second run (the Update button) replaces the rows of the first.
		run(GadUpdatePlugin.getInstance());
		// Ids in the expected rows still start at 1 after this second run.
		run(GadUpdatePlugin.getInstance());
		assertEquals(list("1|cancer|breast cancer", "2|cancer|li-fraumeni syndrome", "3|cancer|retinoblastoma",
				"4|cancer|colorectal cancer"), rows("select * from gad order by id"));
		assertEquals(list("1|113705", "1|191170", "1|600185", "2|191170", "3|180200", "4|164785"),
				rows("select * from gad_omim order by gad_id, omim_id"));
		// Gene 7157 (molecule 1) links to two diseases, breast cancer and li-fraumeni syndrome;
		// every other gene links to one.
		assertEquals(list("1|672|1|0|0", "1|675|0|1|0", "1|7157|2|0|1", "2|7157|1|0|0", "3|5925|1|0|0", "4|4193|0|1|0"),
				rows("select * from gad_rel order by gad_id, locus_number"));
	}

	@Test
	public void interpro() throws Exception {
		// Two relations exist before the run. IPR002117 is among the downloaded entries and is
		// kept; IPR000010 is not and is removed, as the last assertion shows.
		sql.executeUpdate("insert into interpro_rel values ('IPR002117', 1), ('IPR000010', 1)");
		run(InterproUpdatePlugin.getInstance());
		assertEquals(list("IPR001357|BRCT domain", "IPR002117|p53 tumour suppressor family",
				"IPR002720|Retinoblastoma-associated protein, A-box", "IPR003121|SWIB/MDM2 domain",
				"IPR011615|p53, DNA-binding domain", "IPR015252|Breast cancer type 2 susceptibility protein, helical domain"),
				rows("select * from interpro order by interpro_id"));
		// Relations to entries InterPro no longer has are removed.
		assertEquals(list("IPR002117|1"), rows("select * from interpro_rel"));
	}

	@Test
	public void interproWithoutDatabaseReleasesItsLock() throws Exception {
		UpdatePlugin plugin = InterproUpdatePlugin.getInstance();
		plugin.reset();
		// The service now points at a database that was never created, so the update cannot reach
		// its tables. The finally block restores the test database even if startUpdate or join
		// throws.
		connect(DB + "_missing");
		try {
			plugin.startUpdate();
			plugin.join();
		} finally {
			connect(DB);
		}
		assertEquals(UpdatePlugin.State.CANCELLED, plugin.getState());
		// The lock is keyed by the plugin class name; after the cancelled run it must be free.
		assertFalse(LockingManager.getInstance().isLocked(InterproUpdatePlugin.class.getName()));
	}

	/** A truncated download fails the update; the program goes on. */
	@Test
	public void interproTruncatedDownloadCancels() throws Exception {
		// The mirror file is cut in place to half its bytes. The whole file is kept in memory and
		// written back in finally, so the other InterPro tests read it intact even if the update
		// throws.
		Path archive = Paths.get("src/test/resources/mirror/ftp/pub/databases/interpro/interpro.xml.gz");
		byte[] whole = Files.readAllBytes(archive);
		UpdatePlugin plugin = InterproUpdatePlugin.getInstance();
		plugin.reset();
		try {
			Files.write(archive, Arrays.copyOf(whole, whole.length / 2));
			plugin.startUpdate();
			plugin.join();
		} finally {
			Files.write(archive, whole);
		}
		assertEquals(UpdatePlugin.State.CANCELLED, plugin.getState());
	}

	@Test
	public void mapLocation() throws Exception {
		// A gene E-utilities does not answer gets no row.
		sql.executeUpdate("insert into reference values (6, 'gene_id', '22059')");
		run(MapLocationPlugin.getInstance());
		assertEquals(list("1|17p13.1", "2|17q21", "3|12q14.3-q15", "4|13q12.3", "5|13q14.2"),
				rows("select * from chromosomal_location order by molecule_id"));
	}

	@Test
	public void omim() throws Exception {
		// The second run (the Update button) replaces the rows of the first.
		run(OmimUpdatePlugin.getInstance());
		run(OmimUpdatePlugin.getInstance());
		// Gene entries (*) and moved entries (^) are no diseases; a title line without ";;" continues the title.
		assertEquals(list("114480|#|BREAST CANCER", "151623|#|LI-FRAUMENI SYNDROME 1; LFS1", "180200|+|RETINOBLASTOMA; RB1",
				"259500|#|OSTEOSARCOMA", "604370|#|BREAST-OVARIAN CANCER, FAMILIAL, SUSCEPTIBILITY TO, 1; BROVCA1",
				"612591|%|COLORECTAL CANCER, SUSCEPTIBILITY TO, 10; CRCS10"), rows("select * from omim_disease order by omim_id"));
		// The moved phenotype 114481 counts as 114480; a text-only phenotype keeps its locus only for a "%" entry;
		// a line naming two phenotypes and one relating to a "#" entry are dropped.
		assertEquals(list("114480|113705", "114480|164785", "114480|191170", "114480|600185", "151623|191170",
				"180200|180200", "259500|180200", "604370|113705"), rows("select * from omim_rel order by omim_id, omim_genotype"));
		assertEquals(list("114480|12q14.3-q15", "114480|13q12.3", "114480|17p13.1", "114480|17q21", "151623|17p13.1",
				"180200|13q14.2", "259500|13q14.2", "604370|17q21", "612591|8q24.21"),
				rows("select * from omim_locus order by omim_id, locus"));
		assertEquals(list("104300|Neurological|412", "113660|Cancer|226", "151623|Cancer|231", "254960|Neurological|223"),
				rows("select * from omim_disease_type order by omim_id"));
		// A human protein finds its phenotypes through its MIM gene reference.
		sql.executeUpdate("insert into reference values (1, 'omim_genotype', '191170')");
		// With molecule 1 now referencing MIM gene 191170, the lookup goes through omim_rel to the
		// phenotypes related to 191170, 114480 and 151623. The result array has no fixed order, so
		// it is sorted before the comparison.
		String[] phenotypes = new PipaDB(DbService.getCurrentService().getDataSource()).getOmimPhenotypes(1);
		Arrays.sort(phenotypes);
		assertEquals(list("114480", "151623"), Arrays.asList(phenotypes));
	}

	/** The variant of the OMIM plugin reads the omim.txt it downloads; a second run replaces the rows of the first. */
	@Test
	public void newOmim() throws Exception {
		run(NewOmimUpdatePlugin.getInstance());
		// Only the ids are compared; the full columns of this table are checked in the OMIM test.
		run(NewOmimUpdatePlugin.getInstance());
		assertEquals(list("114480", "151623", "180200", "259500", "604370", "612591"),
				rows("select omim_id from omim_disease order by omim_id"));
	}

	@Test
	public void reactome() throws Exception {
		run(ReactomeUpdatePlugin.getInstance());
		assertEquals(list("REACT_152|Cell Cycle, Mitotic", "REACT_216|DNA Repair", "REACT_578|Apoptosis", "REACT_89011|Apoptosis"),
				rows("select * from reactome order by reactome_id"));
		// Nine pairs in total; only P04637's three are listed in full.
		assertEquals(9, rows("select * from uniprot_reactome").size());
		assertEquals(list("P04637|REACT_152", "P04637|REACT_216", "P04637|REACT_578"),
				rows("select * from uniprot_reactome where uniprot_id = 'P04637' order by reactome_id"));
	}
}
