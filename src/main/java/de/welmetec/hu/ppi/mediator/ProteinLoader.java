/*
 * Turns an interaction participant into checked database protein records by finding its UniProt
 * accession and then loading that protein's data. load(Protein) takes the accession from the
 * participant's id map, or from ProteinResolver when none is usable, and normalises it with
 * cleanUniprotId. load(String, String) first asks the local lookup table; on a miss it builds
 * Properties from UniProt through getUniprotProteins and retrieveUniprotEntry, stores them when
 * caching is enabled, and passes everything through checkProteins. Withdrawn accessions are
 * followed through a demerged table and then an HTTP redirect check. The instance keeps a running
 * count of unmapped participants, and every remote fetch overwrites the shared entry field.
 */
package de.welmetec.hu.ppi.mediator;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.PpiToolkit;
import de.welmetec.hu.ppi.db.DbService;
import de.welmetec.hu.ppi.mediator.dbx.DBConstants;
import de.welmetec.hu.ppi.mediator.dbx.DBLookupProtein;
import de.welmetec.hu.ppi.mediator.dbx.DBLookupProteinService;
import de.welmetec.hu.ppi.mediator.dbx.DBProtein;
import de.welmetec.hu.ppi.mediator.dbx.DBProteinService;
import de.welmetec.hu.ppi.wrapper.Protein;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.log4j.Logger;

import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseType;
import uk.ac.ebi.kraken.interfaces.uniprot.Gene;
import uk.ac.ebi.kraken.interfaces.uniprot.NcbiTaxonomyId;
import uk.ac.ebi.kraken.interfaces.uniprot.SecondaryUniProtAccession;
import uk.ac.ebi.kraken.interfaces.uniprot.UniProtEntry;
import uk.ac.ebi.kraken.interfaces.uniprot.dbx.flybase.FlyBase;
import uk.ac.ebi.kraken.interfaces.uniprot.dbx.geneid.GeneId;
import uk.ac.ebi.kraken.interfaces.uniprot.dbx.go.Go;
import uk.ac.ebi.kraken.interfaces.uniprot.dbx.interpro.InterPro;
import uk.ac.ebi.kraken.interfaces.uniprot.dbx.kegg.Kegg;
import uk.ac.ebi.kraken.interfaces.uniprot.dbx.mgi.Mgi;
import uk.ac.ebi.kraken.interfaces.uniprot.dbx.mim.Mim;
import uk.ac.ebi.kraken.interfaces.uniprot.dbx.reactome.Reactome;
import uk.ac.ebi.kraken.interfaces.uniprot.dbx.refseq.RefSeq;
import uk.ac.ebi.kraken.interfaces.uniprot.dbx.rgd.Rgd;
import uk.ac.ebi.kraken.interfaces.uniprot.dbx.sgd.Sgd;
import uk.ac.ebi.kraken.interfaces.uniprot.dbx.wormbase.WormBase;
import uk.ac.ebi.kraken.interfaces.uniprot.description.Field;
import uk.ac.ebi.kraken.interfaces.uniprot.description.FieldType;
import uk.ac.ebi.kraken.uuw.services.remoting.EntryRetrievalService;
import uk.ac.ebi.kraken.uuw.services.remoting.UniProtJAPI;

public class ProteinLoader implements DBConstants {
	static Logger log = Logger.getLogger(ProteinLoader.class);
	
	ProteinResolver proteinResolver;
	DbService db_service;
	DBLookupProteinService dbLookupProteinService;
	DBProteinService dbProteinService;
	/**
	 * Taken from the UniProtJAPI factory in the constructor; every remote entry lookup in this
	 * class goes through it.
	 */
	EntryRetrievalService entryRetrievalService;	

	/**
	 * Starts at zero and is only incremented by load(Protein) when no accession can be found;
	 * nothing here resets it.
	 */
	protected int no_mappings_count;
	/**
	 * Holds the most recently fetched UniProt entry. getUniprotProteinsNew and
	 * retrieveUniprotEntry both overwrite it, and retrieveUniprotEntry reads it throughout its
	 * body, so it is instance state rather than a local.
	 */
	private UniProtEntry entry;

	/**
	 * The resolver and both protein services are built on the same connection, so local lookups
	 * and inserts share it.
	 */
	public ProteinLoader(Connection  con) {
		no_mappings_count = 0;
		
		proteinResolver = new ProteinResolver(con);
		dbLookupProteinService = new DBLookupProteinService(con);
		dbProteinService = new DBProteinService(con);
		entryRetrievalService = UniProtJAPI.factory.getEntryRetrievalService();
	}
	
