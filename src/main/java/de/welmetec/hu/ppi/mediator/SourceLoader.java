/*
 * Loads the interactions of one configured source into the database through an InteractionLoader
 * and can run on its own thread. Progress is the ratio of interactions processed so far to a total
 * that getTotalInteractionCount counts by iterating the source once; until both values are set,
 * getProgress gives -1.
 */
package de.welmetec.hu.ppi.mediator;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.SourceFactory;
import de.welmetec.hu.ppi.db.DbService;
import de.welmetec.hu.ppi.wrapper.ProteinInteraction;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class SourceLoader implements Runnable {

	Logger log;

	PpiConstants.DB_ID source_id;

	InteractionLoader interactionLoader;

	private DbService db_service;


	/**
	 * -1 means not counted yet; getTotalInteractionCount computes the value once and caches it.
	 */
	int source_total_interaction_count = -1;
	int source_current_interaction_number = -1; // use for monitoring progress if load() called

	public SourceLoader(PpiConstants.DB_ID dbId) {
		log = Logger.getLogger(SourceLoader.class);

		source_id = dbId;
		db_service = DbService.getCurrentService();

		try {
			// The loader gets a connection of its own; a failure is only logged.
			interactionLoader = new InteractionLoader(dbId, DbService.getCurrentService().getNewConnection() );
		} catch (Exception e) {
			log.error("",e);
		}
	}


	/**
	 * Returns the sum of the interaction counts reported by the loader. A failing interaction is
	 * logged and the loop moves on to the next one.
	 */
	public int load(int limit) {

		int failed_protein_count = 0;
		int loaded_protein_count = 0;
		int inserted_interaction_count = 0;

		source_current_interaction_number = 0;

		Iterable<ProteinInteraction> source = SourceFactory.getInteractionSourceById(source_id);

		for (ProteinInteraction interaction : source) {
			source_current_interaction_number++;
			
			try {
				interactionLoader.load(interaction);
				inserted_interaction_count+=interactionLoader.getInteractionCount();
			}
			catch (LoaderException e) {
				handleLoaderException(e);
			}

			// The protein tallies are read after every attempt, including attempts that threw.
			if (interactionLoader.getFailedProteins()!=null)
				failed_protein_count += interactionLoader.getFailedProteins().size();
			
			if (interactionLoader.getLoadedProteins()!=null)
				loaded_protein_count += interactionLoader.getLoadedProteins().size();

			// A limit of -1, as passed by load(), is decremented past zero and never stops the
			// loop; a limit of 5 stops after the fifth interaction.
			if (--limit == 0)
				break;

		}

		log.info("proteins with no mapping found: " + interactionLoader.no_mapping_count);
		log.info("proteins failing to load: " + failed_protein_count);
		log.info("proteins loaded ok: " + loaded_protein_count);

		return inserted_interaction_count;
	}


	public int load() {
		return load(-1);
	}

	@Override
	public void run() {
		load();
	}


	public int getTotalInteractionCount() {

		if (source_total_interaction_count == -1) {
			source_total_interaction_count = 0;

			Iterator<ProteinInteraction> source = SourceFactory.getInteractionSourceById(source_id).iterator();
			if (source==null) { log.error("no source"); return 0; }

			while (source.hasNext()) {
				source.next();
				source_total_interaction_count++;
			}
		}

		return source_total_interaction_count;
	}

	public int getCurrentInteractionNumber () {
		return source_current_interaction_number;
	}

	public double getProgress() {
		if (source_total_interaction_count!=-1 && source_current_interaction_number!=-1)
			return (double) source_current_interaction_number / (double) source_total_interaction_count;
		return -1;
	}

	private void handleLoaderException(LoaderException e) {
		log.error(e);
	}
}
