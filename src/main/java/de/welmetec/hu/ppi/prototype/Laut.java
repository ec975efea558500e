/*
 * Fetches a station's current-track XML feed, from a URL or a file, and fills string fields with
 * the text of the title, name, record, year, teaser, url and image elements through SAX callbacks.
 * startElement notes the element name and clears the buffer. characters appends the text and
 * copies it into the matching field. endElement clears the name, so text between elements is not
 * stored. A field keeps its earlier value, or stays null, when its element is missing, so the
 * getters are meaningful only after refresh has run.
 */
package de.welmetec.hu.ppi.prototype;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Laut extends DefaultHandler {
	private String title;
	private String name;
	private String record;
	private String year;
	private String image;
	private String teaser;
	private String url;
	private String station;
	/**
	 * Name of the element whose text is being read; empty between an end tag and the next start
	 * tag.
	 */
	private String lastElement;
	/**
	 * Collects the character data of the current element, because a SAX parser may deliver one
	 * text node in several chunks.
	 */
	private final StringBuilder buffer = new StringBuilder();
	public static final String TITLE = "title";
	public static final String NAME = "name";
	public static final String RECORD = "record";
	public static final String YEAR = "year";
	public static final String IMAGE = "image";
	public static final String TEASER = "teaser";
	public static final String URL = "url";
	public static final String EMPTY = "";

	public static void main(String[] args) {
		Laut test = new Laut("neon");
		try {
			test.refresh();
			System.out.println("Name:\t" + test.getName());
			System.out.println("Titel:\t" + test.getTitle());
			System.out.println("Record:\t" + test.getRecord());
			System.out.println("Year:\t" + test.getYear());
			System.out.println("Teaser:\t" + test.getTeaser());
			System.out.println("Image:\t" + test.getImageURL());
			System.out.println("URL:\t" + test.getURL());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	public Laut(String station) {
		this.station = station;
	}

	@Override
	public void characters(char[] characters, int start, int length) {
		// Each chunk is appended and the field reassigned, so after the last chunk the field holds
		// the whole text; for example, "Ab" then "c" leaves "Abc".
		buffer.append(characters, start, length);
		String text = buffer.toString();

		if (lastElement.equals(TITLE)) {
			title = text;
		} else if (lastElement.equals(NAME)) {
			name = text;
		} else if (lastElement.equals(RECORD)) {
			record = text;
		} else if (lastElement.equals(YEAR)) {
			year = text;
		} else if (lastElement.equals(TEASER)) {
			teaser = text;
		} else if (lastElement.equals(URL)) {
			url = text;
		} else if (lastElement.equals(IMAGE)) {
			image = text;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		lastElement = EMPTY;
	}

	public String getImageURL() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getRecord() {
		return record;
	}

	public String getTeaser() {
		return teaser;
	}

	public String getTitle() {
		return title;
	}

	public String getURL() {
		return url;
	}

	public String getYear() {
		return year;
	}

	private void parseInputStream(InputStream input)
			throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// do not resolve external entities of the downloaded document
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = factory.newSAXParser();
		saxParser.parse(input, this);
	}

	public void refresh() throws MalformedURLException, IOException,
			ParserConfigurationException, SAXException {
		// The station name is lower-cased into the feed path, so "Neon" and "neon" load the same
		// feed.
		refresh(new URL("http://www.laut.fm/user/"
				+ station.toLowerCase() + "/jetzt.xml"));
	}

	public void refresh(File file) throws ParserConfigurationException,
			SAXException, IOException {
		parseInputStream(new FileInputStream(file));
	}

	public void refresh(URL url) throws IOException,
			ParserConfigurationException, SAXException {
		parseInputStream(url.openStream());
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) {
		// Matching later uses the qualified name, so a prefixed element such as x:title would not
		// match any field.
		lastElement = qName;
		buffer.setLength(0);
	}	
}
