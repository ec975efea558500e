/*
 * Maps a protein, known by identifiers from other databases, to a single UniProt accession.
 * resolve tries each supported identifier kind in a fixed order and looks it up in the local
 * lookup_mapping table through getForKey or getForKeyLike. checkUpids keeps the smallest candidate
 * set seen so far, and resolve returns as soon as that set holds exactly one accession. If the
 * lookups end with several candidates, disambiguateKeys asks the UniProt retrieval service for
 * each entry's type and prefers a lone Swiss-Prot entry over TrEMBL ones.
 */
package de.welmetec.hu.ppi.mediator;

import de.welmetec.hu.ppi.wrapper.Protein;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import uk.ac.ebi.kraken.interfaces.uniprot.UniProtEntry;
import uk.ac.ebi.kraken.interfaces.uniprot.UniProtEntryType;
import uk.ac.ebi.kraken.uuw.services.remoting.EntryRetrievalService;
import uk.ac.ebi.kraken.uuw.services.remoting.UniProtJAPI;

public class ProteinResolver {

	Logger log = Logger.getLogger(ProteinResolver.class);

	/**
	 * Both statements are prepared once and rebound on every lookup, so their parameters are state
	 * shared across all calls on this resolver.
	 */
	Connection con;
	PreparedStatement mapStatement;
	PreparedStatement mapLikeStatement;

	EntryRetrievalService entryRetrievalService;

