package de.welmetec.hu.wbi.common.misc;

/**
 * Collects text; every item passes through toString(Object), which subclasses may override to
 * format values.
 */
public class WbiStringBuilder
{

	private StringBuilder builder = new StringBuilder();

	public void add(Object... objects)
	{
		for(Object object : objects)
		{
			// Objects are appended without a separator; null becomes "null" through
			// String.valueOf.
			builder.append(toString(object));
		}
	}

	public void newLine()
	{
		builder.append('\n');
	}

	/**
	 * Adds the elements with the separator between them, e.g. "1 & 2 & 3".
	 */
	public void sep(String separator, Object... elements)
	{
		// No separator goes before the first or after the last element, and an empty call adds
		// nothing.
		for(int i = 0; i < elements.length; i++)
		{
			if(i > 0)
			{
				builder.append(separator);
			}
			builder.append(toString(elements[i]));
		}
	}

	public String toString(Object o)
	{
		// Overriding this changes the output of add and sep together.
		return String.valueOf(o);
	}

	public String toString()
	{
		return builder.toString();
	}

}
