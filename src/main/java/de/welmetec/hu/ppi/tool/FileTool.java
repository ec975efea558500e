package de.welmetec.hu.ppi.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FileTool {
	public static final Comparator<File> FILE_DATE_COMPARATOR = new Comparator<File>() {

		@Override
		public int compare(File o1, File o2) {
			// Sorts newest first in whole days; files modified within the same day compare as equal.
			return Long.compare(Math.floorDiv(o2.lastModified(), 86_400_000L), Math.floorDiv(o1.lastModified(), 86_400_000L));
		}
	};

	private FileTool() {
	}

	/**
	 * If the given file is no directory, its absolute path is cut at the last
	 * '.' and the resulting path is transformed into a file again.
	 */

	public static File asDirectory(File file) {
		if (!file.isDirectory()) {
			String path = file.getAbsolutePath();
			// "/a/b.zip" becomes "/a/b"; a path without '.' makes lastIndexOf return -1 and
			// substring throw.
			file = new File(path.substring(0, path.lastIndexOf('.')));
			return file;
		} else return file;
	}

	/**
	 * Lists all files in the given directory and also recursively in any sub
	 * directory. Results are stored in a given target list.
	 */
	public static void listAllFiles(File file, FilenameFilter filter, List<File> target) {
		// listFiles returns null for something that is not a readable directory, and the loop then
		// throws.
		for (File subFile : file.listFiles(filter)) {
			if (subFile.isDirectory())
				listAllFiles(subFile, filter, target);
			else
				target.add(subFile);
		}
	}

    public static List<File> listAllFiles(File file, FilenameFilter filter) {
        List<File> target = new ArrayList<>();
        listAllFiles(file, filter, target);
        return target;
    }

	/**
	 * Lists all files in the given directory and also recursively in any sub
	 * directory.
	 */
	public static List<File> listAllFiles(File file) {
		List<File> target = new ArrayList<>();
		listAllFiles(file, null, target);
		return target;
	}

	/**
	 * Depth first: every child is deleted before the directory; stops at the first failure and
	 * leaves the rest.
	 */
	public static boolean deleteDirectoryRecursive(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDirectoryRecursive(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so now it can be deleted
		return dir.delete();
	}

	// Counts the newline characters of the file.
	public static long countLines1(File file) throws IOException {
		// Counts '\n' bytes, so a last line without a newline is not counted.
		return InputStreamTool.countCharacter(new FileInputStream(file), '\n');
	}

}
