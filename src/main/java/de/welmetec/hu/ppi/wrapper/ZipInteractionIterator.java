/*
 * Walks the entries of a zip archive and yields one StaxWrapper per entry, so each entry is read
 * as a separate XML document of interactions. The constructor and next() both keep one wrapper
 * prepared ahead, and hasNext() only tests it. Each wrapper's locator is the archive name followed
 * by the entry name. Passing this iterator to MultipleWrapper yields every interaction across the
 * archive, as main shows.
 */
package de.welmetec.hu.ppi.wrapper;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.PpiToolkit;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

public class ZipInteractionIterator implements Iterator<Iterable<ProteinInteraction>>, PpiConstants {

	public static Logger log = Logger.getLogger(ZipInteractionIterator.class);

	private ZipFile zipFile;

	/**
	 * Entries not yet wrapped, consumed in the order the enumeration yields them.
	 */
	private Enumeration<? extends ZipEntry> zipEntries;

	/**
	 * The prepared wrapper; null once the entries are used up.
	 */
	private Iterable<ProteinInteraction> nextIterable = null;

	public static ZipInteractionIterator getZipInteractionIterator(ZipFile zipFile) {
		return new ZipInteractionIterator(zipFile);
	}

	public static ZipInteractionIterator getZipInteractionIterator(File file) throws ZipException, IOException {
		return new ZipInteractionIterator(new ZipFile(file));
	}

	public static ZipInteractionIterator getZipInteractionIterator(String pathToFile) throws ZipException, IOException {
		return getZipInteractionIterator(new File(pathToFile));
	}

	/**
	 * Prepares the first wrapper; an entry whose stream cannot be opened is logged and the loop
	 * moves on to the next entry.
	 */
	public ZipInteractionIterator(ZipFile zipFile) {
		this.zipFile = zipFile;
		zipEntries = zipFile.entries();
		while (nextIterable == null && zipEntries.hasMoreElements()) {
			try {
				ZipEntry currentEntry = zipEntries.nextElement();
				nextIterable = new StaxWrapper(zipFile.getInputStream(currentEntry), zipFile.getName()
						+ currentEntry.getName());
			} catch (IOException e) {
				log.error(ZipInteractionIterator.class.getSimpleName() + "ZipStaxWrapper(): ", e);
			}
		}
	}

	@Override
	public boolean hasNext() {
		return nextIterable != null;
	}

	@Override
	public Iterable<ProteinInteraction> next() {
		try {
			if (!hasNext()) {
				return null;
			}
			Iterable<ProteinInteraction> output = nextIterable;
			nextIterable = null;
			while (nextIterable == null && zipEntries.hasMoreElements()) {
				ZipEntry currentEntry = zipEntries.nextElement();
				nextIterable = new StaxWrapper(zipFile.getInputStream(currentEntry), zipFile.getName()
						+ currentEntry.getName());
			}
			return output;
		} catch (IOException e) {
			log.error(e);
		}
		return null;
	}

	@Override
	public void remove() {
		// Skips the next entry's wrapper.
		if (hasNext()) {
			next();
		}

	}

	/**
	 * Counts and prints every interaction in one archive. Math.random() is always below 1.0, so
	 * the test never filters anything out.
	 */
	public static void main(String[] args) {

		try {
			// The archive path is the data path with a subdirectory and file name appended.
			ZipFile cancerZip = new ZipFile(PpiToolkit.getPpiDataPath() + "intact_disease/" + "Cancer.zip");
			ZipInteractionIterator test = new ZipInteractionIterator(cancerZip);
			MultipleWrapper wrapper = new MultipleWrapper(test);
			int count = 0;
			for (ProteinInteraction interaction : wrapper) {
				if (Math.random() < 1.0) {
					PpiToolkit.printInteractionInfo(interaction);
				}
				count++;
			}
			log.info("Interaction count: " + count);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
