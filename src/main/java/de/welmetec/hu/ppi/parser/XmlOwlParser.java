package de.welmetec.hu.ppi.parser;

import de.welmetec.hu.ppi.parser.object.Tag;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scanner for BioPax files. The stream is skipped up to the first OWL tag
 * (a tag not starting with '!' or '?'), after that the tags are tokenized.
 * 
 * An additional scanner checks each tag for even count of quotes, if the tag
 * contains an odd count of quotes, the next tag of the BioPax file will be added to
 * the tag as often as it takes to get an even amount of quotes.
 * 
 * Finally each tag will be checked and tagged with ending, opening or complete.
 */
public class XmlOwlParser {
	private Pattern space = Pattern.compile("\\s+");
	private Pattern start = Pattern.compile("<");
	private Pattern end = Pattern.compile(">");
	private Pattern owl = Pattern.compile("<([^\\!\\?])..[^:]*?(\\s|>)");
	private Scanner scanner;
	private String putativeValue;
	private int prefixSkipPosition;

	/**
	 * Constructor.
	 * 
	 * @param withPrefix
	 *            File contains 'bp:' prefix.
	 */
	public XmlOwlParser(boolean withPrefix) {
		if (withPrefix)
			prefixSkipPosition = 3;
		else
			prefixSkipPosition = 0;
	}

	/**
	 * Sets a new Reader for the parser. The first OWL tag is checked.
	 * 
	 * @param reader
	 * @throws FileNotFoundException
	 * @throws FileParsingException
	 *             No OWL tag found within the start of the stream.
	 */
	public void openReader(Reader reader) throws FileNotFoundException,
			FileParsingException {
		scanner = new Scanner(new BufferedReader(reader));
		determineFirstTag();
	}

	/**
	 * Checks for first OWL tag.
	 * 
	 * @throws FileParsingException
	 *             Not tag found.
	 */
	private void determineFirstTag() throws FileParsingException {
		scanner.useDelimiter(owl);
		if (scanner.hasNext()) {
			scanner.next();
			scanner.useDelimiter(end);
			if (!scanner.hasNext()) {
				throw new FileParsingException("No normal bioPax tag was found");
			}
		} else {
			throw new FileParsingException("No normal bioPax tag was found");
		}
	}

	/**
	 * Checks if more tags are available.
	 * 
	 * @return True if there are more tags.
	 */
	public boolean hasNextTag() {
		scanner.useDelimiter(start);
		if (!scanner.hasNext()) {
			return false;
		}
		// The chunk before the next '<' still begins with the '>' that ended the previous tag, so
		// the first character is dropped; the text left is what lay between the two tags.
		putativeValue = scanner.next().substring(1).trim();
		// Returns false when no '<' follows, so trailing text after the last tag never counts as a
		// further tag.
		if (!scanner.hasNext()) {
			return false;
		}
		return true;
	}

	/**
	 * Parses the next tag.
	 * 
	 * @return The next tag.
	 * @throws FileParsingException
	 *             Not all tags could be parsed.
	 */
	public Tag getNextTag() throws FileParsingException {
		String tmp;
		scanner.useDelimiter(end);
		if (scanner.hasNext()) {
			// The chunk up to '>' begins with the '<' left over from the previous delimiter, so it
			// is dropped before trimming.
			tmp = scanner.next().substring(1).trim();
		} else {
			throw new FileParsingException("expected " + end.toString());
		}
		Quotes quotes = new Quotes(tmp);
		// A '>' inside a quoted attribute value ends the scanner token early; pieces are joined
		// until the quotes pair up again. The '>' delimiters themselves are lost in the joined
		// text.
		while (quotes.hasOddCount()) {
			if (scanner.hasNext()) {
				String tmp2 = scanner.next().trim();
				quotes.append(tmp2);
				tmp = tmp.concat(tmp2);
			} else {
				throw new FileParsingException(
						"Couldn't find tag with even count of quotes");
			}
		}
		return createTag(tmp, quotes);
	}