	/**
	 * Returns null when no accession can be found or cleaned; otherwise the result of load(String,
	 * String) with the participant's experimental role.
	 */
	public DBProtein[] load(Protein protein) throws LoaderException {

        Map<String, String> ids = protein.getAllIds();
        String uid = null;

        // Because && binds tighter than ||, the "-" test applies to the first non-null value of
        // the three keys. For ids {"uniprot": "-"}, uid becomes "-", the chain is false,
        // "-".equals(uid) is true, and the resolver is used.
        if (((uid=ids.get("uniprotkb")) == null)              
		    && ((uid=ids.get("uniprot")) == null) 
            && ((uid=ids.get("uniprot knowledge base")) == null)
            || "-".equals(uid)) {
            log.trace("processing protein w/o uniprotid, trying to resolve ...");
            uid = proteinResolver.resolve(protein);
        } else {
        	log.trace("processing uniprotid "+uid);
        }
		// The resolver may also fail. All known ids are logged before giving up, and the counter
		// is incremented even when the id map is empty.
		if (uid == null) {
            Map<String,String> idmap = protein.getAllIds();
            Set<String> keySet = idmap.keySet();
			if (keySet.size()>0) {
				StringBuilder b = new StringBuilder();
				b.append("giving up, available Ids are: ");
				for (String mapkey : keySet) {
					b.append(mapkey).append(" : ").append(idmap.get(mapkey)).append(", ");
				}
				log.warn(b.toString());
			}
			no_mappings_count++;
			return null;
		}
		log.trace("resolved successfully");
		// Cleaning can still reject the id, which also yields null but does not touch the counter.
		uid = cleanUniprotId(uid);

		if (uid==null) {
			return null;
		}
		return load(uid, protein.getExperimentalRole());
	}

	/**
	 * Checks the local lookup table first, treating a null result as "not stored yet". A
	 * SQLException is wrapped in a LoaderException.
	 */
	public DBProtein[] load(String uid, String experimentalRole) throws LoaderException {
		DBLookupProtein loadedProteins[];
		try {
			loadedProteins = dbLookupProteinService.find(uid);
		} catch (SQLException  e) {
			throw new LoaderException("SQLException caugth: "+e);
		}
		if (loadedProteins != null) {
			log.trace("... loaded Protein locally");
			// Each stored record gets the caller's role, because the role belongs to the
			// interaction rather than to the protein.
			for (DBLookupProtein loadedProtein : loadedProteins)
				loadedProtein.setExperimentalRole(experimentalRole);
			return checkProteins(loadedProteins);
		}

		// Reached only on a local miss. A null here means UniProt and the demerged fallbacks
		// produced nothing.
		Properties[] uniprotProteins = getUniprotProteins(uid);
		if (uniprotProteins == null)
			return null;
		
		// One lookup protein per fetched Properties object, in the same order. A SQLException
		// aborts the loop, but rows inserted for earlier elements stay inserted.
		loadedProteins = new DBLookupProtein[uniprotProteins.length];
		for (int i = 0; i < uniprotProteins.length; i++) {
            try {
                DBLookupProtein newLookupProtein = dbLookupProteinService.newDBLookupProtein(uniprotProteins[i]);
                // Without caching the new records exist only in memory, so the next call for the
                // same accession fetches from UniProt again.
                if (PpiToolkit.isCachingEnabled()) {
                	newLookupProtein.insert();
                }
                newLookupProtein.setExperimentalRole(experimentalRole);
                loadedProteins[i] = newLookupProtein;
            } catch (SQLException e) {
                throw new LoaderException(e);
            }
		}

		DBProtein checkProteins[] = checkProteins(loadedProteins);
		return checkProteins;
	}
	
	/**
	 * Lowercases and trims, then accepts only exactly six word characters. Example: " P12345_HUMAN
	 * " becomes "p12345_human", which fails the match. Splitting on space, underscore, hyphen,
	 * semicolon, slash or comma gives ["p12345", "human"], and "p12345" is returned. A value with
	 * no six-character token, such as a ten-character accession, is logged and yields null.
	 */
	private String cleanUniprotId(String uid) {
		String uidOld = uid;
		uid = uid.trim().toLowerCase();
		if (!uid.matches("\\w\\w\\w\\w\\w\\w")) {
			// trembl & others contain strange id patterns
			// try to clean the id
			// pattern: xxxxx_security_tail, xxxxx_species; xxxxx, yyyyy, zzzzz; xxxxx, ended with redundant punctuation
			String[] splitted = uid.split("[ _\\-;/,]");
			for (String e : splitted) {
				if (e.matches("\\w\\w\\w\\w\\w\\w")) {
					return e;
				}
			}
			log.warn("Could not find/clean uniprot id: "+uidOld);
			return null;
		}
		return uid;			
	}
	
