/*
 * Turns one source interaction into database interaction rows. Each call to load resets the
 * per-call state and builds properties shared by every row from the experiments and flags. It then
 * resolves each interactor through ProteinLoader to an array of database proteins and drops
 * interactors that map to nothing. Finally it inserts one row for each pairing of entries across
 * every two distinct interactors that InteractionChecker accepts. The getters expose the sets and
 * counter left by the most recent load call.
 */
package de.welmetec.hu.ppi.mediator;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.db.DbService;
import de.welmetec.hu.ppi.mediator.dbx.DBInteraction;
import de.welmetec.hu.ppi.mediator.dbx.DBInteractionService;
import de.welmetec.hu.ppi.mediator.dbx.DBProtein;
import de.welmetec.hu.ppi.mediator.dbx.DBProteinService;
import de.welmetec.hu.ppi.wrapper.Experiment;
import de.welmetec.hu.ppi.wrapper.Protein;
import de.welmetec.hu.ppi.wrapper.ProteinInteraction;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

public class InteractionLoader{

	Logger log;
	ProteinLoader proteinLoader;
	DBInteractionService dbInteractionService;
	DbService db_service;
	PpiConstants.DB_ID source_id;
	private Connection connection;
	
	/**
	 * Both sets stay null until load runs, and each load replaces them.
	 */
	Set<Protein> proteins_failing_to_load = null;
	Set<Protein> proteins_loaded = null;
	int inserted_interaction_count = 0;
	/**
	 * Copied from the protein loader after its proteins are resolved.
	 */
	protected int no_mapping_count = 0;
	
	/**
	 * The protein loader, interaction service and protein service all share this one connection.
	 */
	public InteractionLoader(PpiConstants.DB_ID source_id, Connection con)  {
        this.connection = con;
		this.source_id = source_id;
		this.proteinLoader = new ProteinLoader(connection);
		this.dbInteractionService = new DBInteractionService(connection,new DBProteinService(connection));
		
		log = Logger.getLogger(InteractionLoader.class);
	}
	
