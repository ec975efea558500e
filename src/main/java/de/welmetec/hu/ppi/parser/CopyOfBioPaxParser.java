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

import org.apache.log4j.Logger;

/**
 * Same parser with all tag handling inline in generateEntries; an unknown tag class is logged and
 * skipped rather than thrown.
 */
public class CopyOfBioPaxParser {	
	
	public static final String BIOPAX_PACKAGE_PATH = "de.welmetec.hu.ppi.parser.object.biopax.";
	
	private XmlOwlParser xmlOwlParser;
	
	private Stack<Tag> openTags;
	private Stack<Entity> openEntities;
	
	private List<List<Entity>> items;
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
	public CopyOfBioPaxParser(Reader reader, boolean withPrefix) throws FileNotFoundException, FileParsingException{
		// Initialize member variables
		openTags = new Stack<Tag>();
		openEntities = new Stack<Entity>();
		hashIndex = new HashMap<String, Entity>();
		items = new ArrayList<List<Entity>>();
		for (int i = 0; i < Entity.BiopaxClass.getCountOfUseableBiopaxClasses(); i++) {
			List<Entity> tmp = new ArrayList<Entity>();
			items.add(tmp);
		}
		
		timeall  = Calendar.getInstance().getTimeInMillis();
		
		xmlOwlParser = new XmlOwlParser(withPrefix);
		xmlOwlParser.openReader(reader);
	}
	
	public void generateEntries() throws FileParsingException, InstantiationException, IllegalAccessException, IllegalArgumentException, SecurityException, InvocationTargetException, NoSuchMethodException{
		Tag tag;
		
		do {
			tag = xmlOwlParser.getNextTag();
			if(tag.getType() == Tag.TagType.USELESS_TAG){
				if(!openTags.empty()){
					openTags.peek().setHasChildren(true);
				}
			}else if(tag.getType() == Tag.TagType.COMPLETE_TAG){
				// rdf:id attribute indicates that a new items is created
				if(tag.containsAttribute(rdfId)){
					// A missing class leaves the self-closing entity unstored, and its parent is
					// not marked as having children.
					try {
							Entity entity = (Entity) (Class.forName(BIOPAX_PACKAGE_PATH + tag.getName()).newInstance());
							entity.setIdString(tag.getAttribute(rdfId));
							items.get(entity.getHashId()).add(entity);
							hashIndex.put(entity.getIdString(), entity);
							
							// The parent must not have a value set
							// Here are only parent tags added that are not already/not yet EntityTagTypes
							if(!openTags.empty()){
								openTags.peek().setHasChildren(true);
							}
							
						} catch (ClassNotFoundException e) {
							Logger.getLogger(this.getClass()).error("", e);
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
					openTags.peek().setHasChildren(true);
				}
			}else if(tag.getType() == Tag.TagType.OPENING_TAG){
				
				if(tag.containsAttribute(rdfId)){
					// If the class is missing a null placeholder is pushed on openEntities, so its
					// end tag pops the placeholder and its properties are skipped.
					try {
						Entity entity = (Entity) (Class.forName(BIOPAX_PACKAGE_PATH + tag.getName()).newInstance());
						entity.setIdString(tag.getAttribute(rdfId));
						
						// If there is a parent, it is saved
						if(!openTags.empty()){
							Tag attribute = openTags.peek();
							attribute.addAttribute(rdfResource, tag.getAttribute(rdfId));
						}
						
						openEntities.push(entity);
					} catch (ClassNotFoundException e) {
										e.printStackTrace();
						openEntities.push(null);
					}
				}
				
				// a new open tag is stored
				openTags.push(tag);
			}else if(tag.getType() == Tag.TagType.ENDING_TAG){
				if(openTags.empty()){
					// Only a root end tag with nothing open ends the loop early.
					if(tag.getName().equals(":rdf") || tag.getName().equals("Rdf:rdf")){
						break;
					}
					
					throw new FileParsingException("Found the end tag " + tag.toString() + " but no corresponding open tag");
				}
				
				Tag attribute = openTags.pop();
				if(!tag.getName().equals(attribute.getName())){
					if(tag.getName().equals(":rdf") || tag.getName().equals("Rdf:rdf")){
						throw new FileParsingException("At least one open tag " + attribute.toString() + " without corresponding end tag");
					}
					throw new FileParsingException("Open tag (" + attribute.toString() + ") and end tag ("
							+ tag.toString() + ") do not match");
				}
				
				// An rdf:id tag always pushed an entity earlier, or null if its class lookup failed.
				if(attribute.containsAttribute(rdfId)){
					Entity entity = openEntities.pop();
					if(entity != null){
						items.get(entity.getHashId()).add(entity);
						hashIndex.put(entity.getIdString(), entity);
					}
				}else{
					// A leaf property takes its text as the value.
					if(!attribute.hasChildren()){
						String value = xmlOwlParser.getPutativeValue();
						attribute.addAttribute(rdfDatatype, value);
						addAttribute(attribute, rdfDatatype);
					}else{
						addAttribute(attribute, rdfResource);
					}
				}
				
				if(!openTags.empty()){
					openTags.peek().setHasChildren(true);
				}
			}
		}while(xmlOwlParser.hasNextTag());
		
		xmlOwlParser.close();
		
		// Any unclosed tag or entity means the document is incomplete.
		if(!openTags.empty() || !openEntities.empty()){
			throw new FileParsingException("There were open tag(s) or open entries");
		}
		
		// For testing
		timeall = Calendar.getInstance().getTimeInMillis() - timeall;
	}
	
	/**
	 * Reflection call of add<TagName>(String) on the top entity; "Nil" values are skipped.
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
		if(parent == null){
			return;
		}
		try{
			Method method = parent.getClass().getMethod("add" + tag.getName(), new Class[]{String.class});
			// Invoke class method (add + [tag-name]) to save value
			method.invoke(parent, new Object[]{value});
		}catch(NoSuchMethodException e){
			// Unknown attributes only produce an error message
			System.err.println("An invalid attribute was specified: " + e.getMessage() + " for tag " + parent.getIdString());
		}
	}
	
	public Iterator<Entity> getPathways(){
		return items.get(Entity.BiopaxClass.PATHWAY.ordinal()).iterator();
	}
	
	public Entity getEntity(String id){
		return hashIndex.get(id);
	}
	
	public Iterator<Entity> getEntitiesOfType(int index) {
		return items.get(index).iterator();
	}
	
	/**
	 * Flags interactions that other interactions reference through their participant lists.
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
					
					Attribute referencedEntities = interaction.getParticipants();
					
					markInteractionEntities(referencedEntities);
				}				
			}			
		}
		
	}		
	
	/**
	 * References that are not found in the index are ignored.
	 */
	private void markInteractionEntities(Attribute referencedEntities){
		for(String referencedEntity : referencedEntities) {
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
		CopyOfBioPaxParser obj = new CopyOfBioPaxParser(new FileReader("pathway_commons.owl"), true);
		obj.generateEntries();
		System.out.println("Time: " + obj.timeall + "ms");
		 
	}


}