	/**
	 * Creates a tag.
	 * 
	 * @param tagAndAttributes
	 *            Tag string.
	 * @param quotes
	 * @return Tag
	 * @throws FileParsingException
	 *             Not all tags could be parsed.
	 */
	private Tag createTag(String tagAndAttributes, Quotes quotes)
			throws FileParsingException {
		Tag tag = new Tag();
		Matcher spaces = space.matcher(tagAndAttributes);
		if (tagAndAttributes.charAt(0) != '/') {
			// The prefix flag is worked out again for every tag, so a file may mix prefixed and
			// unprefixed names; the constructor value only matters before the first tag.
			if (Character.toLowerCase(tagAndAttributes.charAt(0)) == 'b'
					&& Character.toLowerCase(tagAndAttributes.charAt(1)) == 'p'
					&& tagAndAttributes.charAt(2) == ':') {
				prefixSkipPosition = 3;
			} else
				prefixSkipPosition = 0;
			// Whitespace means the tag has attributes; a name with no whitespace is a bare opening
			// tag or, when it ends in '/', an empty self-closing tag.
			if (spaces.find()) {
				setAttributeAndName(tagAndAttributes, tag, spaces, quotes);
				if (tagAndAttributes.charAt(tagAndAttributes.length() - 1) == '/') {
					tag.setType(Tag.TagType.COMPLETE_TAG);
				} else {
					tag.setType(Tag.TagType.OPENING_TAG);
				}
			} else {
				if (tagAndAttributes.charAt(tagAndAttributes.length() - 1) == '/') {
					tag.setType(Tag.TagType.USELESS_TAG);
				} else {
					tag.setName(transformName(tagAndAttributes
							.substring(prefixSkipPosition)));
					tag.setType(Tag.TagType.OPENING_TAG);
				}
			}
		} else {
			// For an ending tag the prefix check is shifted one character to the right, past the
			// leading '/'.
			if (Character.toLowerCase(tagAndAttributes.charAt(1)) == 'b'
					&& Character.toLowerCase(tagAndAttributes.charAt(2)) == 'p'
					&& tagAndAttributes.charAt(3) == ':') {
				prefixSkipPosition = 3;
			} else
				prefixSkipPosition = 0;
			tag.setName(transformName(tagAndAttributes
					.substring(prefixSkipPosition + 1)));
			tag.setType(Tag.TagType.ENDING_TAG);
		}
		return tag;
	}

	/**
	 * Parses attributes and adds them to tag.
	 * 
	 * @param tagAndAttributes
	 *            Tag String.
	 * @param tag
	 * @param spaces
	 * @param quotes
	 * @throws FileParsingException
	 *             Tag not parsable.
	 */
	private void setAttributeAndName(String tagAndAttributes, Tag tag,
			Matcher spaces, Quotes quotes) throws FileParsingException {
		tag.setName(transformName(tagAndAttributes.substring(prefixSkipPosition, spaces.start())));
		// An attribute needs an '=' after the first whitespace; a tag holding whitespace but no
		// '=' is rejected.
		int position = tagAndAttributes.indexOf("=", spaces.end());
		if (position == -1)
			throw new FileParsingException("No attribute(s) for tag "
					+ tag.getName() + " found");

		do {
			String key = tagAndAttributes.substring(spaces.end(), position)
					.trim().toLowerCase();
			if (!quotes.hasNext()) {
				throw new FileParsingException(
						"expected \" for the value of attribute " + key
								+ " in tag " + tag.getName());
			}
			// Quote positions come in pairs; the value lies between them, excluding both quotes.
			// For example a="#x" yields the value "x".
			int firstPosition = quotes.getNext() + 1;
			if (!quotes.hasNext()) {
				throw new FileParsingException(
						"expected \" for the value of attribute " + key
								+ " in tag " + tag.getName());
			}
			position = quotes.getNext();
			// An empty value, written as two adjacent quotes, adds no attribute.
			if (position != firstPosition) {
				String value = tagAndAttributes.substring(firstPosition,
						position);
				if (value.charAt(0) == '#') {
					value = value.substring(1);
				}
				tag.addAttribute(key, value);
			}
		} while (spaces.find(position + 1)
				&& (position = tagAndAttributes.indexOf("=", spaces.end())) != -1);
	}

	/**
	 * Transforms the tag name (first letter Uppercase, all the other letters
	 * lowercase, a letter after '-' uppercase with the '-' removed).
	 * 
	 * @param name
	 *            original name.
	 * @return
	 */
	private String transformName(String name) {
		StringBuilder transformed = new StringBuilder(name);
		int position = 0;
		// The name must not be empty, or charAt(0) throws.
		transformed.setCharAt(position,
				Character.toUpperCase(transformed.charAt(position)));
		position++;
		for (; position < transformed.length(); position++) {
			char c = transformed.charAt(position);
			if (c != '-') {
				transformed.setCharAt(position, Character.toLowerCase(c));
			} else {
				// Removing the '-' moves the next character to this position, which is then
				// uppercased. A trailing '-' makes this throw. Example: "protein-name" becomes
				// "ProteinName".
				transformed.deleteCharAt(position);
				transformed.setCharAt(position,
						Character.toUpperCase(transformed.charAt(position)));
			}
		}
		return transformed.toString();
	}

	/**
	 * Returns the text read between the last tag and the next one.
	 * @return
	 */
	public String getPutativeValue() {
		return putativeValue;
	}

	/**
	 * Closes the scanner.
	 */
	public void close() {
		scanner.close();
	}

	public static void main(String[] args) throws FileNotFoundException,
			FileParsingException {
		XmlOwlParser obj;
		Tag tag;
		obj = new XmlOwlParser(true);
		obj.openReader(new FileReader("biopax sample/biopaxTest2.owl"));
		do {
			tag = obj.getNextTag();
			System.out.println(tag.toString());
		} while (obj.hasNextTag());
		obj.close();
	}

}
