/*
 * Reads one interactor from a StAX stream positioned on its interactor or proteinInteractor start
 * tag. It collects the interactor's database cross-references into a map from cleaned database
 * name to id, its numeric internal id, and whether its interactor type is protein. parse() walks
 * the shared reader and hands xref and interactorType elements to parseReferences() and
 * parseInteractorType(), which advance the same reader and stop on a text event or an end tag.
 * Parsing ends on the closing interactor tag without stepping past it. A second constructor copies
 * an already parsed protein to attach one participant's experimental role.
 */
package de.welmetec.hu.ppi.wrapper.stax;

import de.welmetec.hu.ppi.PpiToolkit;
import de.welmetec.hu.ppi.wrapper.Protein;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class StaxProtein implements Protein, XMLStreamConstants
{
    /**
     * Maps database name to id. A later reference with the same cleaned name replaces the earlier
     * id.
     */
    private Map<String, String>		ids = new HashMap<String,String>(20);
    private XMLStreamReader 		parser = null;
    private int						internalId = -1;
    private	boolean					isProtein = false;
    private String					experimentalRole = null;
    
    public static Logger			log = Logger.getLogger(StaxProtein.class);
    
    /**
     * The level OFF silences every warning in this class unless it is raised elsewhere.
     */
    static
    {
    	log.addAppender(new ConsoleAppender(new SimpleLayout()));
    	log.setLevel(Level.OFF);
    }
      
    public StaxProtein(XMLStreamReader parser) throws NumberFormatException, XMLStreamException {
    	this.parser = parser;
    	parse();
    }
		
	/**
	 * A copy of the given protein with the role of one participant.
	 */
	public StaxProtein(StaxProtein protein, String experimentalRole) {
		// The ids map is shared rather than copied, so a put on either object shows in both. The
		// reader is not carried over, so the copy has none.
		this.ids = protein.ids;
		this.internalId = protein.internalId;
		this.isProtein = protein.isProtein;
		this.experimentalRole = experimentalRole;
	}

	private void parse() throws NumberFormatException, XMLStreamException
	{
		while (this.parser.hasNext()) 
		{
			desision:
			switch (this.parser.getEventType()) 
			{
				case START_ELEMENT:
					
					String name = this.parser.getLocalName();
								
					if ("interactor".equals(name) || "proteinInteractor".equals(name))
					{
						// Takes the first attribute whatever its name. Text that cannot be parsed
						// is ignored, and internalId stays -1.
						String attribute = this.parser.getAttributeValue(0);
						if (attribute != null)
							try
							{
								this.internalId = Integer.parseInt(attribute.trim());
							}
							catch (Exception e) {}
					}
					else if ("xref".equals(name))
					{
						parseReferences();
					}
					else if ("interactorType".equals(name))
					{
						// Only protein sets isProtein. The listed non-protein types pass silently
						// and any other type is logged. The labelled break just leaves the switch.
						String interactorType = parseInteractorType();
						if (interactorType != null)
						{
							if ("protein".equalsIgnoreCase(interactorType))
							{
								this.isProtein = true;
								break desision;
							}
							
							if (!interactorType.equalsIgnoreCase("small molecule")
									&& !interactorType.equalsIgnoreCase("dna") 
									&& !interactorType.equalsIgnoreCase("ds dna") 
									&& !interactorType.equalsIgnoreCase("mrna") 
									&& !interactorType.equalsIgnoreCase("rna") 
									&& !interactorType.equalsIgnoreCase("peptide") 
									&& !interactorType.equalsIgnoreCase("sirna")
									&& !interactorType.equalsIgnoreCase("ss dna")
									&& !interactorType.equalsIgnoreCase("nucleic acid")
									&& !interactorType.equalsIgnoreCase("trna")
									&& !interactorType.equalsIgnoreCase("rrna"))
								log.warn("StaxProtein.parse(): not handled interactor type: " + interactorType);
						}
					}
					
					break;
					
				case END_ELEMENT:
					
					String localname = this.parser.getLocalName();
					
					// Returns without advancing, so the caller must step past this end tag.
					if ("interactor".equals(localname) || "proteinInteractor".equals(localname))
						return;
					
					break;
			}
			
			this.parser.next();
		}
		
		log.warn("Kein Protein gefunden!");
	}
	
	private String parseInteractorType() throws NumberFormatException, XMLStreamException
	{
		while (this.parser.hasNext()) 
		{
			String name;
			
			switch (this.parser.getEventType()) 
			{
				case START_ELEMENT:
					
					name = this.parser.getLocalName();
					
					// The first shortLabel or fullName wins and is lowercased, e.g. Protein gives
					// protein. The reader is left on the text event.
					if (("shortLabel".equals(name) || "fullName".equals(name))
							&& this.parser.hasNext())
					{
						this.parser.next();
						
						if (this.parser.getEventType() == CHARACTERS)
							return this.parser.getText().toLowerCase();
					}
					
					break;
					
				case END_ELEMENT:
					
					name = this.parser.getLocalName();
					
					// A closing names tag reached without a label gives null.
					if ("names".equals(name))
						return null;
			}
			
			this.parser.next();
		}
		
		log.warn("Kein InteractionType gefunden!");
		
		return null;
	}
	
	private void parseReferences() throws NumberFormatException, XMLStreamException
	{
		while (this.parser.hasNext()) 
		{
			switch (this.parser.getEventType()) 
			{
				case START_ELEMENT:
					
					String name = this.parser.getLocalName();
					
					if ("primaryRef".equals(name) || "secondaryRef".equals(name))
					{
						String dbName = null, dbId = null;
						
						for (int i = 0; i < this.parser.getAttributeCount(); i++)
						{
							// QName.toString puts any namespace in braces before the name, so only
							// unqualified attributes match the names below.
							String attributeName = this.parser.getAttributeName(i).toString();
							
							if ("db".equals(attributeName)) {
							
								// The db value passes through PpiToolkit.cleanDatabaseName before
								// it becomes the map key.
								dbName = PpiToolkit.cleanDatabaseName(this.parser.getAttributeValue(i));
							}
							else if ("id".equals(attributeName)) {
							
								dbId = this.parser.getAttributeValue(i);
							}
							else if (!(attributeName.equals("refTypeAc") || attributeName.equals("dbAC") || attributeName.equals("refType") || attributeName.equals("dbAc") || attributeName.equals("secondary") || attributeName.equals("version")))
							{
								/* not handled */
								log.warn(getClass().getSimpleName() + "StaxProtein.getReferences(): " +
										"not handled attribute name: " + attributeName + 
										" value: " + this.parser.getAttributeValue(i).toLowerCase());
							}
						}
						
						// A reference lacking either db or id is dropped.
						if (dbName != null && dbId != null)
						{
							this.ids.put(dbName, dbId);
						}
					}
					
					break;
					
				case END_ELEMENT:
					
					String localname = this.parser.getLocalName();
					
					// Returns on the end tag, and parse() steps past it.
					if ("xref".equals(localname)) {
						return;
					}
				
					break;
			}
			
			this.parser.next();
		}
		
		log.warn(getClass().getSimpleName() + ".parseReferences(): End of parser reached. No referndes found.");
	}
	
	public boolean isProtein() {
		return this.isProtein;
	}

	@Override
	public Map<String, String> getAllIds() {
		// Returns the live map, shared with copies made by the second constructor.
		return this.ids;
	}

	@Override
	public String getIdValue(String idName) {
		return this.ids.get(idName);
	}
	
	public int getInternalId() {
		return this.internalId;
	}
	
	@Override
	public String getExperimentalRole() {
		return this.experimentalRole;
	}
	/**
	 * Changes only this object's role; the ids map stays shared with any copy.
	 */
	public void setExperimentalRole(String experimentalRole) {
		this.experimentalRole = experimentalRole;
	}	
}
