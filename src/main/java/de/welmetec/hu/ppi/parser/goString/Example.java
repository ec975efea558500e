/*
 * Loads the gene ontology from a URL and then replaces it with terms read back from a serialized
 * file. It times that read, links the terms, and prints each term with its direct and transitive
 * children and parents.
 */
package de.welmetec.hu.ppi.parser.goString;

import de.welmetec.hu.ppi.tool.Timer;

import java.io.IOException;

public class Example {

	public static void main(String[] args) throws IOException, ClassNotFoundException {
		Go go = Go.parseUrl("http://www.geneontology.org/ontology/obo_format_1_2/gene_ontology.1_2.obo");
		
		Timer t = Timer.startTimer();
		go = Go.deserialize("test.bin");
		t.print("Time: ");
		
		go.doPostProcessing();
		
		for (GoTerm term: go.getGoTerms()) {
			System.out.println(term);			
			System.out.println(term.getChildren());
			System.out.println(term.getAllChildren());
			System.out.println(term.getParents());
			System.out.println(term.getAllParents());
			System.out.println();
		}
	}
}
