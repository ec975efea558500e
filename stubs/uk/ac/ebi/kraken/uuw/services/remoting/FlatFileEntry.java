// Stand-in for UniProt's remote Java API (no registry serves it): an entry fetched from uniprot.org as a flat file.
package uk.ac.ebi.kraken.uuw.services.remoting;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.ac.ebi.kraken.interfaces.common.Value;
import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseCrossReference;
import uk.ac.ebi.kraken.interfaces.uniprot.DatabaseType;
import uk.ac.ebi.kraken.interfaces.uniprot.Gene;
import uk.ac.ebi.kraken.interfaces.uniprot.NcbiTaxonomyId;
import uk.ac.ebi.kraken.interfaces.uniprot.ProteinDescription;
import uk.ac.ebi.kraken.interfaces.uniprot.SecondaryUniProtAccession;
import uk.ac.ebi.kraken.interfaces.uniprot.UniProtEntry;
import uk.ac.ebi.kraken.interfaces.uniprot.UniProtEntryType;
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
import uk.ac.ebi.kraken.interfaces.uniprot.description.Name;

/** The lines of a UniProtKB flat-file entry (user manual format) that the callers read. */
class FlatFileEntry implements UniProtEntry, ProteinDescription, Name {

	private static final Pattern EVIDENCE = Pattern.compile("\\s*\\{[^}]*\\}");
	private static final Pattern TAX_ID = Pattern.compile("NCBI_TaxID=(\\d+)");

	private UniProtEntryType type = UniProtEntryType.UNKNOWN;
	private Text primaryAccession;
	private final List<SecondaryUniProtAccession> secondaryAccessions = new ArrayList<>();
	private final List<Field> recommendedName = new ArrayList<>();
	private final List<String> ecNumbers = new ArrayList<>();
	private final List<Gene> genes = new ArrayList<>();
	private final List<NcbiTaxonomyId> taxonomyIds = new ArrayList<>();
	private final List<Xref> xrefs = new ArrayList<>();
	private final StringBuilder sequence = new StringBuilder();