	/**
	 * Keeps only the proteins that ProteinChecker accepts, preserving their order. Example: three
	 * inputs where the second fails give a two-element array holding the first and third. An empty
	 * input gives an empty array.
	 */
	public DBProtein[] checkProteins(DBLookupProtein[] proteins) {
		DBProtein[] checkedProteins = new DBProtein[proteins.length];
		int checked_ok_count = 0;
		for (int i = 0; i < proteins.length; i++) {
			if (ProteinChecker.check(proteins[i])) {
				checkedProteins[checked_ok_count++] = dbProteinService.newDBProtein(proteins[i]);
			}
		}

		// Trims the unused tail of the array, so callers never see null slots.
		return Arrays.copyOf(checkedProteins, checked_ok_count);
	}

	/**
	 * Appends UniProt entries for the accession to the caller's list without clearing it. If the
	 * entry is missing, it looks up demerged successor ids instead. A SQLException from the
	 * demerged lookup propagates to the caller.
	 */
	public void getUniprotProteinsNew(String uniprotId, List<UniProtEntry> results) throws SQLException {
		log.trace("... retrieving from UniProt");

		entry = entryRetrievalService.getUniProtEntry(uniprotId);
		if (entry == null) {
			log.trace("Couldn't retrieve protein from UniProt!");
			log.trace("... checking for 'demerged'");
					
			List<String> newIds = new ArrayList<String>();
			dbLookupProteinService.findDemergedNew(uniprotId,newIds);

			// The HTTP redirect check is only tried when the demerged table gave no successors.
			if (newIds.isEmpty()) {
				String newId = null;
				/*
				 * Nothing found in the demerged table, so make a direct
				 * request to find out the new uniprot accession
				 */
	            newId = httpFetchNewUniProtId(uniprotId);
				if(newId != null) {
					newIds.add(newId);
				}
			}

			// Successor ids that UniProt cannot return are skipped silently, so the list may gain
			// nothing.
			for (String newId : newIds) {
				entry = entryRetrievalService.getUniProtEntry(newId);
				if (entry != null) {
					results.add(entry);
				}
			}
			
		} else {
			results.add(entry);
		}
	}

	/**
	 * Requests the accession page with redirects turned off and reads a permanent redirect as the
	 * new accession. It returns null on any other status or on any exception.
	 */
	private String httpFetchNewUniProtId(String uniprotId) {
		String newId = null;
		try {
			log.trace("..... demerged lookup unsuccessfull. Checking up directly");
			String location = "http://www.uniprot.org/uniprot/"
					+ uniprotId.toUpperCase();
			// prepare the request
			HttpClient client = new HttpClient();
			HttpMethod getmethod = new GetMethod(location);
			getmethod.setFollowRedirects(false);
			int status = client.executeMethod(getmethod);
			if (status == HttpStatus.SC_MOVED_PERMANENTLY) {
				location = getmethod.getResponseHeader("Location").getValue();
				// Takes the third "/"-separated segment. For a Location of "/uniprot/P99999", the
				// split gives ["", "uniprot", "P99999"], and "p99999" is kept.
				newId = location.split("/")[2];
				newId = newId.toLowerCase();
				log.trace("..... trying for new id " + newId);
				getmethod.releaseConnection();
			} else {
				log.trace("..... no success");
				log.debug(status);
				log.debug(location);
			}
			// A redirect back to the same accession counts as no successor. The comparison is
			// against the lowercased id, so it only matches when the caller passed a lowercase
			// accession, as cleanUniprotId produces.
			if (uniprotId.equals(newId)) {
				log.trace("..... no success");
				newId = null;
			}
		} catch (Exception e) {
		}
		return newId;
	}
	
