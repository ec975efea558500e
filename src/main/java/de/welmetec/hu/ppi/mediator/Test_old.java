/*
 * Loads protein–protein interactions from an interaction source into a MySQL "ppi" database,
 * matching each interactor to a protein row through its UniProt accession. main opens the
 * connection, prepares every statement into static fields and fills the wanted species list, and
 * all of this must happen before loadInteractions runs. For each interaction, processInteraction
 * loads the interactors through loadProtein (database first, then the UniProt remote service
 * through retrieveUniprotEntry), checks them with checkProteins, inserts new proteins with
 * insertProtein, and stores each pair with insertInteraction. Protein data travels between these
 * steps as Properties maps keyed by column-like names.
 */
package de.welmetec.hu.ppi.mediator;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.SourceFactory;
import de.welmetec.hu.ppi.wrapper.Protein;
import de.welmetec.hu.ppi.wrapper.ProteinInteraction;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseType;
import uk.ac.ebi.kraken.interfaces.uniprot.NcbiTaxonomyId;
import uk.ac.ebi.kraken.interfaces.uniprot.SecondaryUniProtAccession;
import uk.ac.ebi.kraken.interfaces.uniprot.UniProtEntry;
import uk.ac.ebi.kraken.interfaces.uniprot.dbx.geneid.GeneId;
import uk.ac.ebi.kraken.interfaces.uniprot.dbx.reactome.Reactome;
import uk.ac.ebi.kraken.interfaces.uniprot.dbx.refseq.RefSeq;
import uk.ac.ebi.kraken.interfaces.uniprot.description.Field;
import uk.ac.ebi.kraken.uuw.services.remoting.EntryRetrievalService;
import uk.ac.ebi.kraken.uuw.services.remoting.RemoteDataAccessException;
import uk.ac.ebi.kraken.uuw.services.remoting.UniProtJAPI;

public class Test_old implements PpiConstants {

	static EntryRetrievalService entryRetrievalService;
	static Connection con = null;
	/**
	 * Prepared once in main and shared by all methods; parameters are rebound on every use, so one
	 * statement must not serve two lookups at the same time.
	 */
	static PreparedStatement selectProteinQuery, selectProteinByPrimaryUniprotIdQuery,
			        selectUniprotIdQuery, insertProteinQuery,
			        insertUniprotIdQuery, deleteUniprotIdQuery,
			        selectInteractionQuery, insertInteractionQuery;
	static int deferedProteinCount = 0, deferedInteractionCount = 0;
	/**
	 * processInteraction and insertInteraction read this static field, not the loadInteractions
	 * parameter of the same name, so it must be set to the source being loaded before loading
	 * starts.
	 */
	static DB_ID db_source_id;
	/**
	 * checkProteins compares these strings to the species property, which holds a protein row's
	 * species column or the first NCBI taxonomy id of a UniProt entry.
	 */
	static String[] wanted_species;

	public static void main(String[] args) {
		// args[0] is the user and args[1] the password; any further arguments are ignored.
		if( args.length < 2 ) {
			System.out.println("Please provide mysql username and password as params");
			System.exit(1);
		}
		try {
			String server = "localhost";
			// Loading the driver class registers it with DriverManager for the jdbc:mysql URL.
			Class.forName("com.mysql.jdbc.Driver").newInstance();
			con = DriverManager.getConnection("jdbc:mysql://"+server+"/ppi?" +
					"user="+args[0]+"&password="+args[1]);
			System.out.println("Connected to Database, preparing statements");
			// Finds a protein by any of its accessions, primary or secondary, through the
			// uniprot_id mapping table.
			selectUniprotIdQuery = con.prepareStatement("SELECT protein.protein_id, protein.sequence, protein.species " +
					"FROM protein, uniprot_id " +
					"WHERE uniprot_id = ? " +
					"AND uniprot_id.protein_id = protein.protein_id");
			selectProteinQuery = con.prepareStatement("SELECT * FROM protein WHERE protein_id = ?");
			selectProteinByPrimaryUniprotIdQuery = con.prepareStatement("SELECT * FROM protein WHERE primary_uniprot_id = ?");
			// The leading NULL leaves the id for the database to fill; the nine parameters are
			// bound by insertProtein.
			insertProteinQuery = con.prepareStatement("INSERT INTO protein " +
					"VALUES (NULL,?,?,?,?,?,?,?,NULL,NULL,?,?,NULL)");
			insertUniprotIdQuery = con.prepareStatement("INSERT INTO uniprot_id VALUES (?,?)");
			deleteUniprotIdQuery = con.prepareStatement("DELETE FROM uniprot_id WHERE uniprot_id = ?");
			selectInteractionQuery = con.prepareStatement("SELECT * FROM interaction WHERE protein_id_a = ? AND protein_id_b = ? AND db_source_id = ?");
			insertInteractionQuery = con.prepareStatement("INSERT INTO interaction VALUES(?,?,?,?,?,?,?,?,?)");
		} catch( Exception e ) {
			System.out.println("Could not instantiate db-connection: "+e);
			System.exit(1);
		}
		wanted_species = new String[6];
		wanted_species[0] = "4932";
		wanted_species[1] = "6239";
		wanted_species[2] = "7227";
		wanted_species[3] = "9606";
		wanted_species[4] = "10090";
		wanted_species[5] = "10116";
		                                                    
		System.out.println("... Done. Starting loading of interactions");
		// Set before the call because the processing methods read the static field.
		db_source_id = DB_ID.INTACT;
		loadInteractions(DB_ID.INTACT);
		db_source_id = DB_ID.MINT;
	}
	
