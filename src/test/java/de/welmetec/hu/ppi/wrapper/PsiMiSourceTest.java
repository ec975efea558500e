/*
 * Reads PSI-MI interaction data through StaxWrapper, MultipleWrapper and ZipInteractionIterator
 * and checks what comes out. Each test builds a source from a zip archive under the mirror folder
 * or from an inline XML string, drains it into a list with read, and compares the interactors'
 * UniProt ids and experimental roles as roles renders them.
 */
package de.welmetec.hu.ppi.wrapper;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * Reading PSI-MI sources as the interaction plugins chain them (zip entries, several archives).
 */
public class PsiMiSourceTest {

	private static final String MIRROR = "src/test/resources/mirror/";

	/**
	 * Drains the source's iterator in order, so tests can pick interactions by position.
	 */
	private static List<ProteinInteraction> read(Iterable<ProteinInteraction> source) {
		List<ProteinInteraction> output = new ArrayList<ProteinInteraction>();
		for (Iterator<ProteinInteraction> it = source.iterator(); it.hasNext();)
			output.add(it.next());
		return output;
	}

	/**
	 * Renders each interactor as its uniprotkb id, '=' and its role, joined by blanks, e.g.
	 * "P63165=bait P63279=prey"; trim drops the blank after the last one.
	 */
	private static String roles(ProteinInteraction interaction) {
		StringBuilder output = new StringBuilder();
		for (Protein protein : interaction.getInteractors())
			output.append(protein.getAllIds().get("uniprotkb")).append('=').append(protein.getExperimentalRole()).append(' ');
		return output.toString().trim();
	}

	@Test
	public void rolesStayWithTheirInteractionThoughTheParserReadsAhead() throws Exception {
		// IntAct 9019411.xml: UBE2I is prey in the first interaction and bait in the next one
		// (11583632.xml before it holds only UBE2I with ATP, which is skipped).
		List<ProteinInteraction> interactions = read(new MultipleWrapper(ZipInteractionIterator
				.getZipInteractionIterator(MIRROR + "ftp/pub/databases/intact/current/psi25/pmidMIF25.zip")));
		assertEquals("P63165=bait P63279=prey", roles(interactions.get(0)));
		assertEquals("P63279=bait P61956=prey", roles(interactions.get(1)));
	}

	@Test
	public void participantsWrittenWithoutWhitespaceAreAllRead() throws Exception {
		// The %d becomes the interactor id that a participant's interactorRef points to.
		String interactor = "<interactor id=\"%d\"><xref><primaryRef db=\"uniprotkb\" id=\"%s\"/></xref>"
				+ "<interactorType><names><shortLabel>protein</shortLabel></names></interactorType></interactor>";
		// Formatted with 1 and "bait", then 2 and "prey", this links P63165 to bait and P63279 to
		// prey.
		String participant = "<participant><interactorRef>%d</interactorRef><experimentalRoleList><experimentalRole>"
				+ "<names><fullName>%s</fullName></names></experimentalRole></experimentalRoleList></participant>";
		// The tags follow each other without any blank or newline between them.
		String document = "<entrySet xmlns=\"net:sf:psidev:mi\" level=\"2\" version=\"5\"><entry><interactorList>"
				+ String.format(interactor, 1, "P63165") + String.format(interactor, 2, "P63279")
				+ "</interactorList><interactionList><interaction id=\"1\"><participantList>"
				+ String.format(participant, 1, "bait") + String.format(participant, 2, "prey")
				+ "</participantList></interaction></interactionList></entry></entrySet>";
		List<ProteinInteraction> interactions = read(new StaxWrapper(new ByteArrayInputStream(document.getBytes()), "no whitespace"));
		assertEquals("P63165=bait P63279=prey", roles(interactions.get(0)));
	}

	@Test
	public void chainedSourcesGoOnAfterAnEmptyOne() throws Exception {
		// An entry with an empty interactorList and no interactionList, so this source yields no
		// interaction.
		String noInteractions = "<entrySet xmlns=\"net:sf:psidev:mi\" level=\"2\" version=\"5\">\n<entry>\n"
				+ "<interactorList>\n</interactorList>\n</entry>\n</entrySet>\n";
		Iterable<ProteinInteraction> empty = new StaxWrapper(new ByteArrayInputStream(noInteractions.getBytes()), "empty");
		Iterable<ProteinInteraction> cancer = new MultipleWrapper(ZipInteractionIterator.getZipInteractionIterator(
				MIRROR + "ftp/pub/databases/intact/current/psi25/datasets/datasets/Cancer/Cancer.zip"));
		Iterable<ProteinInteraction> alzheimers = new MultipleWrapper(ZipInteractionIterator.getZipInteractionIterator(
				MIRROR + "ftp/pub/databases/intact/current/psi25/datasets/datasets/Alzheimers/Alzheimers.zip"));
		// The empty source comes first in the chain; the expected 3 is what the Cancer and
		// Alzheimers archives yield together.
		assertEquals(3, read(new MultipleWrapper(Arrays.asList(empty, cancer, alzheimers))).size());
	}

	@Test
	public void entrezGeneReferencesAreKeptUnderTheNameTheResolverReads() throws Exception {
		File zip = new File(MIRROR + "thebiogrid.org/downloads/archives/Release Archive/BIOGRID-3.1.93/BIOGRID-ALL-3.1.93.psi25.zip");
		ProteinInteraction first = read(new MultipleWrapper(ZipInteractionIterator.getZipInteractionIterator(zip))).get(0);
		// The Entrez Gene id is read under the key "entrezgene".
		assertEquals("7341", first.getInteractors().iterator().next().getIdValue("entrezgene"));
	}
}
