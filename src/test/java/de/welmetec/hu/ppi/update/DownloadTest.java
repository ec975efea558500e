package de.welmetec.hu.ppi.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import de.welmetec.hu.ppi.ClientTestSetup;
import de.welmetec.hu.ppi.PpiToolkit;
import de.welmetec.hu.ppi.db.DbService;

/** The download step every update plugin takes: ftp:// through commons-net, http:// through URLConnection. */
public class DownloadTest {

	private static final File MIRROR = new File("src/test/resources/mirror");

	/**
	 * The hash is always 0 and the run does nothing, so only the download step inherited from
	 * AbstractUpdatePlugin is tested.
	 */
	static class Plugin extends AbstractUpdatePlugin {
		Plugin() throws Exception {
		}

		@Override
		protected int getCurrentUpdateHash() {
			return 0;
		}

		@Override
		protected void runUpdate() {
		}
	}

	@BeforeClass
	public static void startUp() throws Exception {
		ClientTestSetup.start();
		// The locking manager gets a service with no database name.
		LockingManager.instanciate(DbService.createNewDbService("127.0.0.1", 3306, null, "root", ""));
	}

	/** The URLs of IntActUpdatePlugin and MipsUpdatePlugin arrive byte for byte in the plugin's temp folder. */
	@Test
	public void downloadsFtpAndHttpSources() throws Exception {
		Plugin plugin = new Plugin();
		assertDownload(plugin, "ftp://ftp.ebi.ac.uk/pub/databases/intact/current/psi25/pmidMIF25.zip",
				"ftp/pub/databases/intact/current/psi25/pmidMIF25.zip");
		// The http URL maps to a mirror path that starts with its host, while the ftp URL maps to
		// the mirror's ftp folder.
		assertDownload(plugin, "http://mips.gsf.de/proj/ppi/data/mppi.gz", "mips.gsf.de/proj/ppi/data/mppi.gz");
	}

	private static void assertDownload(Plugin plugin, String url, String mirrored) throws Exception {
		File file = plugin.download(url);
		// The file lands in a folder named after the plugin's simple class name and keeps the last
		// segment of the URL.
		assertEquals(new File(PpiToolkit.getTempDirectory(), "Plugin/" + new File(mirrored).getName()), file);
		assertArrayEquals(Files.readAllBytes(new File(MIRROR, mirrored).toPath()), Files.readAllBytes(file.toPath()));
	}
}