	public static void loadInteractions(DB_ID db_source_id) {
		final Iterable<ProteinInteraction> source = SourceFactory.getInteractionSourceById(db_source_id);
		
		// a limit of 0 never reaches 0 again, so all interactions are processed
		int limit = 0;
		
		for( ProteinInteraction interaction : source ) {
			processInteraction(interaction);
			// The decrement comes before the test, so a positive limit stops after that many
			// interactions; for example, 3 becomes 2, 1, then 0 and breaks after the third.
			if (--limit == 0) break;
		}
	}

	/**
	 * TODO: - Move code that fetches UniprotIds and species from the
	 *       ProteinInteraction in the protein and interaction object as well as
	 *       in the db
	 * 
	 * @param in_interaction
	 */
	public static void processInteraction(ProteinInteraction in_interaction) {
		System.out.println("-----------------------------");
		// Holds the interaction attributes that insertInteraction binds; any key not set here is
		// bound as a null value.
		final Properties interaction = new Properties();
		// Slots are filled in order only for proteins that loaded, so a failed interactor leaves a
		// null slot; the early return when all_proteins_fetched is false keeps later loops from
		// reaching it.
		final Properties[] interactors = new Properties[in_interaction.getInteractors().size()];
		
		//- get protein for every protein in the interaction (query db first, then use uniprot interface if necessary)
		boolean all_proteins_fetched = true;
		String uid;
		int interactor_num = 0;
		System.out.println("Loading proteins ...");
		for(Protein prot : in_interaction.getInteractors() ) {
			final Properties new_protein;
			final Map<String, String> ids = prot.getAllIds();

			// Prefers the "uniprotkb" id and falls back to "uniprot"; an interactor with neither
			// makes the interaction incomplete.
			if( (uid = ids.get("uniprotkb")) == null && (uid = ids.get("uniprot")) == null ){
				all_proteins_fetched = false;
				continue;
			}
			System.out.println("processing uniprotid "+uid);
			// loadProtein returns null when UniProt has no entry for the accession.
			if( (new_protein = loadProtein(prot, uid)) == null ) { all_proteins_fetched = false; continue; }
			interactors[interactor_num++] = new_protein;
		}
		if (!all_proteins_fetched) {
			//missing proteins -> defer Interaction
			deferInteraction(interaction, interactors, "Not all proteins could be loaded");
			return;
		}
		System.out.println("... Done");
		//- perform checks on the proteins
		System.out.println("Performing checks on proteins ...");
		boolean all_checks_ok = true;
		if ( !checkProteins(interactors) )
			all_checks_ok = false;

		if (!all_checks_ok) {
			ignoreInteraction(interaction, interactors, "Proteinchecks were not ok");
			return;
		}
		System.out.println("... Done");
		//- insert proteins into db (if not already present)
		System.out.println("Inserting proteins into the db ...");
		boolean all_proteins_in_db = true;
		int protein_id;
		for (int i=0; i<interactors.length; i++) {
			// Only proteins found in the database carry protein_id; new ones get the id from
			// insertProtein, stored as a string so the later parseInt works.
			if (interactors[i].getProperty("protein_id") == null) {
				try {
					protein_id = insertProtein(interactors[i]);
					interactors[i].setProperty("protein_id", ""+protein_id);
				}
				catch( SQLException e ) {
					System.out.println("Couldn't insert protein into db: "+e);
					all_proteins_in_db = false;
					System.exit(1);
					
				}
				
			}
		}
		if (!all_proteins_in_db) {
			ignoreInteraction(interaction, interactors, "Not all proteins could be inserted into the db");
			return;
		}
		System.out.println("... Done");
		//- insert interaction into db (if not already present)
		System.out.println("Inserting interaction(s) into the db ...");
		int i=0;
		try {
			// Visits each unordered pair once; three interactors give (0,1), (0,2) and (1,2), with
			// the earlier interactor always bound as protein a.
			for (i=0; i<interactors.length; i++) {
				for (int j=i+1; j<interactors.length; j++) {
					selectInteractionQuery.setInt(1, Integer.parseInt(interactors[i].getProperty("protein_id")));
					selectInteractionQuery.setInt(2, Integer.parseInt(interactors[j].getProperty("protein_id")));
					selectInteractionQuery.setInt(3, db_source_id.ordinal());
					final ResultSet rs = selectInteractionQuery.executeQuery();
					// Inserts only when no row exists for this pair and source, so running the
					// load again skips stored pairs.
					if (!rs.next()) {
						System.out.println("+++ Inserting new interaction!");
						insertInteraction(interaction, interactors[i], interactors[j]);
					}
				}
			}
		}
		catch(SQLException e) {
			System.out.println("Couldn't insert interaction into db: "+e);
			System.exit(1);
		}
		System.out.println("DONE!");
	}
	
