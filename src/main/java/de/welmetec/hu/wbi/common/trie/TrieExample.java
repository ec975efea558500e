/*
 * Demonstration programs that fill a trie from TrieFactory, compute its failure and output links,
 * and then either write its edge list to test.txt or scan a text with the legacy matcher, printing
 * each match with its start and end.
 */
package de.welmetec.hu.wbi.common.trie;

import de.welmetec.hu.wbi.common.trie.impl.TrieFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Random;
import java.util.Scanner;

public class TrieExample {

	/**
	 * Reads whitespace-separated tokens from a dictionary file, echoes each one and adds it as
	 * bytes before the links are computed.
	 */
	public static void main(String[] args) throws FileNotFoundException {
		Scanner s = new Scanner(new File("/home/jdoe/.dict/de.dict"));
		Trie trie = TrieFactory.newTrie();

		while (s.hasNext()) {
			String next = s.next();
			System.out.println(next);
			trie.addObject(next);
		}
		
		// Links depend on the complete node set, so they are computed only after every word is
		// added.
		trie.computeLinks();
		
		trie.getGraph(new PrintStream("test.txt"));
	}

	/**
	 * Adds random 10000-byte words without end, printing the word count and node count after each.
	 * Random words share only short prefixes, so the node count grows by nearly 10000 per word.
	 */
	public static void example3() {
		Trie trie = TrieFactory.newTrie();
		byte[] a = new byte[10000];

		Random r = new Random();
		while (true) {
			r.nextBytes(a);
			trie.add(a);
			System.out.println(trie.getSize() + ": " + trie.getNodeCount());
		}
	}

	public static void example2() throws FileNotFoundException {

		Trie trie = TrieFactory.newTrie();
		String text = "dies ist ein test";
		// The single-letter words "i" and "t" match at many positions inside longer words of the
		// text. println shows the concatenated edge labels.
		trie.addObjects("die", "dies", "ist", "i", "t", "test");
		System.out.println(trie);

		trie.computeLinks();
		de.welmetec.hu.wbi.common.trie.legacy.TrieMatcherOld matcher = new de.welmetec.hu.wbi.common.trie.legacy.TrieMatcherOld(trie);
		matcher.reset(text);

		while(matcher.find()){
			System.out.format("%s@%s-%s\n", matcher.group(), matcher.start(), matcher.end());
		}
	}

	public static void example1() throws FileNotFoundException {

		String text = "Wenn Sie den Newsletter in Zukunft nicht mehr haben möchten, passen Sie einfach Ihre Benachrichtigungseinstellungen in Mein eBay an.\n"
				+ "Wir werten Ihre Reaktion auf diesen Newsletter pseudonymisiert auf der Basis Ihres Mitgliedsnamens aus. So können wir Ihnen in Zukunft stärker auf Ihre Interessen zugeschnittene Newsletter zusenden. Wenn Sie dies nicht wünschen, bestellen Sie den Newsletter bitte wie oben beschrieben ab.";

		String a = "n Sie den News";
		String b = "ch Ihre Benach";
		String c = "y an.\nWir";
		String d = "ymisiert auf der Basis I";
		String e = ". So können";
		String f = "en zugeschnittene Newsletter zusenden. W";
		String g = "n Newsletter bi";
		String h = "en ab.";

		Trie trie = TrieFactory.newTrie();
		// Every added string is a substring of text. Umlauts such as the one in "können" become
		// several byte edges, and the matcher encodes them the same way.
		trie.addObjects(b, c, d, e, f, g, h, a, "Wenn");
		trie.computeLinks();
		trie.getGraph(new PrintStream("test.txt"));
		System.out.println("Count: " + trie.getNodeCount());

		de.welmetec.hu.wbi.common.trie.legacy.TrieMatcherOld matcher = new de.welmetec.hu.wbi.common.trie.legacy.TrieMatcherOld(trie);
		matcher.reset(text);

		while (matcher.find()) {
			System.out.format("%s@%s-%s\n", matcher.group(), matcher.start(),
					matcher.end());
		}

	}

}
