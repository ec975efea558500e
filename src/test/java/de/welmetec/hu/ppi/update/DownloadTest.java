package de.welmetec.hu.ppi.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import de.welmetec.hu.ppi.ClientTestSetup;
import de.welmetec.hu.ppi.PpiToolkit;
import de.welmetec.hu.ppi.db.DbService;

/** The download step every update plugin takes: ftp:// through commons-net, http:// through URLConnection. */
public class DownloadTest {

	private static final File MIRROR = new File("src/test/resources/mirror");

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
		LockingManager.instanciate(DbService.createNewDbService("127.0.0.1", 3306, null, "root", ""));
	}

	/** The URLs of IntActUpdatePlugin and MipsUpdatePlugin arrive byte for byte in the plugin's temp folder. */
	@Test
	public void downloadsFtpAndHttpSources() throws Exception {
		Plugin plugin = new Plugin();
		assertDownload(plugin, "ftp://ftp.ebi.ac.uk/pub/databases/intact/current/psi25/pmidMIF25.zip",
				"ftp/pub/databases/intact/current/psi25/pmidMIF25.zip");
		assertDownload(plugin, "http://mips.gsf.de/proj/ppi/data/mppi.gz", "mips.gsf.de/proj/ppi/data/mppi.gz");
	}

	/** A connection that breaks off in the middle fails the download; no partial file is left for the plugin. */
	@Test
	public void brokenOffDownloadFails() throws Exception {
		File target = new File(PpiToolkit.getTempDirectory(), "Plugin/broken.txt");
		target.delete();
		// a chunked answer broken off before its first chunk, and a shorter body than announced
		for (String answer : new String[] { "Transfer-Encoding: chunked\r\n\r\n",
				"Content-Length: 100\r\n\r\n0123456789" }) {
			try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				new Thread(() -> {
					try (Socket socket = server.accept()) {
						BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						while (!request.readLine().isEmpty())
							;
						socket.getOutputStream().write(("HTTP/1.1 200 OK\r\n" + answer).getBytes());
					} catch (Exception e) {
					}
				}).start();
				try {
					new Plugin().download("http://127.0.0.1:" + server.getLocalPort() + "/broken.txt");
					fail(answer);
				} catch (RuntimeException e) {
				}
			}
			assertFalse(target.exists());
		}
	}

	private static void assertDownload(Plugin plugin, String url, String mirrored) throws Exception {
		File file = plugin.download(url);
		assertEquals(new File(PpiToolkit.getTempDirectory(), "Plugin/" + new File(mirrored).getName()), file);
		assertArrayEquals(Files.readAllBytes(new File(MIRROR, mirrored).toPath()), Files.readAllBytes(file.toPath()));
	}
}
