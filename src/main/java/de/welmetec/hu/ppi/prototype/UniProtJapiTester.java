/*
 * Load-tests retrieval of UniProt entries. The constructor downloads a list of accession numbers.
 * start launches numOfWorkers threads that take ids off the end of that list until it is empty,
 * plus one thread that prints throughput about once per second. The workers share the list, the
 * counters and a fair semaphore holding numOfWorkers permits.
 */
package de.welmetec.hu.ppi.prototype;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import uk.ac.ebi.kraken.uuw.services.remoting.EntryRetrievalService;
import uk.ac.ebi.kraken.uuw.services.remoting.UniProtJAPI;

public class UniProtJapiTester {

	/**
	 * %s is replaced by an accession number to form the address of that entry in text format.
	 */
	public static final String query = "http://www.uniprot.org/uniprot/%s.txt";

	private final Semaphore sem;

	private List<String> uniProtIds;

	private EntryRetrievalService entryRetrievalService;

	private int count;

	private int countPerSecond;

	private int numOfWorkers;

	private long startTime;

	public UniProtJapiTester(int numOfWorkers) throws IOException {
		this.sem = new Semaphore(numOfWorkers, true);
		this.numOfWorkers = numOfWorkers;

		uniProtIds = getSomeUniprotIds();

		entryRetrievalService = UniProtJAPI.factory.getEntryRetrievalService();


		count = 0;
	}

	public static List<String> getSomeUniprotIds() throws IOException {
		List<String> output = new Vector<String>(700000);

		URL url = new URL("ftp://ftp.uniprot.org/pub/databases/uniprot/knowledgebase/docs/acindex.txt");
		BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));

		// Skips the header up to the first line starting with '_', plus the line after it;
		// accession lines follow. The header must contain such a line, otherwise readLine returns
		// null and startsWith throws.
		String line = reader.readLine();

		while (!line.startsWith("_")) line = reader.readLine();

		reader.readLine();

		line = reader.readLine();

		while (line != null) {
			try {
				// Keeps the first six characters of each line. Shorter lines throw, are reported
				// on standard error and are skipped.
				line = line.substring(0, 6);
				output.add(line);
			} catch (Exception e) {
				System.err.println("Could not handle: '" + line + "'");
			}
			line = reader.readLine();
		}

		return output;
	}

	public void start() throws InterruptedException {
		startTime = System.currentTimeMillis();

		//Starting workers
		for (int i  = 0; i < numOfWorkers; i++) {
			new Thread() {
				@Override
				public void run() {
					System.out.println(Thread.currentThread().getName() + " started");

					// When one id is left, the size check outside the lock can pass for several
					// workers. So the list is checked again under its lock, and a worker that
					// finds it empty returns its permit and stops.
					while (uniProtIds.size() > 0) {
						try {
							sem.acquire();
						} catch (InterruptedException e1) {}

						synchronized (uniProtIds) {
							if (uniProtIds.isEmpty()) { sem.release(); break; }
							// Removing from the end avoids shifting the remaining elements of the
							// Vector.
							String id = uniProtIds.remove(uniProtIds.size() - 1);

							try {
								// retrieve2 runs while the list's lock is held, and count and
								// countPerSecond are changed only under that lock.
								retrieve2(id);
							} catch (Exception e) {
							}

							count++;
							countPerSecond++;
						}

						sem.release();
					}

					System.out.println(Thread.currentThread().getName() + " stopped");
				}
			}.start();
		}

		Thread runner = new Thread() {
			@Override
			public void run() {

				while (uniProtIds.size() > 0) {

					try {Thread.sleep(1000);} catch (Exception e) {}
					long runningTime = (System.currentTimeMillis() - startTime);
					// Prints the total so far, the average per second since start and the count
					// since the previous report. For example, 300 entries after 60000 ms gives an
					// average of 5.0.
					System.out.println(count + "\t" + (1000 * (double)count / (double)runningTime) + "\t" + countPerSecond);
					countPerSecond = 0;
				}

			}
		};

		runner.setPriority(Thread.NORM_PRIORITY + 3);
		runner.start();
	}

	public void retrieve(String id) {
		entryRetrievalService.getUniProtEntry(id);
	}

	/**
	 * Fetches the entry's text, then reads and discards every line. Any exception is ignored, so
	 * an id that fails still counts as processed.
	 */
	public void retrieve2(String id) {
		try {
			URL test = new URL(String.format(query, id));
			BufferedReader reader = new BufferedReader(new InputStreamReader(test.openStream()));

			String line = reader.readLine();

			while (line != null) {
				line = reader.readLine();
			}

			reader.close();
		} catch (Exception e) {}
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		UniProtJapiTester tester = new UniProtJapiTester(5);

		tester.start();
	}

}
