package de.welmetec.hu.ppi.parser.object;

import java.util.HashMap;
import java.util.Map;

/**
 * One XML tag as read by the XmlOwlParser: its transformed name, its kind and its attributes
 * (keys lower-cased). Adding an attribute under an existing key replaces the value.
 */
public class Tag {

	public enum TagType {
		OPENING_TAG, ENDING_TAG, COMPLETE_TAG, USELESS_TAG
	}

	private String name;
	private TagType type;
	/**
	 * A HashMap, so toString lists the attributes in no fixed order.
	 */
	private Map<String, String> attributes = new HashMap<String, String>();
	/**
	 * False until the parser sets it.
	 */
	private boolean hasChildren = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TagType getType() {
		return type;
	}

	public void setType(TagType type) {
		this.type = type;
	}

	public void addAttribute(String key, String value) {
		// The key is stored as given; nothing here changes its case.
		attributes.put(key, value);
	}

	/**
	 * Returns null if the tag has no such attribute.
	 */
	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public boolean containsAttribute(String key) {
		// Unlike getAttribute, this tells a missing key from a key mapped to null.
		return attributes.containsKey(key);
	}

	public boolean hasChildren() {
		return hasChildren;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	@Override
	public String toString() {
		return type + " " + name + " " + attributes;
	}

}
