/*
 * Scans an XML stream with a StAX reader and counts the interaction elements that contain more
 * than one start tag named proteinInteractor or participant. All parsing happens in the
 * constructor, so the count can be read right after construction.
 */
package de.welmetec.hu.ppi;

import de.welmetec.hu.ppi.wrapper.StaxWrapper;

import java.io.InputStream;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Counts the interactions with more than one participant in an XML stream.
 */
public class InteractionCounter implements XMLStreamConstants {

    int interactionCount = 0;

    XMLStreamReader reader;

    public InteractionCounter(InputStream is) {
        reader = StaxWrapper.getParser(is);
        count();
    }

    private void count() {
        try {
            while (reader.hasNext()) {
                // Inside an interaction, every start element with either name adds one, until the
                // next end tag named interaction stops the inner loop.
                if (reader.getEventType() == START_ELEMENT && "interaction".equals(reader.getLocalName())) {
                    int proteinCount = 0;

                    while (reader.hasNext()) {
                        if (reader.getEventType() == START_ELEMENT
                                && ("proteinInteractor".equals(reader.getLocalName())
                                || "participant".equals(reader.getLocalName()))) {
                            proteinCount++;
                        } else {
                            if (reader.getEventType() == END_ELEMENT
                                    && "interaction".equals(reader.getLocalName())) {
                                break;
                            }
                        }
                        reader.next();
                    }
                    // Two participant elements give a count of 2, so the interaction is counted; a
                    // single one is not.
                    if (proteinCount > 1) {
                        interactionCount++;
                    }
                }
                reader.next();
            }
        } catch (Exception e) {
            // A parsing error is printed and ends the scan; interactions counted up to that point
            // stay in the result.
            System.err.println(e);
        }
    }

    public int getInteractionCount() {
        return interactionCount;
    }
}
