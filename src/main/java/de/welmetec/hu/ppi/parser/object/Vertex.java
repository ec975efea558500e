/*
 * Represents one parsed molecule and exposes it through the Protein interface. External references
 * are kept twice, as a set of ExternalRef objects and as a map from database name to id set, and
 * addReference keeps both in step. Known UniProt alias names are rewritten to one database name on
 * entry. isRepresentativeMolecule checks whether the references point to more than one molecule
 * and, if not, reduces the UniProt references to a single primary id.
 */
package de.welmetec.hu.ppi.parser.object;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.tool.StringTransformationMethods;
import de.welmetec.hu.ppi.tool.UniprotAccessionNumbersPlugin;
import de.welmetec.hu.ppi.wrapper.Protein;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class Vertex implements Protein {

	private static final String UNIPROT = "uniprot";

	/**
	 * Stays -1 until setGeneratedId assigns a value.
	 */
	private int generatedId;
	private String id;
	private String name;
	private String shortName;
	private String organism;
	private String cellularLocation;
	private PpiConstants.MOLECULE_TYPE type;
	private String sequence;
	private String chromosomalPosition;

	private Integer x;
	private Integer y;

	/**
	 * Set independently of complexParts; adding parts does not change it.
	 */
	private boolean isComplex;
	private List<String> complexParts;

	private List<String> synonyms;

	private boolean isSuspicious;

	private Set<ExternalRef> externalRefs;
	/**
	 * Each id set is created together with its first id and never emptied, so calling next() on it
	 * in getIdValue and getAllIds always finds an element.
	 */
	private Map<String, Set<String>> externalRefsPerDb;
	/**
	 * Built lazily by getAllIds; references added or removed later are not reflected.
	 */
	private Map<String, String> referencesAsMap = null;

	public boolean isSuspicious() {
		return isSuspicious;
	}

	public void setSuspicious(boolean isSuspicious) {
		this.isSuspicious = isSuspicious;
	}

	/**
	 * Shared by every instance and compared against the lower-cased db name.
	 */
	private static Set<String> uniprotIdentifiers = new HashSet<String>();
	private boolean alreadyKnown;
	static {
		uniprotIdentifiers.add("up");
		uniprotIdentifiers.add(UNIPROT);
		uniprotIdentifiers.add("uniprotkb");
		uniprotIdentifiers.add("uniprot knowledge base");
		uniprotIdentifiers.add("swiss-prot");
	}

	public Vertex(String id) {
		synonyms = new ArrayList<String>();
		complexParts = new ArrayList<String>();
		isComplex = false;

		this.id = id;

		externalRefs = new HashSet<ExternalRef>();
		externalRefsPerDb = new HashMap<String, Set<String>>();

		x = null;
		y = null;

		generatedId = -1;
		name = null;
		sequence = null;
		chromosomalPosition = null;
		type = PpiConstants.MOLECULE_TYPE.UNDEFINED;
		alreadyKnown = false;
	}

	public boolean isAlreadyKnown() {
		return alreadyKnown;
	}

	public void setAlreadyKnown(boolean alreadyKnown) {
		this.alreadyKnown = alreadyKnown;
	}

	public String getChromosomalPosition() {
		return chromosomalPosition;
	}

	public void setChromosomalPosition(String chromosomalPosition) {
		this.chromosomalPosition = chromosomalPosition;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public int getGeneratedId() {
		return generatedId;
	}

	public void setGeneratedId(int generatedId) {
		this.generatedId = generatedId;
	}

	/**
	 * Only a reference new to the set reaches the per-database map, so the two views stay in step;
	 * ExternalRef equality decides what counts as a duplicate.
	 */
	private void addReference(ExternalRef newRef) {
		if (externalRefs.add(newRef)) {
			Set<String> tmp = externalRefsPerDb.get(newRef.getDb());
			if (tmp == null) {
				externalRefsPerDb.put(newRef.getDb(), tmp = new HashSet<String>());
			}
			tmp.add(newRef.getId());
		}
	}

	/**
	 * Rewrites the db of the passed object itself, e.g. "UniProtKB" becomes "uniprot".
	 */
	public void addExternalRef(ExternalRef ref) {
		if (uniprotIdentifiers.contains(ref.getDb().toLowerCase())) {
			ref.setDb(UNIPROT);
		}

		// whitespace-separated ids become separate references
		if (ref.getId().contains(" ")) {
			// Only a space triggers splitting, but the split uses any whitespace run: "P1 Q2"
			// yields references P1 and Q2 with the same db.
			String[] ids = ref.getId().split("\\s+");
			for (int i = 0; i < ids.length; i++) {
				ExternalRef newRef = new ExternalRef();
				newRef.setDb(ref.getDb());
				newRef.setId(ids[i]);
				addReference(newRef);
			}

		} else {
			addReference(ref);
		}

	}

	public int getExternalRefsSize() {
		return externalRefs.size();
	}

	public Iterator<ExternalRef> getExternalRefs() {
		return externalRefs.iterator();
	}

	/**
	 * Stores the caller's list, so addComplexPart appends to it.
	 */
	public void setComplexParts(List<String> complexParts) {
		this.complexParts = complexParts;
	}

	public void addComplexPart(String part) {
		complexParts.add(part);
	}

	public int getComplexPartsSize() {
		return complexParts.size();
	}

	public String getComplexPart(int index) {
		return complexParts.get(index);
	}

	public boolean isComplex() {
		return isComplex;
	}

	public void setComplex(boolean isComplex) {
		this.isComplex = isComplex;
	}

	public int getSynonymsSize() {
		return synonyms.size();
	}

	public String getSynonym(int index) {
		return synonyms.get(index);
	}

	public void addSynonym(String synonym) {
		if (synonym != null) {
			synonym = StringTransformationMethods.removeUnecessaryStuffAndCutOff(synonym, 255);
		}
		synonyms.add(synonym);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (name != null) {
			name = StringTransformationMethods.removeUnecessaryStuffAndCutOff(name, 255);
		}
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		if (shortName != null) {
			shortName = StringTransformationMethods.removeUnecessaryStuffAndCutOff(shortName, 255);
		}
		this.shortName = shortName;
	}

	public String getOrganism() {
		return organism;
	}

	public void setOrganism(String organism) {
		if (organism != null) {
			organism = StringTransformationMethods.removeUnecessaryStuffAndCutOff(organism, 255);
		}
		this.organism = organism;
	}

	public String getCellularLocation() {
		return cellularLocation;
	}

	public void setCellularLocation(String cellularLocation) {
		if (cellularLocation != null) {
			cellularLocation = StringTransformationMethods.removeUnecessaryStuffAndCutOff(cellularLocation, 255);
		}
		this.cellularLocation = cellularLocation;
	}

	public PpiConstants.MOLECULE_TYPE getType() {
		return type;
	}

	/**
	 * Matches the upper-cased text to a MOLECULE_TYPE name; null or an unknown name gives
	 * UNDEFINED, the latter with a message on standard error.
	 */
	public void setType(String type) {
		if (type == null) {
			this.type = PpiConstants.MOLECULE_TYPE.UNDEFINED;
		} else {
			try {
				this.type = PpiConstants.MOLECULE_TYPE.valueOf(type.toUpperCase());
			} catch (IllegalArgumentException e) {
				System.err.println("An unknown molecule type was discovered: \"" + type + "\"; saved as \"undefined\"");
				this.type = PpiConstants.MOLECULE_TYPE.UNDEFINED;
			}
		}
	}

	public Integer getX() {
		return x;
	}

	public void setX(Integer x) {
		this.x = x;
	}

	public Integer getY() {
		return y;
	}

	public void setY(Integer y) {
		this.y = y;
	}

	@Override
	public Map<String, String> getAllIds() {
		if (referencesAsMap == null) {
			referencesAsMap = new HashMap<String, String>();
			for (String db: externalRefsPerDb.keySet()) {
				referencesAsMap.put(db, externalRefsPerDb.get(db).iterator().next());
			}
		}
		return referencesAsMap;
	}

	@Override
	public String getExperimentalRole() {
		return null;
	}

	@Override
	public String getIdValue(String idName) {
		Set<String> tmp = externalRefsPerDb.get(idName);
		if (tmp == null)
			return null;
		return tmp.iterator().next();
	}

	/**
	 * Returns true when UniProt references resolve to two distinct primary ids or any other
	 * database holds several ids, changing nothing. Otherwise all UniProt references are replaced
	 * by the one primary id. Example: A and B both resolving to P leave only uniprot P and return
	 * false; A to P and B to Q returns true.
	 */
	public boolean isRepresentativeMolecule() {
		String primaryUniprotId = null;
		for (String db : externalRefsPerDb.keySet()) {
			Set<String> refs = externalRefsPerDb.get(db);
			if (db.equals(UNIPROT)) {
				for (String ref : refs) {
					String result = null;
					try {
						result = ((UniprotAccessionNumbersPlugin) UniprotAccessionNumbersPlugin
								.getInstance()).getPrimaryUniprotId(ref);
					} catch (Exception e) {
						Logger.getLogger(getClass()).warn("", e);
					}
					if (result != null) {
						if (primaryUniprotId == null)
							primaryUniprotId = result;
						else {
							if (!primaryUniprotId.equals(result)) {
								return true;
							}
						}
					}
				}
			} else {
				if (refs.size() > 1) {
					return true;
				}
			}
		}

		// Reached only without conflict; if no UniProt reference resolved, all are dropped and
		// none added back.
		Set<String> uniprotIds = externalRefsPerDb.remove(UNIPROT);
		if (uniprotIds != null) {
			for (String uniprotId : uniprotIds) {
				// Removing by a new object relies on ExternalRef equality comparing db and id.
				ExternalRef ref = new ExternalRef(UNIPROT, uniprotId);
				externalRefs.remove(ref);
			}
			if (primaryUniprotId != null) {
				Set<String> newId = new HashSet<String>();
				newId.add(primaryUniprotId);
				externalRefsPerDb.put(UNIPROT, newId);
				externalRefs.add(new ExternalRef(UNIPROT, primaryUniprotId));
			}
		}
		return false;
	}

}