	/**
	 * Binds the two protein ids, the ordinal of the static source and six interaction attributes
	 * in the column order of the nine-column insert; an SQLException goes back to
	 * processInteraction, which exits.
	 */
	public static void insertInteraction(Properties interaction, Properties interactor_a, Properties interactor_b) throws SQLException {
		insertInteractionQuery.setInt(1, Integer.parseInt(interactor_a.getProperty("protein_id")));
		insertInteractionQuery.setInt(2, Integer.parseInt(interactor_b.getProperty("protein_id")));
		insertInteractionQuery.setInt(3, db_source_id.ordinal());
		insertInteractionQuery.setString(4, interaction.getProperty("detection_method"));
		insertInteractionQuery.setString(5, interaction.getProperty("interaction_type"));
		insertInteractionQuery.setString(6, interaction.getProperty("predicted"));
		insertInteractionQuery.setString(7, interaction.getProperty("complex_ppi"));
		insertInteractionQuery.setString(8, interaction.getProperty("disease_ppi"));
		insertInteractionQuery.setString(9, interaction.getProperty("demerged"));
		insertInteractionQuery.executeUpdate();
	}
	
	public static boolean checkProteins(Properties[] interactors) {
		// Fewer than two interactors cannot form a pair, so such interactions are rejected.
		if( interactors.length < 2 )
			return false;
		// The first interactor's species is the reference: it must be wanted, and every interactor
		// must have a sequence and the same species.
		final String species = interactors[0].getProperty("species");
		boolean ok = false;

		for( int i = 0; i < wanted_species.length && ok == false; i++ ) {
			if( species.compareTo(wanted_species[i]) == 0 )
				ok = true;
		}

		if( !ok ) {
			System.out.println("species is not wanted: "+species);
			return false;
		}
		// The loop stops at the first interactor that fails either test.
		for( int i = 0; i < interactors.length && ok; i++ ) {
			if( interactors[i].getProperty("sequence") == null ){
				ok = false;
				System.out.println("protein has no sequence");
			}
			else if( interactors[i].getProperty("species").compareTo(species) != 0 ) {
				ok = false;
				System.out.println("species mismatch");
			}
			if (!ok) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks the protein up in the db by its UniProt id, otherwise fetches it from UniProt.
	 * @param protein
	 */
	public static Properties loadProtein(Protein protein, String uniprotid) {
		try {
			selectUniprotIdQuery.setString(1, uniprotid);
			ResultSet rs = selectUniprotIdQuery.executeQuery();
			
			// A known protein yields only id, sequence and species; because protein_id is present,
			// processInteraction will not insert it again.
			if( rs.next() ) {
				final Properties known_protein = new Properties();
				System.out.println("... already in DB");
				known_protein.setProperty("protein_id", rs.getString("protein_id"));
				known_protein.setProperty("sequence", rs.getString("sequence"));
				known_protein.setProperty("species", rs.getString("species"));
				return known_protein;
			}
			rs.close();
			// The properties built from UniProt carry no protein_id, which marks the protein for
			// insertion.
			final Properties ProteinProperties = retrieveUniprotEntry(uniprotid);
			System.out.println("... retrieving from UniProt");
			if( ProteinProperties != null )
				return ProteinProperties;
			else {
				System.out.println("Couldn't retrieve protein from UniProt!");
				return null;
			}
		} catch( SQLException e ) {
			System.out.println(e);
			// Any database error ends the process.
			System.exit(1);
		}
		return null;
	}

	public static int insertProtein(Properties protein) throws SQLException {
		// protein_name falls back to an empty string; other missing keys are bound as null.
		insertProteinQuery.setString(1, protein.getProperty("protein_name", ""));
		insertProteinQuery.setString(2, protein.getProperty("sequence"));
		insertProteinQuery.setString(3, protein.getProperty("species"));
		insertProteinQuery.setString(4, protein.getProperty("primary_uniprot_id"));
		insertProteinQuery.setString(5, protein.getProperty("gene_id"));
		insertProteinQuery.setString(6, protein.getProperty("ref_seq"));
		insertProteinQuery.setString(7, protein.getProperty("org_specific_id"));
		insertProteinQuery.setString(8, protein.getProperty("reactome"));
		insertProteinQuery.setString(9, protein.getProperty("ec_number"));

		int inserted = insertProteinQuery.executeUpdate();

		if( inserted != 1 )
			throw new SQLException("insertion of new Protein didn't return '1'");

		// The new id is read back by primary accession, so this relies on that accession naming
		// one row; getInt(1) takes the first column of SELECT *, the id.
		selectProteinByPrimaryUniprotIdQuery.setString(1, protein.getProperty("primary_uniprot_id"));
		ResultSet rs = selectProteinByPrimaryUniprotIdQuery.executeQuery();
		if( !rs.next() )
			throw new SQLException("couldn't find freshly inserted protein by primary uniprot id");
		int protein_id = rs.getInt(1);
		rs.close();
		// Mapping the primary accession to the new id lets later selectUniprotIdQuery lookups find
		// this protein.
		insertUniprotIdQuery.setString(1, protein.getProperty("primary_uniprot_id"));
		insertUniprotIdQuery.setInt(2, protein_id);
					
		if(insertUniprotIdQuery.executeUpdate() != 1)
			throw new SQLException("insertion of primary_uniprot_id into uniprot_id for new protein failed");
		
		// The property must be present, as retrieveUniprotEntry always sets it; "A1;B2;" splits
		// into "A1" and "B2" because split drops trailing empty strings.
		String[] sec_accessions = protein.getProperty("secondary_uniprot_ids").split(";");
		
		for (int i=0; i<sec_accessions.length; i++) {
			if (sec_accessions[i] == "") {
				continue;
			}
			insertUniprotIdQuery.setString(1, sec_accessions[i]);
			insertUniprotIdQuery.setInt(2, protein_id);
			try {if(insertUniprotIdQuery.executeUpdate() != 1)
				throw new SQLException("insertion of primary_uniprot_id into uniprot_id for new protein failed");
			} catch( SQLException e ) {
				// On a duplicate secondary accession the existing mapping is deleted and the
				// accession is skipped; any other error is rethrown.
				if(e.toString().matches(".*Duplicate entry '\\w+' for key 1") ){
					System.out.println("Secondary key "+sec_accessions[i]+" found as duplicate. Removing from db");
					deleteUniprotIdQuery.setString(1, sec_accessions[i]);
					// The delete removes every row for the accession, so after a duplicate it maps
					// to no protein at all, not even the earlier one.
					deleteUniprotIdQuery.executeUpdate();
					continue;
				}
				throw e;
			}
		}
		System.out.println("... inserted into DB with protein_id "+protein_id);
		return protein_id;
	}

	/**
	 * Retrieves an UniprotEntry with the given Primary Accession
	 * 
	 * @param acc
	 *            Primary Accession of the requested Entry
	 * @return the properties of the UniProtEntry with the accession
	 *         <code>acc</code>, or <code>null</code> if there is no such entry
	 */
	public static Properties retrieveUniprotEntry(String acc) {
		Properties protein = new Properties();
		try {
			// The entry is fetched remotely through the UniProtJAPI entry retrieval service.
			final UniProtEntry entry = UniProtJAPI.factory
					.getEntryRetrievalService().getUniProtEntry(acc);

			if (entry != null) {
				// fetch protein name
				if (entry.getProteinDescription().hasRecommendedName()) {
					for (final Field f : entry.getProteinDescription()
							.getRecommendedName().getFields()) {
						// Only the first "Full" field of the recommended name becomes
						// protein_name; without a recommended name the key stays unset.
						if ("Full".equals(f.getType().getValue())) {
							protein.setProperty("protein_name", f.getValue());
							break;
						}
					}
				}
				// fetch sequence
				protein.setProperty("sequence", entry.getSequence().getValue());
				// fetch species
				final Iterator<NcbiTaxonomyId> taxIdIterator = entry
						.getNcbiTaxonomyIds().iterator();
				// Only the first taxonomy id is used; an entry with none leaves species unset.
				if (taxIdIterator.hasNext()) {
					final NcbiTaxonomyId ti = taxIdIterator.next();
					protein.setProperty("species", ti.getValue());
				}
				protein.setProperty("primary_uniprot_id", entry.getPrimaryUniProtAccession().getValue());
				String secacc = "";
				for( SecondaryUniProtAccession sec : entry.getSecondaryUniProtAccessions() ){
					// Each accession is followed by ';', so P1 and P2 give "P1;P2;" and no
					// accessions give an empty string.
					secacc += sec.getValue() + ";";
				}
				protein.setProperty("secondary_uniprot_ids", secacc);
				// fetch gene id
				final List<GeneId> idlist = entry.getDatabaseCrossReferences(DatabaseType.GENEID);
				// For gene_id, ref_seq and reactome, the first cross-reference with an accession
				// number wins.
				for( GeneId geneid : idlist ) {
					if( geneid.hasGeneIdAccessionNumber() ) {
						protein.setProperty("gene_id", geneid.getGeneIdAccessionNumber().getValue());
						break;
					}
				}
				// fetch refseq id
				final List<RefSeq> seqlist = entry.getDatabaseCrossReferences(DatabaseType.REFSEQ);
				for( RefSeq item : seqlist ) {
					if( item.hasRefSeqAccessionNumber() ) {
						protein.setProperty("ref_seq", item.getRefSeqAccessionNumber().getValue());
						break;
					}
				}
				// fetch reactome
				final List<Reactome> rctlist = entry.getDatabaseCrossReferences(DatabaseType.REACTOME);
				for( Reactome item : rctlist ) {
					if( item.hasReactomeAccessionNumber() ) {
						protein.setProperty("reactome", item.getReactomeAccessionNumber().getValue());
						break;
					}
				}
				// fetch ec_number
				for( String ec : entry.getProteinDescription().getEcNumbers() ) {
					protein.setProperty("ec_number", ec);
				}
				return protein;
			} else
				System.out.println("Entry is null for [" + acc + "]");
			// A null result is reported by loadProtein as a failed UniProt retrieval.
			return null;
		} catch (RemoteDataAccessException e) {
			System.err.println(e);
			// Remote access errors end the process.
			System.exit(1);
			return protein;
		}
	}

	/**
	 * Called when an interactor could not be loaded; processInteraction returns right after, so
	 * the interaction is not stored.
	 */
	public static void deferInteraction(Properties interaction,
			Properties[] interactors, String message) {
	}
	
	/**
	 * Called when the protein checks or insertions fail; processInteraction returns right after,
	 * so the interaction is not stored.
	 */
	public static void ignoreInteraction(Properties interaction, Properties[] interactors, String message) {
	}
}
