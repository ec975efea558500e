/*
 * Reads one experiment description from a StAX stream that the caller has placed on its start tag.
 * It fills an Experiment with the description's id attribute, its detection method label and the
 * PubMed ids of its bibliographic reference. The constructor drives parse(), which walks the
 * shared reader and hands off to parseDetectionMethod() and parsePubMedIds() when their elements
 * start. Both helpers advance the same reader, so parse() carries on from wherever they stopped.
 * Parsing stops on the end tag of the description or of an enclosing experiment list and leaves
 * the reader on that tag, so the caller must step past it.
 */
package de.welmetec.hu.ppi.wrapper.stax;

import de.welmetec.hu.ppi.wrapper.Experiment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class StaxExperiment implements XMLStreamConstants, Experiment
{
	private int 				internalId;
	private	String				detectionMethod, pubMedId;
	private XMLStreamReader 	parser;
	
	private Logger				log = Logger.getLogger(StaxExperiment.class);
	
	private List<Integer>		pubmedIds;
	
	/**
	 * Log4j gives one logger per name, so this block and the instance field configure the same
	 * logger. Its level is OFF, so every warning in this class stays silent unless the level is
	 * raised elsewhere.
	 */
	static
	{
		Logger log = Logger.getLogger(StaxExperiment.class);
		
		log.addAppender(new ConsoleAppender(new SimpleLayout()));
		log.setLevel(Level.OFF);
	}
		
	/**
	 * The reader is used in place, so after construction it stands on the closing
	 * experimentDescription or experimentList tag.
	 */
	public StaxExperiment(XMLStreamReader parser) throws NumberFormatException, XMLStreamException 
	{
		this.parser = parser;
		parse();
	}
	
	private void parse() throws NumberFormatException, XMLStreamException
	{
		// The current event is examined before next() is called, so the start tag the caller
		// stopped on supplies the id attribute.
		while (this.parser.hasNext())
		{
			switch (this.parser.getEventType()) 
			{
				case START_ELEMENT:
					
					String name = this.parser.getLocalName();

					if ("experimentDescription".equals(name))
					{
						// Only an attribute named id sets internalId, and without one it stays 0.
						// A non-numeric id throws NumberFormatException out of the constructor.
						for (int i = 0; i < this.parser.getAttributeCount(); i++)
							if ("id".equals(this.parser.getAttributeLocalName(i)))
								this.internalId = Integer.parseInt(this.parser.getAttributeValue(i));
					}
					else if ("bibref".equals(name))
					{
						parsePubMedIds();
					}
					else if ("interactionDetectionMethod".equals(name) || "interactionDetection".equals(name))
					{
						this.detectionMethod = parseDetectionMethod();
					}
					
					break;
				case END_ELEMENT:
					
					String localname = this.parser.getLocalName();
					
					// Returning without next() leaves the reader on this end tag for the caller.
					if ("experimentList".equals(localname))
						return;
					
					if ("experimentDescription".equals(localname))
						return;
		
					break;
			}
			
			this.parser.next();
		}
			
		this.log.warn(getClass().getSimpleName() + ".parse(): End of parser. No experiment found.");
	}
	
	private String parseDetectionMethod() throws XMLStreamException
	{
		while (this.parser.hasNext())
		{
			// Unlike parse(), this loop advances first, because the reader still stands on the
			// detection method's own start tag.
			this.parser.next();
			
			switch (this.parser.getEventType()) 
			{
				case START_ELEMENT:
					
					String name = this.parser.getLocalName();
					
					// Whichever of shortLabel or fullName comes first wins, and its text is
					// returned with the reader left on that text event. An empty label produces no
					// text event, so the search goes on.
					if ("shortLabel".equals(name))
					{
						this.parser.next();
						
						if (this.parser.getEventType() == CHARACTERS)
							return this.parser.getText();
					}
					else if ("fullName".equals(name))
					{
						this.parser.next();
						
						if (this.parser.getEventType() == CHARACTERS)
							return this.parser.getText();
					}
					
					// falls through: the current element name is checked for the end of the detection method
						
				case END_ELEMENT:
					
					// This is reached for start tags that gave no label and for all end tags. Only
					// the closing interactionDetectionMethod tag ends the search with null, so a
					// label after any other end tag is still found.
					String localname = this.parser.getLocalName();
					
					if ("interactionDetectionMethod".equals(localname))
					{
						this.log.warn(getClass().getSimpleName() + ".parseInteractionDetectionMethod: Nothing found.");
						return null;
					}
			}
		}
		this.log.warn(getClass().getSimpleName() + ".parseInteractionDetectionMethod(): End of parser. Nothing found.");
		return null;
	}
	
	private void parsePubMedIds() throws XMLStreamException
	{
		while (this.parser.hasNext())
		{
			this.parser.next();
			
			switch (this.parser.getEventType()) 
			{
				case START_ELEMENT:
					
					String name = this.parser.getLocalName();
					
					if ("primaryRef".equals(name))
					{
						for (int i = 0; i < this.parser.getAttributeCount(); i++)
						{
							// Attributes are read in document order. A db attribute other than
							// pubmed (in any case) stops before any id is stored, while an id seen
							// first is stored and returns at once.
							if ("db".equalsIgnoreCase(this.parser.getAttributeLocalName(i)))
							{
								if (!"pubmed".equalsIgnoreCase(this.parser.getAttributeValue(i)))
								{
									this.log.warn(getClass().getSimpleName() + ".parsePubMedId(): Nothing found.");
									return;
								}
							}
							else if ("id".equalsIgnoreCase(this.parser.getAttributeLocalName(i)))
							{
								String idAttribute = this.parser.getAttributeValue(i);
								// The raw attribute is kept as the single string id, e.g. 123;456.
								this.pubMedId = idAttribute;
								
								if (idAttribute == null || idAttribute.isEmpty())
									return;
								
								// Each part must be a plain integer. The value 123;456 gives [123,
								// 456], while 123; 456 gives only [123], because Integer.parseInt
								// rejects the leading space and that part is logged and dropped.
								String[] ids = idAttribute.split(";");
								List<Integer> idList = new ArrayList<Integer>(1);
							
								for (String id : ids)
									try
									{
										idList.add(Integer.parseInt(id));
									}
									catch (Exception e)
									{
										this.log.error("Could not parse pmid: " + id);
									}
									
								// pubmedIds stays null unless at least one part parsed.
								if (idList.size() > 0)
									this.pubmedIds = idList;
									
								return;
							}
						}
					}
						
					break;
						
				case END_ELEMENT:
					
					// A closing primaryRef with no usable id only logs a warning, and the loop
					// keeps reading.
					if ("primaryRef".equals(this.parser.getLocalName()))
						this.log.warn(getClass().getSimpleName() + ".parsePubMedId(): Nothing found.");
			}
		}
		this.log.warn(getClass().getSimpleName() + ".parsePubMedId(): End of parser. Nothing found.");
	}
	
	public int getInternalId() {
		return this.internalId;
	}

	@Override
	public String getDetectionMethod() {
		return this.detectionMethod;
	}

	@Override
	public String getPubmedId() {
		return this.pubMedId;
	}

	@Override
	public List<Integer> getPubmedIds() {
		// Returns null when no id parsed, otherwise a read-only view of the list.
		return this.pubmedIds == null ? null : Collections.unmodifiableList(this.pubmedIds);
	}
}
