/*
 * Measures how fast UniProt entries can be fetched over HTTP. For each id from UniProtJapiTester
 * it downloads the entry's text, reads it to the end, and prints the running average of entries
 * per second since the loop began.
 */
package de.welmetec.hu.ppi.prototype;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

/**
 * Liest Uniprot-Einträge über die Web-Schnittstelle ein und gibt nach jedem Eintrag die bisherige Anzahl der Einträge
 * pro Sekunde aus.
 */
public class UniProtPrototype {

    /**
     * Format pattern: %s is replaced by a UniProt id to build the entry's text URL.
     */
    public static final String query = "http://www.uniprot.org/uniprot/%s.txt";

    public static void main(String[] args) throws IOException {
        int number = 0;
        List<String> ids = UniProtJapiTester.getSomeUniprotIds();
        long startTime = System.currentTimeMillis();
        for(String id : ids) {
            URL test = new URL(String.format(query, id));
            BufferedReader reader = new BufferedReader(new InputStreamReader(test.openStream()));
            // The body is empty on purpose: the loop only drains the response, so each entry's
            // whole transfer falls inside the timing.
            for(String line = reader.readLine(); line != null; line = reader.readLine()) {
            }
            reader.close();
            number++;
            // Running rate, entries times 1000 over elapsed milliseconds; e.g. 5 entries after
            // 2500 ms prints 2.0. Because 1000. is a double, zero elapsed time prints Infinity
            // rather than throwing.
            System.out.println(number * 1000. / (System.currentTimeMillis() - startTime));
        }
    }

}