	/**
	 * Returns a one-element array when the accession is still live. Otherwise it returns one
	 * element per successor id that UniProt can still return, or null when nothing is found.
	 */
	public Properties[] getUniprotProteins(String uniprotId) {
        log.trace("... retrieving from UniProt");
        Properties proteinProperties = this.retrieveUniprotEntry(uniprotId);
        if (proteinProperties != null) {
            Properties[] fetchedProteins = new Properties[1];
            fetchedProteins[0] = proteinProperties;
            return fetchedProteins;
        }
        log.trace("Couldn't retrieve protein from UniProt!");
        log.trace("... checking for 'demerged'");
        String[] new_ids = null;
        try {
            // A SQLException here ends the whole lookup with null instead of trying the HTTP
            // check.
            new_ids = dbLookupProteinService.findDemerged(uniprotId);
        } catch (SQLException e1) {
            log.error("demerged lookup failed: " + e1);
            return null;
        }
        // A null result means the demerged table has no mapping, so the direct redirect check
        // below is the last resort.
        if (new_ids == null) {
            log.trace("..... demerged lookup unsuccessfull. Checking up directly");
            String location="http://www.uniprot.org/uniprot/";
            location+=uniprotId.toUpperCase();
            try {
                //prepare the request
                HttpClient client = new HttpClient();
                HttpMethod getmethod = new GetMethod(location);
                getmethod.setFollowRedirects(false);
                int status = client.executeMethod(getmethod);
                if(status == HttpStatus.SC_MOVED_PERMANENTLY) {
                    location = getmethod.getResponseHeader("Location").getValue();
                    String new_id = location.split("/")[2];
                    new_id = new_id.toLowerCase();
                    // A redirect to the same lowercase accession would just loop, so it is treated
                    // as failure.
                    if(new_id.equals(uniprotId)) 
                        {
                        log.trace("..... no success");
                        return null;
                    }
                    log.trace("..... trying for new id " + new_id);
                    new_ids = new String[1];
                    new_ids[0] = new_id;
                    getmethod.releaseConnection();
                } else {
                    log.trace("..... no success");
                    log.debug(status);
                    log.debug(location);
                    return null;
                }
            } catch (IOException e) {
                log.error(e);
                return null;
            }
        }
        // Same compaction as in checkProteins: successors that cannot be retrieved are dropped,
        // and null is returned when none remain.
        int new_count = 0;
        Properties[] fetchedProteins = new Properties[new_ids.length];
        for (int i = 0; i < new_ids.length; i++) {
            proteinProperties = this.retrieveUniprotEntry(new_ids[i]);
            if (proteinProperties != null)
                fetchedProteins[new_count++] =  proteinProperties;
        }
        if (new_count > 0)    
            return Arrays.copyOf(fetchedProteins, new_count);            
        return null;
    }
    
