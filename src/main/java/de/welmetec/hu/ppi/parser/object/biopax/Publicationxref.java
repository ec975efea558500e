/*
 * Holds the bibliographic fields of a publication cross-reference (authors, source, title, URL and
 * year), each as strings in its own Attribute on top of Xref.
 */
package de.welmetec.hu.ppi.parser.object.biopax;

public class Publicationxref extends Xref
{
	private Attribute	authors	= new Attribute();
	private Attribute	source	= new Attribute();
	private Attribute	title	= new Attribute();
	private Attribute	url		= new Attribute();
	/**
	 * The year is stored as a string, and no numeric check is made on it.
	 */
	private Attribute	year	= new Attribute();

	/**
	 * Returns ordinal 25.
	 */
	public int getHashId()
	{
		return BiopaxClass.PUBLICATION_XREF.ordinal();
	}

	public Attribute getAuthors()
	{
		return authors;
	}

	public void addAuthors(String authors)
	{
		this.authors.add(authors);
	}

	public Attribute getSource()
	{
		return source;
	}

	public void addSource(String source)
	{
		this.source.add(source);
	}

	public Attribute getTitle()
	{
		return title;
	}

	public void addTitle(String title)
	{
		this.title.add(title);
	}

	public Attribute getUrl()
	{
		return url;
	}

	/**
	 * Stored as given, with no check on its format.
	 */
	public void addUrl(String url)
	{
		this.url.add(url);
	}

	public Attribute getYear()
	{
		return year;
	}

	public void addYear(String year)
	{
		this.year.add(year);
	}

}
