/*
 * Feeds XML from SAX input sources, system IDs, text or byte streams into one SAX XMLReader, which
 * sends parse events to the handler set by connect; connect should therefore run before any push.
 * When a parse fails with FileNotFoundException, handleException pulls a path out of the message
 * and creates an empty file there, and the push method then parses again.
 */
package de.welmetec.hu.wbi.common.io;

import de.welmetec.hu.wbi.common.layer.InputStreamLayer;
import de.welmetec.hu.wbi.common.layer.TextLayer;
import de.welmetec.hu.wbi.common.xml.XmlKit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class WbiXmlReader implements InputStreamLayer, TextLayer {

	/**
	 * One SAX reader serves every push method, so parses must not run at the same time and all
	 * events go to the same content handler.
	 */
	private XMLReader xmlReader = XMLReaderFactory.createXMLReader();

	/**
	 * The greedy first group takes everything before the last whitespace that precedes "(", so
	 * "/tmp/x.dtd (No such file or directory)" yields "/tmp/x.dtd".
	 */
	private Matcher errorMatcher = Pattern.compile("(.*)(\\s)([(]).*").matcher("");

	private File file;


	public WbiXmlReader() throws SAXException {
		super();
		// If the XMLReader does not recognise one of these features, setFeature throws and the
		// constructor passes that on as SAXException.
		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	public XMLReader getXmlReader() {
		return xmlReader;
	}

	public void pushInputSourceSource(InputSourceSource streamable) {
		try {
			try {
				// Each retry calls getInputSource again, so the new parse starts from a newly
				// supplied source.
				xmlReader.parse(streamable.getInputSource());
			} catch (FileNotFoundException e) {
				// Retries only if a file was created; otherwise the exception is rethrown.
				if (handleException(e)) {
					pushInputSourceSource(streamable);
				} else throw e;
			}
		} catch (Exception e) {
			// Every failure, including a rethrown FileNotFoundException, leaves this method
			// unchecked.
			throw new RuntimeException(e);
		}
	}

	public void pushInputSource(org.xml.sax.InputSource input) throws Throwable {

		try {
			xmlReader.parse(input);
		} catch (FileNotFoundException e) {
			if (handleException(e)) {
				// The retry parses the same InputSource object again.
				pushInputSource(input);
			} else throw e;
		}

	}

	public void pushSystemId(String systemId) throws Throwable {
		pushInputSource(new org.xml.sax.InputSource(systemId));
	}


	/**
	 * Creates an empty temporary file for the missing path named in the exception message,
	 * so that parsing can be retried.
	 */
	public boolean handleException(FileNotFoundException e) throws IOException {


		String message = e.getMessage();
		// The raw message goes to standard output before matching, even when no path is found.
		System.out.println(message);
		errorMatcher.reset(message);
		if (errorMatcher.matches()) {

			String path = errorMatcher.group(1);
			file = new File(path);
			file.getParentFile().mkdirs();
			// If the file already exists, createNewFile leaves it as it is and the method still
			// returns true.
			file.createNewFile();
			// The empty file is removed when the JVM exits normally.
			file.deleteOnExit();

			System.err.println("Created temporary file: " + file.getCanonicalPath());

			return true;

		} else {
			return false;
		}
	}


	public void pushText(CharSequence text) throws Throwable {

		org.xml.sax.InputSource input = XmlKit.getInputSource(text);
		pushInputSource(input);
	}

	public interface InputStreamGenerator {
		InputStream generate();
	}

	public interface InputSourceSource {
		org.xml.sax.InputSource getInputSource();
	}

	/**
	 * No retry happens here, so a FileNotFoundException reaches the caller.
	 */
	public void pushInputStream(InputStream input) throws Exception {
		xmlReader.parse(new org.xml.sax.InputSource(input));
	}

	@Override
	public void handleInputStream(InputStream inputStream) throws Throwable {
		pushInputStream(inputStream);
	}

	@Override
	public void handleText(CharSequence text) throws Throwable {
		pushText(text);
	}

	public void connect(DefaultHandler handler) {
		xmlReader.setContentHandler(handler);
	}


}
