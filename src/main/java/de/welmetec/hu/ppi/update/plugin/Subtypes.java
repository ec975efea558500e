/*
 * Reads a space-separated subtype class file, skipping its header line, and groups the six-digit
 * identifiers found on each line under the line's first token. The last token of a key's first
 * line is kept as that key's class. The constructor compiles the pattern before reading, because
 * parsing depends on it. It then passes both maps to add_subtypes_and_classes, which prints the
 * key count and walks both maps.
 */
package de.welmetec.hu.ppi.update.plugin;

import common.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

public class Subtypes {

	private Utils utils = null;
	private Pattern pattern = null;

	public Subtypes(String file_name) {
		utils = Utils.getInstance();
		pattern = Pattern.compile("[\\d]{6}"); // six-digit OMIM ids
		read_subtype_classes(file_name);
	}

	// read parsed OMIM subtype class file
	private void read_subtype_classes(String file_name) {
		System.out.println(file_name);
		BufferedReader buf = this.utils.create_buffered_reader_txt(file_name,
				"Read_OMIM.read_subtype_classes");
		String buffer = "";
		HashMap<String, Vector<String[]>> subtypes = new HashMap<String, Vector<String[]>>();
		HashMap<String, String> disease_classes = new HashMap<String, String>();
		// parse subtype_classes.txt
		try {
			// header
			buffer = buf.readLine();
			while ((buffer = buf.readLine()) != null) {
				// Splitting on a single space means runs of spaces yield empty tokens, which never
				// match the pattern; for example "A 123456 100000 X" gives key A, ids [123456,
				// 100000] and class X.
				String[] line = buffer.trim().split(" ");
				String disease_id = line[0];
				String disease_class = line[line.length - 1];
				Vector<String> ids = new Vector<String>();
				// The scan starts at index 0, so a six-digit key is also collected as one of its
				// own ids.
				for (int i = 0; i < line.length; i++) {
					if (pattern.matcher(line[i]).matches()) {
						ids.addElement(line[i]);
					}
				}
				// A repeated key adds another id array, while its class stays the one from its
				// first line.
				if (subtypes.containsKey(disease_id)) {
					Vector<String[]> vec = subtypes
							.get(disease_id);
					vec.addElement(this.utils.vector_to_string_list(ids));
					subtypes.put(disease_id, vec);
				} else {
					disease_classes.put(disease_id, disease_class);
					Vector<String[]> vec = new Vector<String[]>();
					vec.addElement(this.utils.vector_to_string_list(ids));
					subtypes.put(disease_id, vec);
				}
			}
		} catch (IOException e) {
			// A read failure ends parsing, and the maps filled so far are still passed on.
			e.printStackTrace();
		}
		add_subtypes_and_classes(subtypes, disease_classes);
	}

	public void add_subtypes_and_classes(
			HashMap<String, Vector<String[]>> subtypes,
			HashMap<String, String> disease_classes) {
		// for each disease
		Iterator<String> iter = subtypes.keySet().iterator();
		System.out.println(subtypes.size());
		while (iter.hasNext()) {
			String disease_id = iter.next();
			Vector<String[]> omim_ids = subtypes.get(disease_id);
			String[] ids;
			// for the whole subtype vector of a disease
			for (int i = 0; i < omim_ids.size(); i++) {
				ids = omim_ids.elementAt(i);
				for (int j = 0; j < ids.length; j++) {
				}
			}
		}
		// for every disease classes
		iter = disease_classes.keySet().iterator();
		while (iter.hasNext()) {
			iter.next();
		}
	}

	public static void main(String[] args) {
	}
}
