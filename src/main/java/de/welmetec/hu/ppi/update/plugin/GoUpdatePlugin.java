/*
 * Downloads the Gene Ontology OBO file, counts its term stanzas, then parses it and rewrites the
 * go, go_alternative_id, go_consider and go_relationship tables in batches. runUpdate runs three
 * tasks in order: download, count, then load. It skips each one once isInterrupted is set. The
 * count from the second task sizes the progress counter for the third. It is also saved as the
 * dataCount property, so the next run's counting task can start from it. One shared instance is
 * built lazily by getInstance, and its constructor already calls checkForUpdates.
 */
package de.welmetec.hu.ppi.update.plugin;

import de.welmetec.hu.ppi.parser.go.Go;
import de.welmetec.hu.ppi.parser.go.GoTerm;
import de.welmetec.hu.ppi.update.AbstractUpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePluginException;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public final class GoUpdatePlugin extends AbstractUpdatePlugin {
	private static final String GO_CONSIDER = "go_consider";
	private static final String GO_ALTERNATIVE_ID = "go_alternative_id";
	private static final String GO = "go";
	private static final int DOWNLOADING = 0;
	private static final int COUNTING_DATASETS = 1;
	private static final int LOADING_DATASETS = 2;
	private static final String URL_FILE = "http://www.geneontology.org/ontology/obo_format_1_2/gene_ontology.1_2.obo";
	private static final String GO_RELATIONSHIP = "go_relationship";
	/**
	 * Number of "[Term]" lines found by countingDatasets. It stays zero until the counting task
	 * has run, and loadingDatasets relies on it to size its counter.
	 */
	private int countedDatasets = 0;

	private static UpdatePlugin instance;
	private File target;
	private List<String> urls = Arrays.asList(URL_FILE);
	
	private GoUpdatePlugin() throws Exception {
		// Three tasks, matching the DOWNLOADING, COUNTING_DATASETS and LOADING_DATASETS indices
		// that runUpdate passes to startTask.
		this.taskCount = 3;

		this.taskDescriptions = new String[taskCount];
		this.taskDescriptions[0] = "Downloading ";
		this.taskDescriptions[1] = "Counting data sets...";
		this.taskDescriptions[2] = "Loading data into database...";
		pluginName = "Gene Ontology";
		description = "This plugin updates Gene Ontology data. The Gene Ontology project provides a controlled vocabulary to describe gene and "
						+ "gene product attributes in any organism.";

		checkForUpdates();
	}

	public static UpdatePlugin getInstance() throws Exception	{
		// If the constructor throws, instance stays null, so a later call tries to build the
		// plugin again.
		if(instance==null) instance = new GoUpdatePlugin();
		return instance;
	}
	
	@Override
	public void reset() throws UpdatePluginException {
		super.reset();
		// Zeroes the term count so a value from an earlier run cannot size the next load.
		countedDatasets = 0;
	}
	
	@Override
	public void runUpdate() throws SQLException, IOException {

		if (!isInterrupted) {
			startTask(DOWNLOADING);
			setTargetDirectoryToTmp();

			openDatabaseConnection();
			// With auto-commit off, the inserts made later in loadingDatasets are not committed
			// one statement at a time.
			connection.setAutoCommit(false);

			target = download(URL_FILE);
		}
		if (!isInterrupted) {
			startTask(COUNTING_DATASETS);

			countingDatasets();
		}
		if (!isInterrupted) {
			startTask(LOADING_DATASETS);

			loadingDatasets();
		}
	}

	private void loadingDatasets() throws SQLException, IOException {
		// Each term advances the counter twice, once in the term loop and once in the relationship
		// loop. So 40,000 counted terms give a finish value of 80,000.
		setCounterFinish(countedDatasets * 2);

		setTaskDescription("Parsing obo-file...");
		Go ontology = Go.parse(target);
		setTaskDescription("Doing some postprocessing...");
		// Parsing and post-processing happen before clearTables, so a parse error is raised before
		// any table is emptied.
		ontology.doPostProcessing();
		
		PreparedStatement insertGo = connection.prepareStatement("INSERT INTO go VALUES (?,?,?,'0',?,?,?)");
		// Obsolete terms are written with flag '1' and null depth columns. Current terms get '0'
		// plus minimum, maximum and average depth.
		PreparedStatement insertGoObsolete = connection.prepareStatement("INSERT INTO go VALUES (?,?,?,'1',null,null,null)");
		PreparedStatement insertGoAlt = connection.prepareStatement("INSERT INTO go_alternative_id VALUES (?,?)");
		PreparedStatement insertGoConsider = connection.prepareStatement("INSERT INTO go_consider VALUES (?,?)");

		// delete all tables:
		clearTables(GO_RELATIONSHIP,GO_ALTERNATIVE_ID,GO_CONSIDER, GO);

		int termCount = ontology.getTerms().size();
		for (GoTerm term : ontology.getTerms()) {
			setTaskDescription(String.format("Inserting GO-Terms (%d/%d)", getCurrentCounter(),termCount));
			if (term.isObsolete()) {
				insertGoObsolete.setString(1, term.getIdString());
				insertGoObsolete.setString(2, term.getName());
				insertGoObsolete.setString(3, Character.toString(term.getNamespace().getCharRepresentation()));
				insertGoObsolete.addBatch();
			} else {
				insertGo.setString(1, term.getIdString());
				insertGo.setString(2, term.getName());
				insertGo.setString(3, Character.toString(term.getNamespace().getCharRepresentation()));
				insertGo.setInt(4, term.getMinDepth());
				insertGo.setInt(5, term.getMaxDepth());
				insertGo.setDouble(6, term.getAvgDepth());
				insertGo.addBatch();
			}
			for (int considerId : term.getConsiderIds()) {
				insertGoConsider.setString(1, term.getIdString());
				// Consider and alternative ids are kept as ints on the term and turned back into
				// GO id strings by Go.toGoId.
				insertGoConsider.setString(2, Go.toGoId(considerId));
				insertGoConsider.addBatch();
			}
			for (int altId : term.getAltIds()) {
				insertGoAlt.setString(1, term.getIdString());
				insertGoAlt.setString(2, Go.toGoId(altId));
				insertGoAlt.addBatch();
			}
			incrementCounter();
			// All four batches are flushed whenever the counter reaches a multiple of 500. The
			// flushes after the loop send the remainder; with a counter starting at 0, 1,234 terms
			// flush at 500 and 1,000, and the last 234 after the loop.
			if (getCurrentCounter() % 500L == 0L) {
				insertGo.executeBatch();
				insertGoObsolete.executeBatch();
				insertGoAlt.executeBatch();
				insertGoConsider.executeBatch();
			}
		}
		insertGo.executeBatch();
		insertGoObsolete.executeBatch();
		insertGoAlt.executeBatch();
		insertGoConsider.executeBatch();

		// Relationships go in a second pass, only after every term batch has been executed.
		PreparedStatement insertGoRelationship = connection.prepareStatement("INSERT INTO " + GO_RELATIONSHIP + " VALUES (?,?,?)");
		for (GoTerm term : ontology.getTerms()) {
			// One row per parent for each relationship kind, with the kind's enum name in lower
			// case as the third column.
			for (GoTerm.Relationship rel : GoTerm.Relationship.values()) {
				for (int parent : term.getRelatingParents(rel)) {
					insertGoRelationship.setString(1, term.getIdString());
					insertGoRelationship.setString(2, Go.toGoId(parent));
					insertGoRelationship.setString(3, rel.toString().toLowerCase());
					insertGoRelationship.addBatch();
				}
			}
			incrementCounter();
			// Subtracting countedDatasets turns the running counter into a position within this
			// second pass, since the first pass added one per term.
			setTaskDescription(String.format("Inserting Go-Relationships (%d/%d)", getCurrentCounter() - countedDatasets, countedDatasets));

			if (getCurrentCounter() % 500L == 0L) {
				insertGoRelationship.executeBatch();
			}
		}
		insertGoRelationship.executeBatch();
		insertGo.close();
		insertGoAlt.close();
		insertGoConsider.close();
		insertGoRelationship.close();

	}

	private void countingDatasets() {

		try {
			// The stored dataCount from the previous run sets the expected total while counting. A
			// missing or unparsable value falls back to 1000.
			setCounterFinish(Integer.parseInt(getProperty("dataCount")));
		} catch (Exception e) {
			setCounterFinish(1000L);
		}

		// count the terms:
		try {
			openReader(target);
			countedDatasets = 0;
			String line;
			// The loop stops early when interrupted, and the partial count is still saved as
			// dataCount below.
			while ((line = reader.readLine()) != null && !isInterrupted) {
				// Only lines starting with the "[Term]" stanza header count; other stanza types
				// are ignored.
				if (line.matches("\\[Term\\].*")) {
					countedDatasets++;
					incrementCounter();
				}

			}
			reader.close();
		} catch (IOException e) {
			log.error(e);
			// The IOException is rethrown unchecked because this method declares no checked
			// exceptions.
			throw new RuntimeException(e);
		}

		setProperty("dataCount", Integer.toString(countedDatasets));
	}
	
	public static void main(String[] args) {
		
	}

	@Override
	public UpdateType getType() {
		return UpdateType.META_DATA;
	}
	@Override
	protected int getCurrentUpdateHash() throws Exception {
		return computeHashCodeFromOnlineFiles(urls);
	}
}
