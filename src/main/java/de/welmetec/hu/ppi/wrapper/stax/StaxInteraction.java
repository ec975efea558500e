/*
 * Builds one protein interaction from a StAX stream positioned on an interaction start tag,
 * resolving participant and experiment references against maps supplied by the caller. parse()
 * walks the shared reader and sends each recognised child element to a helper or to StaxExperiment
 * or StaxProtein, all of which advance the same reader. Some helpers stop on their last event and
 * others step one past their end tag, and parse() adjusts for each so that no event is lost. On
 * the closing interaction tag the reader moves one event further, so the caller next sees what
 * follows. The getters expose the collected participants, experiments and interaction type, and
 * merge the experiments' detection methods and PubMed ids into single strings.
 */
package de.welmetec.hu.ppi.wrapper.stax;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.wrapper.Experiment;
import de.welmetec.hu.ppi.wrapper.Protein;
import de.welmetec.hu.ppi.wrapper.ProteinInteraction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class StaxInteraction implements PpiConstants, ProteinInteraction, XMLStreamConstants
{
	private int								internalId = -1;
	/**
	 * Looked up by the integer text of experimentRef; it is filled by the caller, not here.
	 */
	private Map<Integer, Experiment>	experimentMap;
	/**
	 * Keyed by the integer text of interactorRef. The mapped proteins are shared objects, so roles
	 * are put on copies.
	 */
	private Map<Integer, StaxProtein>	proteinMap;
	/**
	 * May hold null entries, because an experimentRef whose id is not in the map adds null. The
	 * getters skip these entries.
	 */
	private List<Experiment>				experiments;
	private List<Protein> 					interactors = new ArrayList<Protein>(2);
	/**
	 * The file origin, used in log messages and by isDisease().
	 */
	private String							resourceLocator;
	private String 							interactionType = null;
	private XMLStreamReader					parser;
	public static Logger					log = Logger.getLogger(StaxInteraction.class);
			
	public StaxInteraction(XMLStreamReader parser, Map<Integer, StaxProtein> proteinMap, Map<Integer, Experiment> experimentMap, String fileOrigin) throws XMLStreamException
	{
		this.parser = parser;
		this.experimentMap = experimentMap;
		this.proteinMap = proteinMap;
		
		this.resourceLocator = fileOrigin;
		this.experiments = new ArrayList<Experiment>(1000);
		parse();
	}
	
	/**
	 * This runs after the static log field initialiser above it, since static initialisers run in
	 * textual order. The level OFF silences every warning in this class.
	 */
	static
	{
		log.addAppender(new ConsoleAppender(new SimpleLayout()));
		log.setLevel(Level.OFF);
	}
	
	private void parse() throws XMLStreamException
	{
		while (this.parser.hasNext()) 
		{
			switch (this.parser.getEventType()) 
			{
				case START_ELEMENT:
					
					int line = this.parser.getLocation().getLineNumber();
					
					String name = this.parser.getLocalName();
					if ("interaction".equals(name))
					{
						// getAttributeName returns a QName whose toString puts any namespace in
						// braces before the name, so only an unqualified id attribute matches.
						// Without one, internalId stays -1.
						for (int i = 0; i < this.parser.getAttributeCount(); i++)
							if ("id".equals(this.parser.getAttributeName(i).toString()))
								this.internalId = Integer.parseInt(this.parser.getAttributeValue(i));
						
						if (this.internalId == -1)
							log.warn(getClass().getSimpleName() + ".parse(): Interaction with missing internal id found (" + this.resourceLocator + ":" + line + ").");
					}
					else if ("experimentRef".equals(name))
					{
						// parseExperimentByRef returns on the reference's text event, and the
						// next() at the end of the loop moves past it.
						this.experiments.add(parseExperimentByRef());
					}
					else if ("experimentDescription".equals(name))
					{
						// parseExperiment builds a StaxExperiment that leaves the reader on the
						// closing experimentDescription tag, and the next() below steps past it.
						this.experiments.add(parseExperiment());
					}
					else if ("interactionType".equals(name))
					{
						this.interactionType = parseInteractionType();
					}
					else if ("inferredInteractionList".equals(name)) {
						
						// Skips everything up to the closing inferredInteractionList tag. Nested
						// elements inside are never seen by the switch, so they cannot end this
						// interaction early.
						while (this.parser.hasNext())
						{
							if (this.parser.isEndElement() && "inferredInteractionList".equals(this.parser.getLocalName()))
								break;
							this.parser.next();
						}
					}
					else if ("participant".equals(name))
					{
						// parseParticipant returns null when its interactorRef matched no map
						// entry, and such participants are dropped.
						Protein result = parseParticipant();
						if (result != null)
							this.interactors.add(result);
						
						// parseParticipant has already stepped past the closing participant tag,
						// so skipping the next() here keeps the following event from being lost.
						continue;
					}
					else if ("proteinInteractor".equals(name))
					{
						// An inline protein is parsed in place and left on its end tag, which the
						// next() below passes.
						Protein result = new StaxProtein(this.parser);
						if (result != null)
							this.interactors.add(result);
					}
					
					break;
				case END_ELEMENT:
					
					String localname = this.parser.getLocalName();
					
					if ("interaction".equals(localname))
					{
						// Stepping past the end tag lets a caller loop over consecutive
						// interactions; hasNext() guards the end of the stream.
						if (this.parser.hasNext())
							this.parser.next();
						return;
					}
					
					break;
			}
			
			this.parser.next();
		}
		
		log.warn(getClass().getSimpleName() + ".parse(): End of parser reached (" + this.resourceLocator + ").");
	}
	
	private Protein parseParticipant() throws XMLStreamException
	{
		// line records where the participant started, for log messages.
		int id = -1, line = this.parser.getLocation().getLineNumber();
		StaxProtein p = null;
		
		while (this.parser.hasNext())
		{
			switch (this.parser.getEventType()) 
			{
				case START_ELEMENT:
					
					String name = this.parser.getLocalName();
					
					// The text directly after the tag is parsed as an int, and surrounding
					// whitespace makes Integer.parseInt throw. An id absent from the map leaves p
					// null.
					if ("interactorRef".equals(name))
					{
						if (this.parser.hasNext())
						{
							this.parser.next();
							if (this.parser.getEventType() == CHARACTERS)
							{
								id = Integer.parseInt(this.parser.getText());
								p = this.proteinMap.get(id);
							}
						}
					}
					else if ("experimentalRoleList".equals(this.parser.getLocalName()) && p != null)
					{
						// The protein from the map is shared by every participant naming it (and the
						// wrapper reads one interaction ahead), so the role goes on a copy.
						p = new StaxProtein(p, parseExperimentalRoleList());
						// parseExperimentalRoleList stops one event past the list's end tag, so
						// the loop must not advance again. A role list seen before any resolved
						// interactorRef is not read as a role.
						continue;
					}
					
					break;
					
				case END_ELEMENT:
					
					if ("participant".equals(this.parser.getLocalName()))
					{
						// Both branches log a warning, and p is returned either way.
						if (id == -1)
							log.warn(getClass().getSimpleName() + ".parseParticipant(): Could not parse interactions's internal id  before end of <participant> (" + this.resourceLocator + ":" + line + ").");
						else
							log.warn(getClass().getSimpleName() + ".parseParticipant(): No protein with internal ID: " + id + " found in protein list (" + this.resourceLocator + ":" + line + ").");
						
						if (this.parser.hasNext())
							this.parser.next();
						
						return p;
					}
						
					break;
			}
			
			this.parser.next();
		}
		
		log.warn(getClass().getSimpleName() + ".parseParticipant(): End of parser. No interactor found (" + this.resourceLocator + ":" + line + ").");
		return null;
	}
	
	private String parseExperimentalRoleList() throws XMLStreamException
	{
		String role = null;
		while (this.parser.hasNext())
		{
			// The loop advances first, because the reader starts on the list's own start tag.
			this.parser.next();
			
			// Text events are skipped before getLocalName(), which StAX allows only on element
			// events.
			if (this.parser.getEventType() == CHARACTERS)
				continue;
			
			String name = this.parser.getLocalName();
			
			desision: switch (this.parser.getEventType()) 
			{
				case START_ELEMENT:
					
					if ("fullName".equals(name))
					{
						if (this.parser.hasNext())
						{
							this.parser.next();
							if (this.parser.getEventType() == CHARACTERS)
							{
								role = this.parser.getText();
								// For example, " Bait " becomes "bait". The labelled break only
								// leaves the switch, so reading continues to the end of the list
								// and a later fullName replaces this role.
								role = role.trim().toLowerCase();
								
								break desision;
							}
						}
					}
					
					break;
						
				case END_ELEMENT:

					// Returns one event past the closing tag, which is why parseParticipant does
					// not advance after the call.
					if ("experimentalRoleList".equals(name))
					{
						if (this.parser.hasNext())
							this.parser.next();
						return role;
					}
					
					break;
			}
			
		}
		
		return null;
	}
	
	private String parseInteractionType() throws XMLStreamException
	{
		int line = this.parser.getLocation().getLineNumber();
		
		while (this.parser.hasNext())
		{
			
			switch (this.parser.getEventType()) 
			{
				case START_ELEMENT:
					
					String name = this.parser.getLocalName();
					
					// The first shortLabel or fullName text is returned untrimmed, with the reader
					// on the text event, which parse() then passes with next().
					if (("shortLabel".equals(name) || "fullName".equals(name))
							&& this.parser.hasNext())
					{
						this.parser.next();
						
						if (this.parser.getEventType() == CHARACTERS)
							return this.parser.getText();
					}
					
					break;
					
				case END_ELEMENT:
				
					if ("interactionType".equals(this.parser.getLocalName()))
					{
						log.warn(getClass().getSimpleName() + ".parseInteractionType(): No interaction type found (" + this.resourceLocator + ":" + line + ").");
						return null;
					}
			}
			
			this.parser.next();
		}
		
		log.warn(getClass().getSimpleName() + ".parseInteractionType(): End of parser.");
		
		return null;
	}
	
	private StaxExperiment parseExperiment() throws XMLStreamException
	{
		while (this.parser.hasNext()) 
		{
			switch (this.parser.getEventType()) 
			{
				case START_ELEMENT:
					
					String name = this.parser.getLocalName();
					
					// When called from parse(), the reader already stands on this start tag, so
					// this returns at once.
					if ("experimentDescription".equals(name))
						return new StaxExperiment(this.parser);
						
					break;
					
				case END_ELEMENT:
					
					if ("experimentList".equals(this.parser.getLocalName()))
						return null;
					
					break;
			}
			
			this.parser.next();
		}
		
		log.warn(getClass().getSimpleName() + ".parseExperiment(): End of parser.");
		
		return null;
	}
	
	private Experiment parseExperimentByRef() throws XMLStreamException
	{
		while (this.parser.hasNext()) 
		{
			switch (this.parser.getEventType()) 
			{
				case START_ELEMENT:
					
					String name = this.parser.getLocalName();
					
					if ("experimentRef".equals(name))
					{
						if (this.parser.hasNext())
						{
							this.parser.next();
							if (this.parser.getEventType() == CHARACTERS)
							{
								// Non-numeric or padded text makes Integer.parseInt throw. A
								// well-formed id not in experimentMap yields null, which parse()
								// still adds to experiments.
								int id = Integer.parseInt(this.parser.getText());
								
								log.debug(getClass().getSimpleName() + ".parseExperiment(): Experiment reference with id " + id + " found.");
								
								Experiment output = this.experimentMap.get(id);
								
								if (output == null)
									log.warn(getClass().getSimpleName() + ".parseExperiment(): No experiment with id " + id + " found in list of experiments.");
								
								return output;
							}
						}
						
						// The tag was not followed directly by text, e.g. an empty element.
						log.debug(getClass().getSimpleName() + ".parseExperiment(): No internal experiment id found as expected.");
							
						return null;
					}
					break;
					
				case END_ELEMENT:
					if ("experimentList".equals(this.parser.getLocalName()))
						return null;
				
					break;
			}
			
			this.parser.next();
		}
		
		log.warn(getClass().getSimpleName() + ".parseExperiment(): End of parser.");
	
		return null;
	}
	
	/**
	 * @deprecated the detection methods of several experiments are joined into one comma separated string
	 */
	@Override
	@Deprecated
	public String getDetectionMethod() {
		
		// Unresolved (null) experiments are skipped; with none left null is returned.
		if (this.experiments.size() == 1 && this.experiments.get(0) != null)
			return this.experiments.get(0).getDetectionMethod();
		
		// A HashSet drops duplicate methods but gives no fixed order. Two experiments with the
		// same method yield that name once, and with two different methods either may come first.
		// A null method is appended as the text null.
		Set<String> methods = new HashSet<String>();
		
		for (int i = 0; i < this.experiments.size(); i++)
			if (this.experiments.get(i) != null)
				methods.add(this.experiments.get(i).getDetectionMethod());
		
		if (methods.isEmpty())
			return null;
		
		Iterator<String> methodIterator = methods.iterator();
		// methods is non-empty here, so next() cannot fail.
		String method = methodIterator.next();
		
		StringBuilder output = new StringBuilder();
		output.append(method);
		
		while (methodIterator.hasNext()) {
			output.append(", ");
			output.append(methodIterator.next());
		}
			
		
		return output.toString();
	}
	
	
	/**
	 * returns null if no interaction type was specified
	 */
	@Override
	public String getInteractionType() {
		return this.interactionType;
	}

	@Override
	public Collection<Protein> getInteractors() {
		return this.interactors;
	}

	/**
	 * @deprecated the pubmed ids of several experiments are joined into one comma separated string
	 */
	@Override
	@Deprecated
	public String getPubMedId() {
		
		if (this.experiments.size() == 1 && this.experiments.get(0) != null)
			return this.experiments.get(0).getPubmedId();
		
		// Null entries from unresolved references are skipped; with none left null is
		// returned.
		StringBuilder output = new StringBuilder(this.experiments.size()*20);
		// Merged as in getDetectionMethod(): duplicates collapse and the order follows the
		// HashSet. With ids 1;2 and 3 the result is either "1;2, 3" or "3, 1;2".
		Set<String> pubMedIds = new HashSet<String>();
		for (int i = 0; i < this.experiments.size(); i++)
			if (this.experiments.get(i) != null)
				pubMedIds.add(this.experiments.get(i).getPubmedId());
		
		if (pubMedIds.isEmpty())
			return null;
		
		Iterator<String> pubMedIdIterator = pubMedIds.iterator();
		output.append(pubMedIdIterator.next());
		
		while (pubMedIdIterator.hasNext()) {
			output.append(", ");
			output.append(pubMedIdIterator.next());
		}
		
		return output.toString();
	}
	
	public int getInternalId() {
		return this.internalId;
	}

	@Override
	public boolean isComplex() {
		// Three or more interactors count as a complex; exactly two do not.
		return this.interactors.size() > 2;
	}

	@Override
	public boolean isDisease() {
		// Decided by the file origin alone. Any locator containing disease in any letter case
		// returns true.
		return this.resourceLocator.toLowerCase().contains("disease");
	}
	
	@Override
	public boolean isPredicted() {
		return false;
	}

	@Override
	public String getResourceLocator() {
		return this.resourceLocator;
	}

	public boolean isValid() {
		// Needs at least two interactors, whether resolved participants or inline proteins.
		return this.getInteractors().size() > 1; 
	}

	@Override
	public Collection<Experiment> getExperiments() {
		// A live list that may contain null entries.
		return this.experiments;
	}
}
