package de.welmetec.hu.ppi.parser;

import de.welmetec.hu.ppi.parser.object.Tag;
import de.welmetec.hu.ppi.parser.object.kgml.Entry;
import de.welmetec.hu.ppi.parser.object.kgml.Pathway;
import de.welmetec.hu.ppi.parser.object.kgml.Reaction;
import de.welmetec.hu.ppi.parser.object.kgml.Relation;
import de.welmetec.hu.ppi.parser.object.kgml.Subtype;
import de.welmetec.hu.ppi.tool.ProgressCounter;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;

/**
 * Builds one Pathway from a KGML stream. Only one top-level element is open at a time, plus at
 * most one nested Substrate or Product, so nesting deeper than that is not tracked.
 */
public class KgmlParser {
	// contains the xml parser which reads from the file
	private XmlOwlParser xmlOwlParser;

	// current open tags
	private Entry openEntry;

	private Reaction openReaction;

	private Relation openRelation;

	// this is the actually filled pathway
	private Pathway pathway;

	// constants to remember which tag was opened last
	private static final int NONE = 0;

	private static final int ENTRY = 1;

	private static final int REACTION = 2;

	private static final int RELATION = 3;

	private static final int SUBSTRATE = 4;

	private static final int PRODUCT = 5;

	/**
	 * One of NONE..PRODUCT. Decides whether a tag starts a new entity or is attached to the open
	 * one.
	 */
	private int openTag;

	/**
	 * Holds the Reaction state while a Substrate or Product element is open, so that its end tag
	 * can return to it.
	 */
	private int lastOpenTag;

	// name of the currently open tag, matched against end tags
	private String openTagName;

	// used for progress reporting
	private ProgressCounter.PATHWAY_PLUGIN_ID ppId;

	private ProgressCounter progressCounter;

	/**
	 * Constructor
	 * 
	 * @param reader
	 *            the reader which contains KGML
	 * @param withPrefix
	 *            is in prefix mode
	 * @param ppId
	 *            the plugin that called the parser (for progress reporting)
	 * @throws FileNotFoundException
	 * @throws FileParsingException
	 */
	public KgmlParser(Reader reader, boolean withPrefix,
			ProgressCounter.PATHWAY_PLUGIN_ID ppId) throws FileNotFoundException,
			FileParsingException {
		// initiate the xml parser
		this.xmlOwlParser = new XmlOwlParser(withPrefix);
		this.xmlOwlParser.openReader(reader);

		// set an empty pathway
		this.pathway = new Pathway();

		// no tag is open at the moment
		this.openTag = NONE;
		this.lastOpenTag = NONE;

		this.openTagName = "";
		
		// remember in which plugin we are
		this.ppId = ppId;
		this.progressCounter = ProgressCounter.getInstance();
	}

	/**
	 * Tries to create an entity from an opening tag
	 * 
	 * @param tag
	 *            the tag
	 * @throws FileParsingException
	 */
	protected void createEntity(Tag tag) throws FileParsingException {
		if (tag.getName().equals("Entry")) {
			this.openEntry = new Entry(tag.getAttribute("id"));
			this.openEntry.setName(tag.getAttribute("name"));
			this.openEntry.setType(tag.getAttribute("type"));
			this.openEntry.setReactions(tag.getAttribute("reaction"));
			this.openEntry.setLink(tag.getAttribute("link"));
			this.openTag = ENTRY;
		} else if (tag.getName().equals("Reaction")) {
			this.openReaction = new Reaction();
			this.openReaction.setName(tag.getAttribute("name"));
			this.openReaction.setType(tag.getAttribute("type"));
			this.openTag = REACTION;
		} else if (tag.getName().equals("Relation")) {
			this.openRelation = new Relation();
			this.openRelation.setEntry1(tag.getAttribute("entry1"));
			this.openRelation.setEntry2(tag.getAttribute("entry2"));
			this.openRelation.setType(tag.getAttribute("type"));
			this.openTag = RELATION;
		}
		// Set for every opening tag, even names not handled above. Then openTag stays NONE but a
		// later end tag is still matched against this name.
		this.openTagName = tag.getName();
	}

	/**
	 * Add an attribute to the actually open tag
	 * 
	 * @param tag
	 *            the tag
	 * @throws NumberFormatException
	 */
	protected void addAttributes(Tag tag) throws NumberFormatException {
		if (tag.getName().equals("Component")) {
			this.openEntry.addComponent(tag.getAttribute("id"));
		} else if (tag.getName().equals("Graphics")) {
			this.openEntry.setX(tag.getAttribute("x"));
			this.openEntry.setY(tag.getAttribute("y"));
		} else if (tag.getName().equals("Substrate")) {
			this.openReaction.addSubstrate(tag.getAttribute("name"));
			// A self-closing Substrate only adds to the reaction. An opening one must be tracked,
			// or its end tag would be taken as the end of the Reaction.
			if (tag.getType() == Tag.TagType.OPENING_TAG) {
				this.lastOpenTag = this.openTag;
				this.openTag = SUBSTRATE;
				this.openTagName = tag.getName();
			}
		} else if (tag.getName().equals("Product")) {
			this.openReaction.addProduct(tag.getAttribute("name"));
			if (tag.getType() == Tag.TagType.OPENING_TAG) {
				this.lastOpenTag = this.openTag;
				this.openTag = PRODUCT;
				this.openTagName = tag.getName();
			}
		} else if (tag.getName().equals("Subtype")) {
			Subtype subtype = new Subtype();
			subtype.setName(tag.getAttribute("name"));
			subtype.setValue(tag.getAttribute("value"));
			this.openRelation.addSubtype(subtype);
		} else {
			// Unknown child tags are reported and skipped, not treated as errors.
			System.err.println("Unhandled tag: " + tag.toString());
		}
	}

