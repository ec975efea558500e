/*
 * Holds one parsed pathway: entries looked up by id, reactions looked up by number, and relations
 * kept in the order they were added, plus descriptive strings such as name, org and title. Callers
 * fill it while reading, then walk the key iterators and fetch each value by its key.
 */
package de.welmetec.hu.ppi.parser.object.kgml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Pathway {
    private Map<String, Entry> entries = new HashMap<String, Entry>();
    private Map<String, Reaction> reactions = new HashMap<String, Reaction>();
    private String name = null;
    private String org = null;
    private String number = null;
    private String title = null;
    private String link = null;
    private List<Relation> relations = new ArrayList<Relation>();

    /**
     * Adding under an id that is already present replaces the earlier entry, so the map keeps at
     * most one Entry per id.
     */
    public void addEntry(String id, Entry reaction) {
	this.entries.put(id, reaction);
    }

    public Entry getEntry(String id) {
	return entries.get(id);
    }

    /**
     * Keys come back in HashMap order, not insertion order; getEntry returns null for an id that
     * is not present.
     */
    public Iterator<String> getEntries() {
	return entries.keySet().iterator();
    }

    public int getEntriesSize() {
	return entries.size();
    }

    public void addReaction(String number, Reaction reaction) {
	this.reactions.put(number, reaction);
    }

    public Reaction getReaction(String number) {
	return reactions.get(number);
    }

    public Iterator<String> getReactions() {
	return reactions.keySet().iterator();
    }

    public int getReactionSize() {
	return reactions.size();
    }

    public void addRelation(Relation relation) {
	this.relations.add(relation);
    }

    public int getRelationsSize() {
	return relations.size();
    }

    /**
     * Relations keep insertion order; the index must lie in 0 to getRelationsSize() - 1, or the
     * list throws.
     */
    public Relation getRelation(int index) {
	return relations.get(index);
    }

    public String getLink() {
	return link;
    }

    public void setLink(String link) {
	this.link = link;
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getNumber() {
	return number;
    }

    public void setNumber(String number) {
	this.number = number;
    }

    public String getOrg() {
	return org;
    }

    public void setOrg(String org) {
	this.org = org;
    }

    public String getTitle() {
	return title;
    }

    public void setTitle(String title) {
	this.title = title;
    }

}