	/**
	 * Both queries are prepared scroll-insensitive and read-only so their results can be rewound;
	 * a failure here is only logged and construction carries on, leaving the statements unset.
	 */
	public ProteinResolver(Connection con) {
		try {
			this.con=con;
			mapLikeStatement = con.prepareStatement("SELECT uniprot_id FROM lookup_mapping WHERE foreign_key like ? AND foreign_db = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			mapStatement = con.prepareStatement("SELECT uniprot_id FROM lookup_mapping WHERE foreign_key = ? AND foreign_db = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		} catch (Exception e) {
			log.error("",e);
		}

		// Obtained once and reused for every entry-type query made by getUniprotEntryType.
		entryRetrievalService = UniProtJAPI.factory.getEntryRetrievalService();

	}

	/**
	 * Returns a UniProt accession, or null when no identifier of the protein maps to anything or
	 * when disambiguation fails. The order of the checks is their priority: an earlier kind that
	 * yields a single accession wins, and later kinds are then never queried.
	 */
	public String resolve(Protein protein) {

		// Smallest candidate set found so far; stays null until some lookup returns a match.
		String[] upids = null;

		String id = protein.getIdValue("refseq");

		if (id!=null) {

			// match any version suffix if the id carries none
			if (!id.matches(".*\\.\\d+$"))
				id=id+".%";

			// For example, NP_000537 is queried as NP_000537.% and matches a stored NP_000537.3,
			// while an id that already has a version is matched through LIKE as it is.
			String[] up_id = getForKeyLike(id, "RefSeq");  // NOT refseq_accession!

			if (up_id != null) {
				// checkUpids keeps whichever set is smaller, so a later lookup replaces the
				// candidates only when it narrows them; only a kept set of size one ends the
				// search.
				upids = checkUpids(up_id, upids);
				if (upids.length==1)
					return upids[0];
			}
		}

		id = protein.getIdValue("dip");
		if (id != null) {
			String[] up_id = getForKey(id, "DIP");
			if (up_id != null) {
				upids = checkUpids(up_id, upids);
				if (upids.length==1)
					return upids[0];
			}
		}

		id = protein.getIdValue("entrez protein");
		if (id!=null) {
			String[] up_id = getForKey(id, "GeneID");
			if (up_id != null) {
				upids = checkUpids(up_id, upids);
				if (upids.length==1)
					return upids[0];
			}
		}

		id = protein.getIdValue("protein gi");
		if (id!=null) {
			String[] up_id = getForKey(id, "GI");
			if (up_id != null) {
				upids = checkUpids(up_id, upids);
				if (upids.length==1)
					return upids[0];
			}
		}

		id = protein.getIdValue("flybase");
		if (id!=null) {
			String[] up_id = getForKey(id, "FlyBase");
			if (up_id != null) {
				upids = checkUpids(up_id, upids);
				if (upids.length==1)
					return upids[0];
			}
		}

		id = protein.getIdValue("wormbase");
		if (id != null) {
			String[] up_id = getForKey(id, "WormBase");
			if (up_id != null) {
				upids = checkUpids(up_id, upids);
				if (upids.length==1)
					return upids[0];
			}
		}

		id = protein.getIdValue("entrezgene");
		if (id!=null) {
			String[] up_id = getForKey(id, "GeneID"); //NOT! entrezgene
			if (up_id != null) {
				upids = checkUpids(up_id, upids);
				if (upids.length==1)
					return upids[0];
			}
		}

		id = protein.getIdValue("mgi");
		if (id != null) {
			// The key is looked up with its prefix, so 98834 is queried as MGI:98834; the HGNC
			// branch below does the same.
			id = "MGI:" + id;
			String[] up_id = getForKey(id, "MGI");
			if (up_id != null) {
				upids = checkUpids(up_id, upids);
				if (upids.length==1)
					return upids[0];
			}
		}

		id = protein.getIdValue("ensembl");
		if (id!=null) {
			String[] up_id = getForKey(id, "Ensembl");
			if (up_id != null) {
				upids = checkUpids(up_id, upids);
				if (upids.length==1)
					return upids[0];
			}
		}

		id = protein.getIdValue("sgd");
		if (id!=null) {
			String[] up_id = getForKey(id, "SGD");
			if (up_id != null) {
				upids = checkUpids(up_id, upids);
				if (upids.length==1)
					return upids[0];
			}
		}

		id = protein.getIdValue("hgnc");
		if (id!=null) {
			id = "HGNC:" + id;
			String[] up_id = getForKey(id, "HGNC");
			if (up_id != null) {
				upids = checkUpids(up_id, upids);
				if (upids.length==1)
					return upids[0];
			}
		}

		id = protein.getIdValue("omim");
		if (id != null) {
			String[] up_id = getForKey(id, "MIM");
			if (up_id != null) {
				upids = checkUpids(up_id, upids);
				if (upids.length==1)
					return upids[0];
			}
		}

		id = protein.getIdValue("pdb");
		if (id!=null) {
			String[] up_id = getForKey(id, "PDB");
			if (up_id != null) {
				upids = checkUpids(up_id, upids);
				if (upids.length==1)
					return upids[0];
			}
		}

		id = protein.getIdValue("ipi");
		if (id!=null) {
			String[] up_id = getForKey(id, "IPI");
			if (up_id != null) {
				upids = checkUpids(up_id, upids);
				if (upids.length==1)
					return upids[0];
			}
		}

		id = protein.getIdValue("uniparc");
		if (id!=null) {
			String[] up_id = getForKey(id, "UniParc");
			if (up_id != null) {
				upids = checkUpids(up_id, upids);
				if (upids.length==1)
					return upids[0];
			}
		}

		id = protein.getIdValue("genebank");
		if (id!=null) {
			String[] up_id = getForKey(id, "EMBL");
			if (up_id != null) {
				upids = checkUpids(up_id, upids);
				if (upids.length==1)
					return upids[0];
			}
		}

		id = protein.getIdValue("genbank_protein_gi");
		if (id!=null) {
			String[] up_id = getForKey(id, "GI");
			if (up_id != null) {
				upids = checkUpids(up_id, upids);
				if (upids.length==1)
					return upids[0];
			}
		}


		// end of alternatives: evaluate if there was an ambiguous mapping of SWISSPROTs and TREMBLs
		if (upids!=null) {
			// Reached only with two or more candidates, because any kept set of one has already
			// been returned; a null result here makes resolve return null.
			String mykey = disambiguateKeys(upids);
			if (mykey == null) {
				log.info("disambiguation not successfull");
			}
			else
				log.info("Resolved to " + mykey);

			return mykey;
		}

		return null;
	}


	/**
	 * Runs the exact-match query and returns every uniprot_id mapped to this key and database in
	 * result order, without removing duplicates. Returns null both when nothing matches and when
	 * the query fails, so callers cannot tell the two apart.
	 */
	public String[] getForKey(String id, String db) {

		log.info("Mapping locally for " + db + " key " + id);

		try {
			mapStatement.setString(1,id);
			mapStatement.setString(2,db);

			ResultSet rs = mapStatement.executeQuery();

			// The result set is walked twice, first to size the array and then to fill it.
			// rs.beforeFirst() needs a scrollable result set, so the statements are prepared as
			// scroll-insensitive.
			int count = 0;
			while (rs.next())
				count++;

			if (count==0) {
				log.info("No mapping found for " + db + " key " + id);
				return null;
			} 

			String[] up_ids = new String[count];
			count = 0;

			rs.beforeFirst();
			while (rs.next()) {
				up_ids[count]=rs.getString(1);
				log.info("############################");
				log.info(up_ids[count]);
				count++;
			}

			return up_ids;

		} catch (SQLException e) {
			log.error(e);
		}

		return null;

	}


	/**
	 * Same two-pass read as getForKey, but the key goes through SQL LIKE, so % and _ in id act as
	 * wildcards; resolve uses this for RefSeq keys.
	 */
	String[] getForKeyLike(String id, String db) {

		log.info("Mapping locally for " + db + " key like " + id);

		try {
			mapLikeStatement.setString(1,id);
			mapLikeStatement.setString(2,db);

			ResultSet rs = mapLikeStatement.executeQuery();

			int count = 0;
			while (rs.next())
				count++;

			if (count==0) {
				log.info("No mapping found for " + db + " key " + id);
				return null;
			}

			String[] up_ids = new String[count];
			count = 0;

			rs.beforeFirst();
			while (rs.next()) {
				up_ids[count]=rs.getString(1);
				log.info("############################");
				log.info(up_ids[count]);
				count++;
			}

			return up_ids;

		} catch (SQLException e) {
			log.error(e);
		}

		return null;
	}


	// takes a key that has been mapped ambiguously, ie either to 2 SWISSPROTs
	// or to several TREMBL's and 1 SWISSPROT
	// returns that single SWISSPROT ID, or a single TREMBL ID (but only if no other TREMBLs
	// in that ambiguous mapping!)
	private String disambiguateKeys(String[] upids) {

		log.info("--- disambiguating");

		String outUniprotId = null;
		// lastType holds the strongest type seen so far: empty, then trembl, then swissprot. Once
		// it is swissprot it never falls back, so any later trembl is ignored and a second
		// swissprot returns null at once.
		String lastType = "";
		String type;

		boolean ambiguous = false;

		// Example: [A trembl, B swissprot, C trembl] keeps A, replaces it with B, ignores C and
		// returns B, while [A trembl, C trembl] sets ambiguous and returns null. Candidates whose
		// type is null or unknown are skipped.
		for (int i=0; i<upids.length; i++) {

			type = getUniprotEntryType(upids[i]);
			log.info("---- " + upids[i] + " : " + type);

			if (type != null) {

				if (type.equals("swissprot")) {
					if (lastType.equals("swissprot"))
						return null;
					lastType = "swissprot";
					outUniprotId = upids[i];
				}
				else if (type.equals("trembl")) {
					if (!lastType.equals("swissprot")) {
						if (lastType.equals("trembl"))
							ambiguous = true;
						else {
							lastType="trembl"; 
							outUniprotId = upids[i];
						} 
					}
				}
			}
		}

		if (lastType=="swissprot")
			return outUniprotId;

		else if (lastType=="trembl" && !ambiguous)
			return outUniprotId;

		else 
			return null;
	}


	// returns null if the entry is null or could not be retrieved
	private String getUniprotEntryType(String upid) {
		// Each call fetches the whole entry from the retrieval service, so disambiguation makes
		// one request per candidate.
		try {
			UniProtEntry entry = entryRetrievalService.getUniProtEntry(upid);

			if (entry != null) {
				UniProtEntryType type = entry.getType();

				if (type == UniProtEntryType.SWISSPROT)
					return "swissprot";

				else if (type == UniProtEntryType.TREMBL)
					return "trembl";

				else if (type == UniProtEntryType.UNKNOWN)
					return "unknown";

				else {
					log.info("unable to retrieve entry type!");
					// Any entry type other than the three handled ones ends the whole process with
					// status 1 instead of returning.
					System.exit(1);
				}
			}
			else {
				log.info("Entry is null for [" + upid + "]");
				return null;
			}
		}
		catch (Exception e) {
			// Retrieval errors are logged with the accession and treated like a missing entry, so
			// disambiguateKeys skips that candidate.
			log.error(upid,e);
		}	

		return null;
	}


	/**
	 * Ties keep the older set: 3 new candidates against 3 old leave the old ones in place, while 2
	 * new against 3 old replace them.
	 */
	private String[] checkUpids(String[] new_upids, String[] old_upids) {

		if (old_upids == null)
			return new_upids;

		// keep the smaller result set
		if (old_upids.length>new_upids.length)
			return new_upids;

		return old_upids;

	}
}