	/**
	 * Adds the actually open tag to the pathway and reset it.
	 * 
	 * @param tag
	 *            the tag
	 */
	protected void addEntityToPathway(Tag tag) {
		// SUBSTRATE and PRODUCT fall through the switch, because their data was already added to
		// the open reaction.
		switch (this.openTag) {
		case ENTRY:
			this.pathway.addEntry(this.openEntry.getId(), this.openEntry);
			break;
		case REACTION:
			// Reactions are keyed by name, and entries by id.
			this.pathway.addReaction(this.openReaction.getName(),
					this.openReaction);
			break;
		case RELATION:
			this.pathway.addRelation(this.openRelation);
			break;
		}
		// in this case we just found an end tag for a substrate or product
		if (this.openTag == SUBSTRATE || this.openTag == PRODUCT) {
			// Closing a Substrate or Product hands control back to the enclosing Reaction, whose
			// end tag must then match "Reaction".
			this.openTagName = "Reaction";
			this.openTag = this.lastOpenTag;
			this.lastOpenTag = NONE;
		} else {
			this.openTag = NONE;
		}
	}

	/**
	 * iterates over all tags and generates the pathway objects
	 * 
	 * @throws FileParsingException
	 *             occurs if there is a problem with the file or the data
	 *             structure
	 * @throws NumberFormatException
	 */
	public void generateEntries() throws FileParsingException, NumberFormatException {
		// check if there is a Pathway element
		Tag tag = this.xmlOwlParser.getNextTag();
		// The first tag must be Pathway. Anything else stops parsing before any state is filled.
		if (!tag.getName().equals("Pathway")) {
			throw new FileParsingException("Expected an open pathway tag");
		}
		// add the attributes to the pathway
		this.pathway.setLink(tag.getAttribute("link"));
		this.pathway.setName(tag.getAttribute("name"));
		this.pathway.setNumber(tag.getAttribute("number"));
		this.pathway.setOrg(tag.getAttribute("org"));
		this.pathway.setTitle(tag.getAttribute("title"));
		// Process all tags
		while (this.xmlOwlParser.hasNextTag()) {
			tag = this.xmlOwlParser.getNextTag();
			// A self-closing tag at top level is either an empty Entry, which is dropped, or a
			// Relation, which is added directly. Inside an open entity it is an attribute child.
			if (tag.getType() == Tag.TagType.COMPLETE_TAG) {
				// this can either contain new Entries or PPI relations
				if (this.openTag == NONE) {
					if (!tag.getName().equals("Entry")) {
						// only add PPI relations
						if (tag.getName().equals("Relation")
								&& (tag.getAttribute("type").equals("PCrel")
								|| tag.getAttribute("type").equals("PPrel"))) {
							Relation rel = new Relation();
							rel.setEntry1(tag.getAttribute("entry1"));
							rel.setEntry2(tag.getAttribute("entry2"));
							rel.setType(tag.getAttribute("type"));
							this.pathway.addRelation(rel);
						} else if (!tag.getName().equals("Relation")) {
							// A self-closing top-level tag of any other name ends parsing with an
							// error.
							throw new FileParsingException("Expected an open tag while trying to add tag: "
									+ tag.toString());
						}
					}
				} else {
					// there is an open tag where we have to add this tag
					addAttributes(tag);
				}
			} else if (tag.getType() == Tag.TagType.OPENING_TAG) {
				// if a tag is still open this must be a leaf
				if (this.openTag == NONE) {
					// create a new entry
					createEntity(tag);
				} else {
					// this is a leaf and will be added to the open tag
					addAttributes(tag);
				}
			} else if (tag.getType() == Tag.TagType.ENDING_TAG) {
				// if there is no open tag this is when the pathway is closed
				if (this.openTag == NONE) {
					// The closing Pathway tag ends the loop early. Tags after it are never read,
					// and no progress is counted for this last tag.
					if (tag.getName().equals("Pathway")) {
						break;
					}
					throw new FileParsingException("Found the end tag "
							+ tag.toString()
							+ " but no corresponding open tag");
				}
				// Mismatched end tags throw at once instead of being resynchronised, so a file
				// nested more deeply than expected fails here.
				if (tag.getName().equals(this.openTagName)) {
					addEntityToPathway(tag);
				} else {
					throw new FileParsingException("Open tag (" + this.openTagName
							+ ") and end tag (" + tag.getName()
							+ ") do not match");
				}
			} else {
				System.err.println("discovered useless tag: "+tag.toString());
			}
			// progress reporting
			this.progressCounter.incrementCounter(this.ppId);
		}
		// Reached only on normal completion. When an exception is thrown, the parser is left open.
		this.xmlOwlParser.close();
	}

	/**
	 * Gets the generated pathway
	 * 
	 * @return the pathway
	 */
	public Pathway getPathway() {
		return this.pathway;
	}

	public static void main(String args[]) throws FileNotFoundException,
			FileParsingException, NumberFormatException {
		// Reads a file named kegg.xml from the working directory without prefix mode. The
		// resulting pathway is not used.
		KgmlParser parser = new KgmlParser(new FileReader("kegg.xml"), false,
				ProgressCounter.PATHWAY_PLUGIN_ID.KEGG);
		parser.generateEntries();
	}

}
