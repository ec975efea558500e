/*
 * Streams interaction records out of an XML document through a StAX reader, and acts as both the
 * Iterable and its own Iterator. iterator() runs initialize(), which walks the document, fills
 * experimentMap and proteinMap from the experimentList and interactorList sections, and stops at
 * the first valid interaction element. Each next() returns that pending interaction and moves the
 * reader on to the next valid one. Each interaction is built by StaxInteraction from the reader
 * and the two maps. The reader is shared and forward-only, so only entries parsed before an
 * interaction are in the maps it receives, and the document can be walked once.
 */
package de.welmetec.hu.ppi.wrapper;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.wrapper.stax.StaxExperiment;
import de.welmetec.hu.ppi.wrapper.stax.StaxInteraction;
import de.welmetec.hu.ppi.wrapper.stax.StaxProtein;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

public class StaxWrapper implements Iterable<ProteinInteraction>, Iterator<ProteinInteraction>, PpiConstants,
		XMLStreamConstants {

	/**
	 * Experiments keyed by internal id; filled by parseExperimentList and passed to every
	 * StaxInteraction.
	 */
	private Map<Integer, Experiment> experimentMap;

	/**
	 * Lookahead interaction; only a valid one stays here, and null means none is pending.
	 */
	private StaxInteraction nextProteinInteraction;

	/**
	 * Locator handed to each interaction: the file's absolute path, or the caller's string.
	 */
	private String origin;

	private XMLStreamReader parser;

	/**
	 * Only interactors that report isProtein, keyed by internal id.
	 */
	private Map<Integer, StaxProtein> proteinMap;

	private Logger log;

	/**
	 * A null stream is rejected at once, while a null or empty locator is only logged and still
	 * stored.
	 */
	public StaxWrapper(InputStream inputStream, String resourceLocator) {
		proteinMap = new HashMap<>(10000);
		experimentMap = new HashMap<>(10000);
		nextProteinInteraction = null;
		log = Logger.getLogger(StaxWrapper.class);
		if (inputStream == null)
			throw new NullPointerException("InputStream must not be null.");
		parser = getParser(inputStream);

		if (resourceLocator == null || resourceLocator.isEmpty()) {
			log.warn(getClass().getSimpleName() + ": Resource Locator should not be null or empy.");
		}
		origin = resourceLocator;
	}

	public StaxWrapper(File file) {
		proteinMap = new HashMap<>(10000);
		experimentMap = new HashMap<>(10000);
		nextProteinInteraction = null;
		log = Logger.getLogger(StaxWrapper.class);
		parser = getParser(file);
		origin = file.getAbsolutePath();
	}

	/**
	 * Builds a reader with external entity resolution off; if creating it fails, the error goes to
	 * the root logger and null is returned.
	 */
	public static XMLStreamReader getParser(InputStream inputStream) {
		try {
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// external entities are not resolved
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			return factory.createXMLStreamReader(inputStream);
		} catch (XMLStreamException e) {
			Logger.getRootLogger().error("", e);
		}
		return null;
	}

	/**
	 * Opens the file and delegates; a missing file is logged and gives null.
	 */
	public static XMLStreamReader getParser(File file) {
		try {
			return getParser(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			Logger.getRootLogger().error("", e);
		}
		return null;
	}

	@Override
	public boolean hasNext() {
		return nextProteinInteraction != null;
	}

	/**
	 * Scans forward from the current event, dispatching on the three section tags.
	 */
	private void initialize() throws XMLStreamException {
		while (parser.hasNext()) {
			switch (parser.getEventType()) {
			case START_ELEMENT:
				String localName = parser.getLocalName();
				if ("experimentList".equals(localName)) {
					parseExperimentList();
					// parseExperimentList already stepped past the list's end tag, so the loop
					// must not call next again.
					continue;
				} else if ("interactorList".equals(localName)) {
					parseInteractorList();
				} else if ("interaction".equals(localName)) {
					// The StaxInteraction constructor advances the parser itself, so the loop
					// does not call next after building one.
					nextProteinInteraction = new StaxInteraction(parser, proteinMap, experimentMap, origin);
					if (nextProteinInteraction.isValid())
						return;
					// An invalid interaction is dropped, and scanning resumes wherever its
					// constructor left the reader.
					nextProteinInteraction = null;
					continue;
				}
			}
			parser.next();
		}
		// Reached only when the document ends without a valid interaction, so hasNext stays false.
		log.warn(getClass().getSimpleName() + ".initialize: End of Parser. No interactions found in File " + origin);
	}

	@Override
	public Iterator<ProteinInteraction> iterator() {
		// If parsing fails here, the error is logged and null is returned instead of an iterator.
		try {
			initialize();
			return this;
		} catch (XMLStreamException e) {
			log.error("Fehler beim Initialisieren.", e);
		}
		return null;
	}

	@Override
	public ProteinInteraction next() {
		if (hasNext()) {
			try {
				ProteinInteraction output = nextProteinInteraction;
				nextProteinInteraction = null;
				// Steps over events one by one until a valid interaction is built or the reader
				// runs out; each StaxInteraction consumes its own element.
				while (parser.hasNext()
						&& (nextProteinInteraction == null || !nextProteinInteraction.isValid())) {
					if (parser.getEventType() == START_ELEMENT && "interaction".equals(parser.getLocalName())) {
						nextProteinInteraction = new StaxInteraction(parser, proteinMap, experimentMap, origin);
					} else {
						parser.next();
					}
				}
				// An invalid interaction built just before the end is discarded, so hasNext
				// becomes false.
				if (nextProteinInteraction != null && !nextProteinInteraction.isValid())
					nextProteinInteraction = null;
				// Once the last event is reached, the reader is closed.
				if (!parser.hasNext()) {
					parser.close();
				}
				return output;
			} catch (XMLStreamException e) {
				log.error(null, e);
			}
		} else {
			log.warn(getClass().getSimpleName() + ".next(): There is no next protein interaction. 'null' returned.");
		}
		return null;
	}

	/**
	 * Stores each experimentDescription until the closing experimentList tag, then steps one event
	 * past it. If two share an internal id, the later one replaces the earlier.
	 */
	private void parseExperimentList() throws XMLStreamException {
		while (parser.hasNext()) {
			switch (parser.getEventType()) {
			case START_ELEMENT:
				if ("experimentDescription".equals(parser.getLocalName())) {
					StaxExperiment currentExperiment = new StaxExperiment(parser);
					experimentMap.put(currentExperiment.getInternalId(), currentExperiment);
				}
				break;
			case END_ELEMENT:
				if ("experimentList".equals(parser.getLocalName())) {
					if (parser.hasNext())
						parser.next();
					if (experimentMap.size() == 0) {
						log.warn(getClass().getSimpleName() + ".parseExperiments(): No experiments found in File "
								+ origin);
					}
					return;
				}
				break;
			}
			parser.next();
		}
		// The end tag was never found.
		log.warn(getClass().getSimpleName() + ": End of parser reached and no Experiments found!");
		parser.close();
	}

	/**
	 * Same walk as parseExperimentList, for interactor elements. Non-protein interactors are
	 * parsed but not stored.
	 */
	public void parseInteractorList() throws NumberFormatException, XMLStreamException {
		while (parser.hasNext()) {
			switch (parser.getEventType()) {
			case START_ELEMENT:
				if ("interactor".equals(parser.getLocalName())) {
					StaxProtein protein = new StaxProtein(parser);
					if (protein.isProtein()) {
						proteinMap.put(protein.getInternalId(), protein);
					}
				}
				break;
			case END_ELEMENT:
				if ("interactorList".equals(parser.getLocalName())) {
					if (parser.hasNext())
						parser.next();
					if (proteinMap.size() == 0) {
						log.warn(getClass().getSimpleName() + ".parseProteins(): No proteins found in File " + origin);
					}
					return;
				}
				break;
			}
			parser.next();

		}
		log.warn(getClass().getSimpleName() + ".parseProteins(): End of parser. No proteins found in File " + origin);
		parser.close();
	}

	@Override
	public void remove() {
		// Discards the pending lookahead interaction.
		if (hasNext()) {
			next();
		}
	}

}