	/**
	 * Flattens one UniProt entry into string properties keyed by column-like names. Most optional
	 * keys are set only when a value exists. Any exception, including a missing taxonomy id, makes
	 * the whole result null.
	 */
	public Properties retrieveUniprotEntry(String acc) {
		
		Properties protein = new Properties();	
		
        try {
			entry = entryRetrievalService.getUniProtEntry(acc);
    	    if(entry==null) {
    	    	log.trace("Entry is null for ["+acc+"]");
    	    	return null;
    	    } 
    	    // Only the first FULL field of the recommended name is used; entries without a
    	    // recommended name get no protein_name.
    	    if (entry.getProteinDescription().hasRecommendedName()) {
    	        for (Field f : entry.getProteinDescription().getRecommendedName().getFields()) {
    	          if (f.getType() == FieldType.FULL) {
    	              protein.setProperty("protein_name",f.getValue());
    	              break;
    	          } 
    	        }        
	      	}
    	    // retrieving gene name
    	    List<Gene> genes = entry.getGenes();
    	    if (genes!=null && genes.size() >=1) {
    	    	// Only the first gene is considered, and an empty gene name leaves
    	    	// protein_short_name unset.
    	    	String  shortName = genes.get(0).getGeneName().getValue();
    	    	if (shortName.length()>0) {
    	    		protein.setProperty("protein_short_name",shortName);
    	    	}
    	    }
    	    protein.setProperty("sequence",entry.getSequence().getValue().toLowerCase());
    	    
    	    // Only the first taxonomy id is stored; the loop exists just to reach it.
    	    for(NcbiTaxonomyId ti : entry.getNcbiTaxonomyIds()) {
        	    protein.setProperty("species",ti.getValue());
    		    break;
    	    }
    	    
            protein.setProperty("primary_uniprot_id",entry.getPrimaryUniProtAccession().getValue());
    	    // Secondary accessions are joined with a trailing ";", as in "A1;B2;". Unlike the
    	    // other lists, this key is always set, even to "".
    	    String secacc = "";
    	    for(SecondaryUniProtAccession sec : entry.getSecondaryUniProtAccessions()) {
                secacc += sec.getValue() + ";";
            }
    	    protein.setProperty("secondary_uniprot_ids",secacc);

    	    // The first GeneId cross-reference that has an accession wins; the same first-match
    	    // rule is used for RefSeq below.
    	    List<GeneId> idlist = entry.getDatabaseCrossReferences(DatabaseType.GENEID);
    	    for(GeneId geneid : idlist) {
    	        if (!geneid.hasGeneIdAccessionNumber()) {
    	            continue;
    	        }
    	        protein.setProperty("gene_id", geneid.getGeneIdAccessionNumber().getValue());
    	        break;
    	    }

    	    List<RefSeq> seqlist = entry.getDatabaseCrossReferences(DatabaseType.REFSEQ);
            for(RefSeq item : seqlist) {
                if (!item.hasRefSeqAccessionNumber()) {
                    continue;
                }
                protein.setProperty("ref_seq", item.getRefSeqAccessionNumber().getValue());
                break;
            }

    	    // Without a taxonomy id, getProperty returns null and parseInt throws. The outer catch
    	    // then turns the whole entry into null.
    	    int tax_id = Integer.parseInt(protein.getProperty("species"));
    	    // The organism decides which database supplies org_specific_id. Human entries instead
    	    // collect OMIM ids into omim_genotype, and other organisms get neither key.
    	    if(tax_id == PpiConstants.TAX_ID_YEAST) {
                List<Sgd> crlist = entry.getDatabaseCrossReferences(DatabaseType.SGD);
                for (Sgd item : crlist) {
                    if (!item.hasSgdAccessionNumber()) {
                        continue;
                    }
                    protein.setProperty("org_specific_id", item.getSgdAccessionNumber().getValue());
                    break;
                }
    	    } else if (tax_id == PpiConstants.TAX_ID_CAEEL) {
                List<WormBase> crlist = entry.getDatabaseCrossReferences(DatabaseType.WORMBASE);
                for (WormBase item : crlist) {
                    if (!item.hasWormBaseAccessionNumber()) {
                        continue;
                    }
                    String value = item.getWormBaseAccessionNumber().getValue();
                    System.out.println(value);
                    protein.setProperty("org_specific_id", value);
                    break;
                }
    	    } else if(tax_id == PpiConstants.TAX_ID_DROME) {
                List<FlyBase> crlist = entry.getDatabaseCrossReferences(DatabaseType.FLYBASE);
                for (FlyBase item : crlist) {
                    if (!item.hasFlyBaseAccessionNumber()) {
                        continue;
                    }
                    protein.setProperty("org_specific_id", item.getFlyBaseAccessionNumber().getValue());
                    break;
                }
    	    } else if (tax_id == PpiConstants.TAX_ID_HUMAN) {
    	        //Mim
    	        List<Mim> crlist = entry.getDatabaseCrossReferences(DatabaseType.MIM);
    	        StringBuilder builder = new StringBuilder();
    	        for (Mim item : crlist) {
    	            if (!item.hasMimAccessionNumber()) {
    	                continue;
    	            }
    	            String description = item.getMimDescription().getValue();
    	            // Only MIM entries whose description starts with "gene" are kept, and their
    	            // accessions are joined with ";".
    	            if (!description.startsWith("gene")) {
                        continue;
                    }
    	            builder.append(item.getMimAccessionNumber().getValue());
    	            builder.append(";");
    	        }
    	        String omimIds = builder.toString();
    	        if (omimIds.length()>0) {
    	        	protein.setProperty("omim_genotype", builder.toString());
    	        }
    	    } else if(tax_id == PpiConstants.TAX_ID_MOUSE) {
                List<Mgi> crlist = entry.getDatabaseCrossReferences(DatabaseType.MGI);
                for (Mgi item : crlist) {
                    if (!item.hasMgiAccessionNumber()) {
                        continue;
                    }
                    protein.setProperty("org_specific_id", item.getMgiAccessionNumber().getValue());
                    break;
                }
    	    } else if(tax_id == PpiConstants.TAX_ID_RAT) {
                List<Rgd> crlist = entry.getDatabaseCrossReferences(DatabaseType.RGD);
                for (Rgd item : crlist) {
                    if (!item.hasRgdAccessionNumber()) {
                        continue;
                    }
                    protein.setProperty("org_specific_id", item.getRgdAccessionNumber().getValue());
                    break;
                }
    	    }
    	    
    	    // Kegg

            List<Kegg> kegglist =  entry.getDatabaseCrossReferences(DatabaseType.KEGG);
            // All KEGG accessions are joined with ";", and the key is set only when at least one
            // exists.
            StringBuilder keggIds = new StringBuilder();
            for (Kegg item : kegglist) {
                if (!item.hasKeggAccessionNumber()) {
                    continue;
                }
                keggIds.append(item.getKeggAccessionNumber().getValue());
                keggIds.append(";");
                log.debug("Kegg: "+ item.getKeggAccessionNumber().getValue());
            }
            String keggIdsString = keggIds.toString();
            if (keggIdsString.length()>0) {
                protein.setProperty("kegg_id",keggIdsString);
            }

            List<Reactome> rctlist =  entry.getDatabaseCrossReferences(DatabaseType.REACTOME);
            String reactomestring = "";
            for (Reactome item : rctlist) {
                if (!item.hasReactomeAccessionNumber()) {
                    continue;
                }
                reactomestring += item.getReactomeAccessionNumber().getValue() + ";";
            }
            if (reactomestring.compareTo("") != 0) {
                protein.setProperty("reactome_ids",reactomestring);
            }

            // Each EC number overwrites the previous one, so only the last is stored.
            for (String ec : entry.getProteinDescription().getEcNumbers()) {
                protein.setProperty("ec_number", ec);
            }            

            List<InterPro> iplist =  entry.getDatabaseCrossReferences(DatabaseType.INTERPRO);
            String ipstring = "";
            for (InterPro item : iplist) {
                if (!item.hasInterProId()) {
                    continue;
                }
                ipstring += item.getInterProId().getValue() + ";";
            }
            if(ipstring.compareTo("") != 0) {
                protein.setProperty("interpro_ids",ipstring);
            }

            // Holds the GO annotation TSV for this protein, fetched lazily at most once, and only
            // when a term has empty evidence.
            String directfetch = null;
            List<Go> golist = entry.getGoTerms();
            String gostring= "";
            for (Go item : golist) {
                if (!item.hasGoId()) {
                    continue;
                }
                String go_id = item.getGoId().getValue();
                // A GO id already present in the accumulated string is skipped, so repeated terms
                // appear once.
                if (gostring.indexOf(go_id) != -1) {
                    continue;
                }
                String evidence = item.getGoEvidenceType().getValue();
                if (evidence.equals("")) {
                    log.trace("..... fetching go evidence from ebi directly");
                    if(directfetch == null) {
                        String uniprotid = protein.getProperty("primary_uniprot_id");
                        String location="http://www.ebi.ac.uk/ego/GAnnotation?protein=";
                        location+=uniprotid.toUpperCase()+"&format=tsv";
                        try {
                            //prepare the request
                            HttpClient client = new HttpClient();
                            HttpMethod getmethod = new GetMethod(location);
                            getmethod.setFollowRedirects(false);
                            int status = client.executeMethod(getmethod);
                            if(status == HttpStatus.SC_OK) {
                                directfetch = getmethod.getResponseBodyAsString();
                            } else {  
                                log.trace("..... failed");
                                log.debug(status);
                                log.debug(location);
                                // A non-OK status drops this GO term entirely. directfetch stays
                                // null, so the next term lacking evidence repeats the request.
                                continue;
                            }
                        } catch (IOException e) {
                            log.error(e);
                            // An IO failure on the evidence fetch discards the whole entry, not
                            // just the term.
                            return null;
                        }
                    }
                    // Splits the TSV on the GO id followed by a tab. parts[1] starts right after
                    // the first match, and its third tab-separated field is taken. Example:
                    // "...G1\tA\tB\tIPI\t..." gives parts[1] = "A\tB\tIPI\t...", so the evidence
                    // is "IPI". If there are fewer than three fields, the outer catch returns
                    // null.
                    String[] parts = directfetch.split(go_id+"\\t");
                    if(parts != null && parts.length > 1) {
                        evidence = parts[1].split("\\t")[2];
                        log.trace("..... done");
                    } else {
                        log.trace("..... failed: not found");
                    }
                }
                // Stored as "id(evidence);", so a term whose evidence stays empty appears as
                // "id();".
                gostring+=go_id + "(" + evidence + ")" + ";";
            }
            if(gostring.compareTo("") != 0) {
                protein.setProperty("go_ids",gostring);
            }
        } catch (Exception e) {
            log.error("Could not retrieve uniprot entry for "+acc,e);
            return null;
        }
        log.info("Retrieved uniprot entry for "+acc);
        return protein;

	}
}
