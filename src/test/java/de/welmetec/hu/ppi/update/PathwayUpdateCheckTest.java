package de.welmetec.hu.ppi.update;

import static de.welmetec.hu.ppi.ClientTestSetup.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.welmetec.hu.ppi.update.plugin.PathwayPluginsTest;
import de.welmetec.hu.ppi.update.plugin.SpikePathwayUpdatePlugin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/** A pathway plugin offers an update when the release date on its source's page is newer than the stored one. */
public class PathwayUpdateCheckTest {

	@BeforeClass
	public static void connect() throws Exception {
		PathwayPluginsTest.connect();
	}

	/** The check the plugin starts on construction and after each run; waits for the one still running. */
	private static boolean check(AbstractPathwayUpdatePlugin plugin) throws Exception {
		// The check started by the constructor may still be running; waiting for it first means
		// the result read below comes from the check started here.
		plugin.dateFetched.await();
		plugin.dateFetched = new CountDownLatch(1);
		plugin.checkForUpdates();
		plugin.dateFetched.await();
		return plugin.isUpdateAvailable();
	}

	@Test
	public void releaseDateOnThePageDecides() throws Exception {
		AbstractPathwayUpdatePlugin spike = (AbstractPathwayUpdatePlugin) SpikePathwayUpdatePlugin.getInstance();
		// With no release date stored, any date found on the page offers an update.
		assertTrue("nothing stored yet", check(spike));
		// The fetched date is stored as if a run had taken place.
		spike.setUpdateTime(AbstractPathwayUpdatePlugin.KEY_LATEST_UPDATE, spike.updateDate);
		assertFalse("same release", check(spike));
		Path page = Paths.get("src/test/resources/mirror/www.cs.tau.ac.il/~spike/download/index.html");
		byte[] listing = Files.readAllBytes(page);
		try {
			// Only the date on the page changes, to a later day.
			Files.write(page, new String(listing).replace("03-May-2010", "17-May-2010").getBytes());
			assertTrue("newer release", check(spike));
			// No date on the page: none is offered, and a run keeps the stored release date.
			Files.write(page, "<html><body>moved</body></html>\n".getBytes());
			assertFalse("no date found", check(spike));
		} finally {
			// The original page is restored before the run below, which reads its date.
			Files.write(page, listing);
		}
		spike.reset();
		run(spike);
		// The stored date is the one on the original page, 03-May-2010, at 09:41.
		assertEquals("2010.05.03|09:41:00", spike.getProperty(AbstractPathwayUpdatePlugin.KEY_LATEST_UPDATE));
	}

	/** A date check that fails still frees the run waiting for it. */
	@Test
	public void failedCheckFreesTheRun() throws Exception {
		AbstractPathwayUpdatePlugin plugin = new AbstractPathwayUpdatePlugin() {
			@Override
			protected Date getUpdateDate() {
				throw new IllegalStateException("no release date");
			}

			@Override
			protected void runUpdate() {
			}
		};
		plugin.checkForUpdates();
		// If the latch were not released when the date fetch throws, await would give false after
		// five seconds.
		assertTrue(plugin.dateFetched.await(5, TimeUnit.SECONDS));
	}
}
