/*
 * Builds a LaTeX table: rows, separators and rule lines accumulate in the inherited
 * WbiStringBuilder, numbers pass through a DecimalFormat, and getTable wraps the content in a
 * table float through a format template. store writes that text to a .tex file under a folder
 * chosen by the subclass.
 */
package de.welmetec.hu.wbi.common.misc;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DecimalFormat;

public abstract class LatexTableBuilder extends WbiStringBuilder
{

	protected String separator = " & ";
	protected String caption = "";
	protected String columns = "";
	protected String title = "";
	protected String width = "{\\textwidth}";
	protected String label = "";
	/**
	 * For example, 1234567.891 renders as 1,234,567.89 with an English locale: commas group
	 * thousands and at most two fraction digits are kept.
	 */
	protected DecimalFormat format = new DecimalFormat("###,###,###.##");
	
	public LatexTableBuilder()
	{
	}

	/**
	 * Emits i separators, leaving i empty cells before the next content; zero or a negative count
	 * writes nothing.
	 */
	public WbiStringBuilder cell(int i)
	{
		for(int j = 0;j<i;j++)
		{
			add(separator);
		}
		return this;
	}

	/**
	 * @param format the format to set
	 */
	public void setFormat(DecimalFormat format)
	{
		this.format = format;
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(String width)
	{
		this.width = width;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label)
	{
		this.label = label;
	}
	
	public abstract String getLatexFolder();

	protected String getPlacement()
	{
		return "htbp";
	}
	
	protected String getTableSubFolder()
	{
		return "table";
	}
	
	protected String getTabularEnvironmentName()
	{
		return "tabularx";
	}
	
	protected String getWidth()
	{
		return width ;
	}
	
	/**
	 * The placeholders in order are placement, environment name, width, column spec, body, the
	 * environment name again, short caption (title), caption, and a label with a table_ prefix.
	 */
	public String template = "\\begin{table}[%s]\n" + 
			"\\centering\n" + 
			"\\begin{%s}%s{%s}\n" + 
			"%s" + 
			"\\end{%s}\n" +
			"\\caption[%s]{%s}\n" +  
			"\\label{table_%s}\n" +  
			"\\end{table}";

	public void setColumns(String columns)
	{
		this.columns = columns;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
	public void setCaption(String caption)
	{
		this.caption = caption;
	}

	public void offsetRow(int offset, Object... elements)
	{
		cell(offset);
		row(elements);
	}

	public void row(Object... elements)
	{
		sep(separator, elements);
		newRow();
	}

	/**
	 * Numbers use the DecimalFormat only while one is set; after setFormat(null) they go through
	 * the superclass conversion.
	 */
	public String toString(Object o)
	{
		if(o instanceof Number && format != null)
		{
			return format.format(o);
		}
		return super.toString(o);
	}

	public void newCell()
	{
		super.add(separator);
	}
	
	public void newRow()
	{
		add("\\\\");
		newLine();
	}
	
	public void midrule()
	{
		add("\\midrule");
		newLine();
	}
	
	public void bottomrule()
	{
		add("\\bottomrule");
		newLine();
	}
	
	public void toprule()
	{
		add("\\toprule");
		newLine();
	}
	
	public void cmidrule(int from, int to)
	{
		add("\\cmidrule{",from,'-',to,'}');
		newLine();
	}

	public void store(Appendable stream) throws IOException
	{
		stream.append(getTable());
	}

	public void store() throws IOException
	{
		String method = Tool.getMethodName(3);
		store(method);
	}

	public void store(String name) throws IOException
	{	
		// A path that exists as a plain file is rejected, and a missing directory is created with
		// its parents, with an error if mkdirs fails.
		File tableDirectory = new File(getLatexFolder(), getTableSubFolder());
		if (tableDirectory.exists() && !tableDirectory.isDirectory())
		{
			throw new IOException("'" + tableDirectory.getAbsolutePath() + "' is not a directory.");
		}
		else if (!tableDirectory.exists() && !tableDirectory.mkdirs())
		{
			throw new IOException("Could not create directory '" + tableDirectory.getAbsolutePath() + "'.");
		}
		String tableName = name + ".tex";
		File tableFile = new File(tableDirectory, tableName);
		// The \input line is only printed; it is not written into the table file.
		String path = Tool.getSubDirectory(2, tableFile);
		String inputString = "\\input{" + path + "}";
		
		// Opening the PrintStream creates or truncates the target file.
		PrintStream stream = new PrintStream(tableFile);
		System.out.println(tableFile);
		System.out.println(inputString);
		store(stream);
	}

	public String getTable()
	{
		// Passing this fills the body slot through the builder's own toString.
		return String.format(template,getPlacement(),getTabularEnvironmentName(),getWidth(),columns,this,getTabularEnvironmentName(),title,caption,label);
	}
	
	public static void main(String[] args) throws IOException
	{
		// The anonymous subclass supplies the canonical current working directory as the LaTeX
		// folder.
		LatexTableBuilder b = new LatexTableBuilder()
		{
			public String getLatexFolder()
			{
				try
				{
					return new File(".").getCanonicalPath();
				}
				catch (IOException e)
				{
					throw new RuntimeException(e);
				}
			};
		};
		
		b.toprule();
		b.row(1,2,3,4,5);
		b.midrule();
		b.row("Hallo", "dies", "ist", "ein", "Test");
		b.bottomrule();
		System.out.println(b.getTable());
		
		b.store();
	}
	
}