	/**
	 * Throws LoaderException for fewer than two usable interactors, and returns false if an insert
	 * hits an SQLException.
	 */
	public boolean load(ProteinInteraction in_interaction) throws LoaderException{
		log.info("-----------------------------");
		proteins_failing_to_load = null;
		proteins_loaded = null;
		inserted_interaction_count = 0;
		
		Collection<Protein> in_interactors = in_interaction.getInteractors();
		
		if (in_interactors.size() < 2){
			throw new LoaderException("Source interaction only contains 1 Protein. Won't handle"); //only 1 interactor => can not insert anything
		}
		
		// Sized for every interactor, filled from the front with the successful ones only, then
		// trimmed after loading.
		DBProtein[][] interactors = new DBProtein[in_interactors.size()][];
		
		proteins_failing_to_load = new HashSet<Protein>();
		proteins_loaded = new HashSet<Protein>();
		
		log.info("Loading interaction with " + interactors.length + " interactors");
		
		Properties interaction_properties = new Properties();
		// One entry per experiment, in the form method---firstPubmedId|. For example, method m
		// with ids [12, 34] gives "m---12|", and no method with ids [5] gives "null---5|".
		String experiments = "";
		for (Experiment exp : in_interaction.getExperiments()) {
			if (exp.getDetectionMethod() == null && exp.getPubmedIds() == null){
				log.warn("Experiment description did not contain a detection method neither a pubmed id.");
				continue;
			}
			
			experiments += exp.getDetectionMethod() == null ? "null" : exp.getDetectionMethod();
			experiments += "---";
			experiments += exp.getPubmedIds() == null ? "null" : exp.getPubmedIds().get(0);
			experiments += "|";
		}
		// The property is omitted when every experiment was skipped.
		if (!experiments.trim().isEmpty())
			interaction_properties.setProperty("experiments", experiments);
		interaction_properties.setProperty("interaction_type", in_interaction.getInteractionType() == null ? "" : in_interaction.getInteractionType());
		interaction_properties.setProperty("complex_ppi", in_interaction.isComplex() ? "1" : "0");
		interaction_properties.setProperty("disease_ppi", in_interaction.isDisease() ? "1" : "0");
		interaction_properties.setProperty("predicted", in_interaction.isPredicted() ? "1" : "0");
		// Stored as the enum's ordinal, so the stored value depends on the order of the constants.
		interaction_properties.setProperty("db_source_id", "" + source_id.ordinal());
		
		boolean all_proteins_fetched = true;
		
		int good_interactor_count = 0;
		
		log.info("Loading proteins ...");
		
		for (Protein prot : in_interactors) {
			DBProtein[] new_protein = null;
			try {
				// One interactor may map to several database proteins, and null means no mapping.
				// A LoaderException aborts the whole load.
				new_protein = proteinLoader.load(prot);
				// Added before the null check, so a protein that maps to nothing ends up in both
				// sets.
				proteins_loaded.add(prot);
			} catch (LoaderException e1) {
				throw e1;
			}
			if (new_protein == null){
				all_proteins_fetched = false;
				proteins_failing_to_load.add(prot);
				continue;
			}
			
			interactors[good_interactor_count++] = new_protein;
			
		}
		
		no_mapping_count = proteinLoader.no_mappings_count;
		
		// When every protein loaded, the count equals the interactor count, which is already at
		// least two.
		if (!all_proteins_fetched){
			if (good_interactor_count < 2){
				throw new LoaderException("Less than 2 proteins could be successfully loaded for this interaction!") ;//fewer than 2 proteins could be mapped to our db => nothing to insert
			}
		}
		
		log.info("... Done loading proteins (" + good_interactor_count + "/" + interactors.length + ")");
		
		// For example, three interactors with one failing leave an array of length 2.
		interactors = Arrays.copyOf(interactors, good_interactor_count); //drop any proteins that could not be mapped
		
		log.info("Inserting interaction(s) into the db ...");
		
		try {
	        //insert interaction
			for (int i = 0; i < interactors.length; i++) {
				// Starting j at i + 1 visits each unordered pair once and never pairs an
				// interactor with itself.
				for (int j = i + 1; j < interactors.length; j++) { 
					
					String demerged = null;
					
					// For example, if interactor i maps to 2 proteins and j maps to 1, two rows
					// are made and both are marked "1".
					if (interactors[i].length <= 1 && interactors[j].length <= 1){
						demerged = "0";
					}else{
						demerged = "1";
					}
					
					for (int k = 0; k < interactors[i].length; k++) {
						for (int l = 0; l < interactors[j].length; l++) {
						
							
							// A fresh interaction is created for every protein pairing from the
							// shared properties.
							DBInteraction interaction = dbInteractionService.newDBInteraction(interaction_properties);
							interaction.setProperty("demerged", demerged);
						    
						    interaction.setProteinA(interactors[i][k]);
						    interaction.setProteinB(interactors[j][l]);
				
		                    // Only same-species pairings are inserted and counted.
		                    if (InteractionChecker.check(interaction)){
	                        	interaction.insert();
	                        	inserted_interaction_count++;
	                        }
						}
					}
				}
			}
		} catch (SQLException e) {
			// Rows inserted before the failure are already included in inserted_interaction_count.
			log.error("Couldn't insert interaction into db.", e);
			return false;
		}
		
		log.info("DONE!");
		return true;
	}
	
	/**
	 * Returns null before the first load.
	 */
	public Set<Protein> getFailedProteins(){
		return this.proteins_failing_to_load;
	}
	
	public Set<Protein> getLoadedProteins(){
		return this.proteins_loaded;
	}
	
	public int getInteractionCount(){
		return this.inserted_interaction_count;
	}

	public Connection getConnection() {
		return connection;
	}
}
