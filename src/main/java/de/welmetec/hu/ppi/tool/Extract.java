package de.welmetec.hu.ppi.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

/**
 * Enthält mehre Methoden, um verschiedene Arten von Dateien zu extrahieren, also z.B. Zip-, GZip-Files (Linux & java)
 * und zwar entweder in das gleiche Verzeichnis oder in ein angegebenes.
 *
 */
public class Extract {

    public static Logger log = Logger.getLogger(Extract.class);

	/**
     * Uses the gzip tool of the system; if it is not available, the size is estimated from the compressed size.
     *
	 * @param file
	 *            zum überprüfen
     * @return size in bytes
	 */
    public static long getUncompressedGZipFileSize(String file) {
        // The second output line of "gzip -l" holds the sizes, and the uncompressed size is its
        // third field after splitting on spaces.
        String[] cmd = { "gzip", "-l", file };
        long uncompressedSize = -1;

		try {
			Process p = Runtime.getRuntime().exec(cmd);
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            reader.readLine();
            String line = reader.readLine();

			// A leading space on that line would shift the fields by one, because split then
			// yields an empty first element.
			String[] splitted = line.split("[ ]+");
            uncompressedSize = Long.parseLong(splitted[2]);
        } catch (IOException e) {
            // Linux gzip tool not available, use estimation
            uncompressedSize = (long) (new File(file).length() * 5.344515038158303);
        }
        return uncompressedSize;
    }

	/**
	 * Extrahiert alle Einträge eines Zip-Files, deren Name auf "2.owl" endet,
	 * in das Verzeichnis des Zip-Files.
	 * 
	 * @param file
	 *            Zip-File, das zu extrahieren ist
	 * @throws ZipException
	 * @throws IOException
	 */

	public static void extractZipFile(File file) throws ZipException, IOException {
		// Entries whose name does not end in "2.owl", ignoring case, are listed on stdout but not
		// extracted.
		ZipFile zipFile = new ZipFile(file);
		String parentDirectory = file.getParent();
		Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();

		while (zipEntries.hasMoreElements()) {
			ZipEntry zipEntry = zipEntries.nextElement();
			System.out.println(zipEntry);
			if (zipEntry.getName().toLowerCase().endsWith("2.owl")) {
				String dirName = zipEntry.getName();
				// Canonical paths are compared so that ".." segments and links in the entry name
				// cannot lead out of the archive's directory.
				if (!isInsideDirectory(file.getAbsoluteFile().getParentFile(),
						new File(parentDirectory + File.separator + dirName))) {
					zipFile.close();
					throw new IOException("Zip entry is outside of the target directory: " + dirName);
				}
				// An entry name without "/" lies at the archive root, so its directory is the
				// parent directory itself.
				File dir = new File(parentDirectory + "/" + dirName.substring(0, Math.max(0, dirName.lastIndexOf("/"))));
				// A failed mkdirs is only logged; writing the entry afterwards then fails with the
				// stream error.
				if (!dir.exists() && !dir.mkdirs()) {
					Extract.log
							.error("BioCycPathwayUpdatePlugin: A subdirectory in the temporary directory for extracting biocyc xml files could not be created.");
				}
				extractZipEntry(zipFile, zipEntry, parentDirectory + File.separator + zipEntry.getName());
			}
		}
		zipFile.close();
	}

	private static boolean isInsideDirectory(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		// The trailing separator keeps a sibling such as "/tmp/ab" from matching a base of
		// "/tmp/a".
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		return target.getCanonicalPath().startsWith(basePath);
	}

	public static void copyInputStreamToFile(InputStream input, String filename) throws FileNotFoundException,
			IOException {

		File file = new File(filename);
		// A bare file name has no parent file, so getParentFile returns null here.
		if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
			Extract.log.error("", new IOException("Cannot create file " + filename));
		}

		// The input stream is closed here; the output stream is handed to StreamCopy.
		StreamCopy.copyStreams(input, new FileOutputStream(file));
		input.close();
	}

	public static void extractZipEntry(ZipFile zipFile, ZipEntry zipEntry, String destination) throws IOException {
		InputStream input = zipFile.getInputStream(zipEntry);
		copyInputStreamToFile(input, destination);
	}

	/**
	 * Extrahiert ein GZip-File und speichert es mit dem Namen, der durch den
	 * String 'destination' festgelegt wird.
	 * 
	 * @param file
	 * @param destination
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static void extractGZipFile(String file, String destination) throws FileNotFoundException, IOException {
		GZIPInputStream in = new GZIPInputStream(new FileInputStream(file));
		FileOutputStream output = new FileOutputStream(destination);
		StreamCopy.copyStreams(in, output);
		// Only the input is closed here; the output is left to StreamCopy.
		in.close();
	}

	/**	Extrahiert ein GZip-File mit dem gunzip-Befehl des Systems
	 * und gibt die benötigte Zeit aus.
	 * @param file
	 * @throws IOException
	 * @throws InterruptedException
	 */
    public static void extractGZipFileLinux(String file) throws IOException, InterruptedException {
        Timer t = Timer.startTimer();
        // gunzip replaces the file with its unpacked version in the same directory.
        Process p = Runtime.getRuntime().exec(new String[] { "gunzip", file });
        p.waitFor();
        System.out.println(t.stop());
    }

}