	/** Fetches http://www.uniprot.org/uniprot/ACC.txt; null when the accession is unknown (404 or no entry). */
	static UniProtEntry fetch(String accession) {
		String url = "http://www.uniprot.org/uniprot/" + accession.toUpperCase() + ".txt";
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
			FlatFileEntry entry = new FlatFileEntry();
			entry.read(in);
			return entry.primaryAccession == null ? null : entry;
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			throw new RemoteDataAccessException("Could not fetch " + url, e);
		}
	}

	private void read(BufferedReader in) throws IOException {
		String line;
		String deSection = null;
		boolean deNested = false;
		StringBuilder gene = null;
		// Only the ID, AC, DE, GN, OX, DR and sequence lines are kept. Comment, feature, keyword
		// and reference lines are read and dropped, so this entry carries no comments, features,
		// keywords or citations, unlike the UniProt Java API entry, which gives all of them.
		while ((line = in.readLine()) != null && !line.startsWith("//")) {
			if (line.length() < 5) {
				continue;
			}
			String code = line.substring(0, 2);
			String text = EVIDENCE.matcher(line.substring(5)).replaceAll("").trim();
			if (code.equals("ID")) {
				type = text.contains("Unreviewed") ? UniProtEntryType.TREMBL
						: text.contains("Reviewed") ? UniProtEntryType.SWISSPROT : UniProtEntryType.UNKNOWN;
			} else if (code.equals("AC")) {
				for (String acc : text.split(";")) {
					if (acc.trim().isEmpty()) {
						continue;
					}
					if (primaryAccession == null) {
						primaryAccession = new Text(acc.trim());
					} else {
						secondaryAccessions.add(new Text(acc.trim()));
					}
				}
			} else if (code.equals("DE")) {
				// "RecName: Full=..;", then indented "Short=..;"/"EC=..;"; names after Includes:/Contains: belong to parts
				int colon = text.indexOf(':');
				if (colon > 0 && text.substring(0, colon).matches("\\w+")) {
					deSection = text.substring(0, colon);
					deNested |= deSection.equals("Includes") || deSection.equals("Contains");
					text = text.substring(colon + 1).trim();
				}
				int eq = text.indexOf('=');
				if (eq < 0 || deNested) {
					continue;
				}
				String key = text.substring(0, eq);
				String value = text.substring(eq + 1).replaceAll(";$", "");
				if (key.equals(FieldType.EC.getValue())) {
					ecNumbers.add(value);
				}
				// Only RecName fields become the recommended name. AltName and SubName fields, and
				// every name after Includes: or Contains:, are dropped. The UniProt Java API's
				// ProteinDescription also gives alternative names, submission names and the
				// included and contained parts.
				if ("RecName".equals(deSection)) {
					for (FieldType t : FieldType.values()) {
						if (t.getValue().equals(key)) {
							recommendedName.add(new NameField(t, value));
						}
					}
				}
			} else if (code.equals("GN")) {
				if (gene == null || text.equals("and")) {
					gene = new StringBuilder();
					genes.add(new GeneName(gene));
				}
				if (!text.equals("and")) {
					gene.append(text).append(' ');
				}
			} else if (code.equals("OX")) {
				Matcher m = TAX_ID.matcher(text);
				while (m.find()) {
					taxonomyIds.add(new Text(m.group(1)));
				}
			} else if (code.equals("DR")) {
				// "DB; id; info[; info].[ [isoform]]"
				List<String> fields = Arrays.asList(text.replaceAll("\\s*\\[[^\\]]*\\]$", "").replaceAll("\\.$", "").split(";\\s*"));
				for (DatabaseType db : DatabaseType.values()) {
					if (db.name().equalsIgnoreCase(fields.get(0))) {
						xrefs.add(new Xref(db, fields));
					}
				}
			} else if (code.equals("  ")) {
				sequence.append(text.replace(" ", ""));
			}
		}
	}

	public UniProtEntryType getType() {
		return type;
	}

	public Value getPrimaryUniProtAccession() {
		return primaryAccession;
	}

	public List<SecondaryUniProtAccession> getSecondaryUniProtAccessions() {
		return secondaryAccessions;
	}

	public ProteinDescription getProteinDescription() {
		return this;
	}

	public boolean hasRecommendedName() {
		return !recommendedName.isEmpty();
	}

	public Name getRecommendedName() {
		return this;
	}

	public List<Field> getFields() {
		return recommendedName;
	}

	public List<String> getEcNumbers() {
		return ecNumbers;
	}

	public List<Gene> getGenes() {
		return genes;
	}

	public List<NcbiTaxonomyId> getNcbiTaxonomyIds() {
		return taxonomyIds;
	}

	@SuppressWarnings("unchecked")
	public <T extends DatabaseCrossReference> List<T> getDatabaseCrossReferences(DatabaseType db) {
		List<T> result = new ArrayList<>();
		for (Xref x : xrefs) {
			if (x.db == db) {
				result.add((T) x);
			}
		}
		return result;
	}

	public List<Go> getGoTerms() {
		return getDatabaseCrossReferences(DatabaseType.GO);
	}

	public Value getSequence() {
		return new Text(sequence.toString());
	}

	@Override
	public String toString() {
		return primaryAccession + " " + type + " " + recommendedName + " " + genes + " " + taxonomyIds + " " + xrefs;
	}

	private record Text(String value) implements Value, NcbiTaxonomyId, SecondaryUniProtAccession {
		public String getValue() {
			return value;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	private record NameField(FieldType type, String value) implements Field {
		public FieldType getType() {
			return type;
		}

		public String getValue() {
			return value;
		}
	}

	/** A gene of the GN lines: "Name=..; Synonyms=..; ORFNames=..;". */
	private record GeneName(StringBuilder text) implements Gene {
		public Value getGeneName() {
			for (String part : text.toString().split(";")) {
				if (part.trim().startsWith("Name=")) {
					return new Text(part.trim().substring(5));
				}
			}
			return new Text("");
		}

		@Override
		public String toString() {
			return text.toString().trim();
		}
	}

	/** A DR line; fields.get(0) is the database, "-" marks an empty field. */
	private record Xref(DatabaseType db, List<String> fields) implements GeneId, RefSeq, Sgd, WormBase, FlyBase, Mgi,
			Rgd, Kegg, Reactome, Mim, InterPro, Go {
		private boolean has(int i) {
			return fields.size() > i && !fields.get(i).equals("-");
		}

		private Value field(int i) {
			return new Text(has(i) ? fields.get(i) : "");
		}

		public boolean hasGeneIdAccessionNumber() { return has(1); }
		public Value getGeneIdAccessionNumber() { return field(1); }
		public boolean hasRefSeqAccessionNumber() { return has(1); }
		public Value getRefSeqAccessionNumber() { return field(1); }
		public boolean hasSgdAccessionNumber() { return has(1); }
		public Value getSgdAccessionNumber() { return field(1); }
		public boolean hasWormBaseAccessionNumber() { return has(1); }
		public Value getWormBaseAccessionNumber() { return field(1); }
		public boolean hasFlyBaseAccessionNumber() { return has(1); }
		public Value getFlyBaseAccessionNumber() { return field(1); }
		public boolean hasMgiAccessionNumber() { return has(1); }
		public Value getMgiAccessionNumber() { return field(1); }
		public boolean hasRgdAccessionNumber() { return has(1); }
		public Value getRgdAccessionNumber() { return field(1); }
		public boolean hasKeggAccessionNumber() { return has(1); }
		public Value getKeggAccessionNumber() { return field(1); }
		public boolean hasReactomeAccessionNumber() { return has(1); }
		public Value getReactomeAccessionNumber() { return field(1); }
		public boolean hasMimAccessionNumber() { return has(1); }
		public Value getMimAccessionNumber() { return field(1); }
		public Value getMimDescription() { return field(2); }
		public boolean hasInterProId() { return has(1); }
		public Value getInterProId() { return field(1); }
		public boolean hasGoId() { return has(1); }
		public Value getGoId() { return field(1); }

		/** "IDA:UniProtKB" gives "IDA". */
		public Value getGoEvidenceType() { return new Text(field(3).getValue().split(":")[0]); }

		@Override
		public String toString() {
			return String.join("; ", fields);
		}
	}
}
