/*
 * Reads tags from an XmlOwlParser and rebuilds BioPAX entities from them, using two stacks:
 * openTags for the tag nesting and openEntities for the entities whose rdf:id tag is still open.
 * An entity is created by reflection from its tag name, and each property tag is passed to an
 * "add" plus tag-name method on the innermost open entity. Finished entities are stored in
 * per-class lists in items and by id string in hashIndex. generateEntries must run before the
 * getters or findRecursiveInteractionUsage, which then flags interaction entities that other
 * interactions reference.
 */
package de.welmetec.hu.ppi.parser;

import de.welmetec.hu.ppi.parser.object.Tag;
import de.welmetec.hu.ppi.parser.object.biopax.Attribute;
import de.welmetec.hu.ppi.parser.object.biopax.Biochemicalreaction;
import de.welmetec.hu.ppi.parser.object.biopax.Catalysis;
import de.welmetec.hu.ppi.parser.object.biopax.Complexassembly;
import de.welmetec.hu.ppi.parser.object.biopax.Control;
import de.welmetec.hu.ppi.parser.object.biopax.Conversion;
import de.welmetec.hu.ppi.parser.object.biopax.Entity;
import de.welmetec.hu.ppi.parser.object.biopax.Interaction;
import de.welmetec.hu.ppi.parser.object.biopax.Modulation;
import de.welmetec.hu.ppi.parser.object.biopax.Physicalinteraction;
import de.welmetec.hu.ppi.parser.object.biopax.Transport;
import de.welmetec.hu.ppi.parser.object.biopax.Transportwithbiochemicalreaction;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class BioPaxParser {	
	
	/**
	 * The tag name is appended to this prefix for Class.forName, so an entity tag name must match
	 * a simple class name in this package exactly, including case.
	 */
	public static final String BIOPAX_PACKAGE_PATH = "de.welmetec.hu.ppi.parser.object.biopax.";
	
	private XmlOwlParser xmlOwlParser;
	
	/**
	 * Holds every tag that is open; openEntities gets a push only for tags with rdf:id, so its top
	 * is the entity that encloses the current property tag.
	 */
	private Stack<Tag> openTags;
	private Stack<Entity> openEntities;
	
	/**
	 * Indexed by Entity.getHashId(), and also read through BiopaxClass.PATHWAY.ordinal() and
	 * getEntitiesOfType.
	 */
	private List<List<Entity>> items;
	/**
	 * Maps rdf:id to entity; a repeated id replaces the earlier map entry while both entities
	 * remain in items.
	 */
	private Map<String, Entity> hashIndex;
	
	private static final String rdfResource = "rdf:resource";
	private static final String rdfDatatype = "rdf:datatype";
	private static final String rdfId = "rdf:id";
	
	// for testing
	public long timeall = 0;
	
	/**
	 * 
	 * @param reader Reader containing BioPAX-data in OWL XML format
	 * @param withPrefix true, if all tags begin with "rdf:" and not ":"; otherwise false
	 * @throws FileNotFoundException
	 * @throws FileParsingException
	 */
	public BioPaxParser(Reader reader, boolean withPrefix) throws FileNotFoundException, FileParsingException{
		// Initialize member variables
		openTags = new Stack<Tag>();
		openEntities = new Stack<Entity>();
		hashIndex = new HashMap<String, Entity>();
		items = new ArrayList<List<Entity>>();
		// One empty list per usable class is created up front, so items.get(hashId).add needs no
		// existence check later.
		for (int i = 0; i < Entity.BiopaxClass.getCountOfUseableBiopaxClasses(); i++) {
			List<Entity> tmp = new ArrayList<Entity>();
			items.add(tmp);
		}
		
		// Holds the start time until generateEntries overwrites it with the elapsed milliseconds.
		timeall  = Calendar.getInstance().getTimeInMillis();
		
		xmlOwlParser = new XmlOwlParser(withPrefix);
		// The reader is opened here and closed only at the end of generateEntries.
		xmlOwlParser.openReader(reader);
	}
	
	public void generateEntries() throws FileParsingException, InstantiationException, IllegalAccessException, ClassNotFoundException, IllegalArgumentException, SecurityException, InvocationTargetException, NoSuchMethodException{
		// As a do-while, the loop calls getNextTag once before it ever checks hasNextTag.
		do {
			Tag tag = xmlOwlParser.getNextTag();
			// Marking the parent as having children stops its end tag from reading text as a
			// value.
			if(tag.getType() == Tag.TagType.USELESS_TAG){
				if(!openTags.empty()){
					openTags.peek().setHasChildren(true);
				}
			}else if(tag.getType() == Tag.TagType.COMPLETE_TAG){
				handleCompleteTag(tag);
			}else if(tag.getType() == Tag.TagType.OPENING_TAG){
				handleOpeningTag(tag);
			}else if(tag.getType() == Tag.TagType.ENDING_TAG){
				if(openTags.empty()){
					// The closing root tag with an empty stack ends the loop early; any other
					// unmatched end tag is an error.
					if(tag.getName().equals(":rdf") || tag.getName().equals("Rdf:rdf")){
						break;
					}
					
					throw new FileParsingException("Found the end tag " + tag.toString() + " but no corresponding open tag");
				}
				handleEndingTag(tag);
			}
		}while(xmlOwlParser.hasNextTag());
		
		xmlOwlParser.close();
		
		// Once input is exhausted, anything left on either stack means elements were never closed.
		if(!openTags.empty() || !openEntities.empty()){
			throw new FileParsingException("There were open tag(s) or open entries");
		}
		
		// For testing
		timeall  = Calendar.getInstance().getTimeInMillis() - timeall;
	}
	
	/**
	 * Pops the matching open tag and rejects mismatched names, then either completes an entity or
	 * stores a property on the enclosing entity.
	 */
	private void handleEndingTag(Tag tag) throws FileParsingException, IllegalAccessException, InvocationTargetException, NoSuchMethodException{
		Tag attribute = openTags.pop();
		if(!tag.getName().equals(attribute.getName())){
			if(tag.getName().equals(":rdf") || tag.getName().equals("Rdf:rdf")){
				throw new FileParsingException("At least one open tag " + attribute.toString() + " without corresponding end tag");
			}
			throw new FileParsingException("Open tag (" + attribute.toString() + ") and end tag ("
					+ tag.toString() + ") do not match");
		}
		
		// Entities are registered only at their end tag, after all their property tags have been
		// added to them.
		if(attribute.containsAttribute(rdfId)){
			Entity entity = openEntities.pop();
			items.get(entity.getHashId()).add(entity);
			hashIndex.put(entity.getIdString(), entity);
		}else{
			// A property tag with no children is a leaf: its text from getPutativeValue becomes
			// its rdf:datatype value. Otherwise its value is the rdf:resource id placed on it when
			// a nested entity opened.
			if(!attribute.hasChildren()){
				String value = xmlOwlParser.getPutativeValue();
				attribute.addAttribute(rdfDatatype, value);
				addAttribute(attribute, rdfDatatype);
			}else{
				addAttribute(attribute, rdfResource);
			}
		}
		
		// Marks the parent so its own end tag is treated as a container, not a text leaf.
		if(!openTags.empty()){
			openTags.peek().setHasChildren(true);
		}
	}
	
	private void handleOpeningTag(Tag tag) throws InstantiationException, IllegalAccessException, ClassNotFoundException{
		if(tag.containsAttribute(rdfId)){
			// An unknown tag name raises ClassNotFoundException, which propagates out of
			// generateEntries.
			Entity entity = (Entity) (Class.forName(BIOPAX_PACKAGE_PATH + tag.getName()).newInstance());
			entity.setIdString(tag.getAttribute(rdfId));
			
			// If there is a parent, it is saved
			if(!openTags.empty()){
				// The enclosing tag is a property, so the nested entity's id becomes its
				// rdf:resource; for example, property tag X gets "p1" and at X's end tag the outer
				// entity's addX("p1") is called.
				Tag attribute = openTags.peek();
				attribute.addAttribute(rdfResource, tag.getAttribute(rdfId));
			}
			
			openEntities.push(entity);
			System.out.println("openEntites push "+entity);
		}
		
		// a new open tag is stored
		openTags.push(tag);
	}

	/**
	 * Self-closing tags are of three kinds: a new entity with rdf:id, a typed value that is not
	 * stored here, or a reference passed on through rdf:resource.
	 */
	private void handleCompleteTag(Tag tag) throws InstantiationException, IllegalAccessException, ClassNotFoundException, InvocationTargetException, NoSuchMethodException, FileParsingException{
		// rdf:id attribute indicates that a new items is created
		if(tag.containsAttribute(rdfId)){
			Entity entity = (Entity) (Class.forName(BIOPAX_PACKAGE_PATH + tag.getName()).newInstance());
			entity.setIdString(tag.getAttribute(rdfId));
			// A self-closing entity has no properties, so it is registered immediately rather than
			// at an end tag.
			items.get(entity.getHashId()).add(entity);
			hashIndex.put(entity.getIdString(), entity);
			
			// The parent must not have a value set
			// Here are only parent tags added that are not already/not yet EntityTagTypes
			if(!openTags.empty()){
				openTags.peek().setHasChildren(true);
			}
			
		// rdf:datatype attribute illustrates a property with a value attribute that should not be copied by a parent
		}else if(tag.containsAttribute(rdfDatatype)){
			if(!openTags.empty()){
				openTags.peek().setHasChildren(true);
			}			
			
		// Tag might represent a reference to another items
		}else{
			// Part will be got eventually later on
			addAttribute(tag, rdfResource);			
			// openTags is non-empty here because addAttribute returned normally, which needs an
			// open entity, and each open entity has its tag on openTags.
			openTags.peek().setHasChildren(true);
		}
	}
	
	/**
	 * Reads the named attribute's value from the tag and calls add<TagName>(String) on the
	 * innermost open entity; a value of "Nil" in any case is skipped, and a missing method is only
	 * reported on stderr while other reflection failures propagate.
	 */
	private void addAttribute(Tag tag, String attribute) throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, FileParsingException{
		String value;
		Entity parent;
		
		// Check whether this is part of an item or not
		if(openEntities.empty()){
			throw new FileParsingException("Expected an open (parent) tag/entry while trying to add tag " + tag.toString() + " - but stack was empty");
		}
		value = tag.getAttribute(attribute);
		// No need to save empty value
		if(value.equalsIgnoreCase("Nil")){
			return;
		}
		parent = openEntities.peek();
		try{
			Method method = parent.getClass().getMethod("add" + tag.getName(), new Class[]{String.class});
			// Invoke class method (add + [tag-name]) to save value
			method.invoke(parent, new Object[]{value});
		}catch(NoSuchMethodException e){
			// Unknown attributes only produce an error message
			System.err.println("An invalid attribute was specified: " + e.getMessage() + " for tag " + parent.getIdString());
		}
	}
	
	/**
	 * Empty until generateEntries has filled the lists.
	 */
	public Iterator<Entity> getPathways(){
		return items.get(Entity.BiopaxClass.PATHWAY.ordinal()).iterator();
	}
	
	public Entity getEntity(String id){
		return hashIndex.get(id);
	}
	
	/**
	 * The index uses the same numbering as Entity.getHashId().
	 */
	public Iterator<Entity> getEntitiesOfType(int index) {
		return items.get(index).iterator();
	}
	
	/**
	 * For each entity in the interaction-type lists, gathers the ids it references: left and right
	 * for conversions, controlled, controller and for catalysis the cofactor for controls, and
	 * participants otherwise.
	 */
	public void findRecursiveInteractionUsage() {
		for(Integer type : Entity.BiopaxClass.interactionTypes) {
			for(Entity entity : items.get(type)) {
				if (entity instanceof Conversion ||
					// Biochemicalreaction instanceof Conversion
					entity instanceof Biochemicalreaction ||
					entity instanceof Complexassembly ||
					// Transports.instanceof Conversion
					entity instanceof Transport || 
					entity instanceof Transportwithbiochemicalreaction) {
					
					Conversion conversion = (Conversion)entity;
					
					// The getters return the stored lists, so both sides are merged into a new one.
					Attribute referencedEntities = new Attribute();
					referencedEntities.addAll(conversion.getLeft());
					referencedEntities.addAll(conversion.getRight());
					
					markInteractionEntities(referencedEntities);
				} else if (entity instanceof Control ||
						// Catalysis instanceof Control
						entity instanceof Catalysis ||
						// Modulations instanceof Control
						entity instanceof Modulation) {
					
					Control control = (Control)entity;
					
					Attribute referencedEntities = new Attribute();
					referencedEntities.addAll(control.getControlled());
					referencedEntities.addAll(control.getController());
					if(entity instanceof Catalysis){
						referencedEntities.addAll(((Catalysis)control).getCofactor());
					}
					
					markInteractionEntities(referencedEntities);
				} else if (entity instanceof Interaction ||
						// Physicalinteractions instanceof Interaction
						entity instanceof Physicalinteraction) {

					Interaction interaction = (Interaction)entity;
					
					// The participants list is passed directly; markInteractionEntities only reads
					// it.
					Attribute referencedEntities = interaction.getParticipants();
					
					markInteractionEntities(referencedEntities);
				}				
			}			
		}
		
	}		
	
	private void markInteractionEntities(Attribute referencedEntities){
		for(String referencedEntity : referencedEntities) {
			// An id missing from hashIndex yields null, which fails every instanceof test and is
			// skipped.
			Entity entity = hashIndex.get(referencedEntity);				
			if(entity instanceof Conversion ||
					// Biochemicalreaction instanceof Conversion
					entity instanceof Biochemicalreaction ||
					entity instanceof Complexassembly ||
					// Transports.instanceof Conversion
					entity instanceof Transport || 
					entity instanceof Transportwithbiochemicalreaction ||
					entity instanceof Control ||
					// Catalysis instanceof Control
					entity instanceof Catalysis ||
					// Modulations instanceof Control
					entity instanceof Modulation ||
					entity instanceof Interaction ||
					// Physicalinteractions instanceof Interaction
					entity instanceof Physicalinteraction) {

				entity.setUsedRecursively(true);
			}				
		}
	}
        
	public static void main(String[] args) throws FileNotFoundException, FileParsingException, IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException, ClassNotFoundException, InvocationTargetException, NoSuchMethodException{
		// Parses a fixed file name relative to the working directory with prefixed tags and prints
		// the elapsed time.
		BioPaxParser obj = new BioPaxParser(new FileReader("pathway_commons.owl"), true);
		obj.generateEntries();
		System.out.println("Time: " + obj.timeall + "ms");
		 
	}


}
