/*
 * Prints objects as rows of text. Each entity passed to handleEntity is written with its toString,
 * then followed by the separator, or by a line break after every columnCount-th entity. The count
 * runs across all calls, so each call continues the current row.
 */
package de.welmetec.hu.wbi.common.io;

import de.welmetec.hu.wbi.common.layer.EntityHandler;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Date;

public class TabularPrinter implements EntityHandler<Object> {

	private PrintStream stream;

	private int columnCount;

	private String separator;

	private long elementCount = 0;


	public TabularPrinter(PrintStream stream, int columnCount, Object separator) throws FileNotFoundException {
		super();
		this.stream = stream;
		this.columnCount = columnCount;
		// toString lets any object act as the separator, such as the Character '\t' that main
		// passes.
		this.separator = separator.toString();
	}

	public TabularPrinter(PrintStream stream, int columnCount) throws FileNotFoundException {
		this(stream, columnCount, "\t");
	}

	public static void main(String[] args) throws FileNotFoundException {
		TabularPrinter o = new TabularPrinter(System.out, 4, '\t');
		o.handleEntity(1);
		o.handleEntity("Hallo");
		o.handleEntity(new Date());
		o.handleEntity('a');
		o.handleEntity(Math.PI);
	}

	/**
	 * Prints the entity followed by the separator, or by a line break once a row is full.
	 */
	@Override
	public void handleEntity(Object entity) {
		elementCount++;
		stream.print(entity);
		// With columnCount 4, entities 4, 8 and so on end a row, and main's fifth value starts a
		// second row followed by a separator. A columnCount of 0 makes the remainder throw
		// ArithmeticException.
		if (elementCount % columnCount == 0) {
			stream.println();
		} else {
			stream.print(separator);
		}
	}

}
