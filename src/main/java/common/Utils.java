package common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class provides useful functions which are called from different files.
 *
 */
public class Utils {
	
	/**
	 * Eagerly created single instance. The private constructor keeps every caller on getInstance.
	 */
	private static Utils instance = new Utils();
	
	private Utils()
	{}
	
	public static Utils getInstance() 
	{
		return instance ;
	}

	
	public final void myMethod()
	{	
	}
	
	/**
	 * Checks if a GO:term is in a GO:term list or not and returns true (if it is
	 * part of the list) or false (if it's not in the list)
	 * 
	 * @param src_term
	 * @param terms
	 * @return
	 */
	public final boolean is_term_in_list(String src_term, String[] terms) {
		// src_term must not be null, since equals is called on it. Null entries in terms are
		// skipped without error.
		boolean inside = false;
		for (int i = 0; i < terms.length; i++) {
			if (src_term.equals(terms[i])) {
				inside = true;
				break;
			}
		}
		return inside;
	}
	/**
	 * Converts an array to a string without brackets.
	 * 
	 * @param list array respresented as string
	 * @param sep GO:term separator, e.g. ',', ';'
	 * @return String respresentation of the list separated by the sepatator
	 */
	public final String list_to_string(String[] list, String sep) {
		StringBuffer buf = new StringBuffer();
		String out = "";
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				// Each element is followed by sep, and the last separator is stripped after the
				// loop. A null element is appended as "null".
				buf.append(list[i]).append(sep);
			}
		} 
		out = buf.toString();
		// The trailing separator is removed only when the text ends with sep. With an empty sep
		// endsWith is always true and the cut removes nothing, and an empty or null list gives "".
		if (out.endsWith(sep)) {
			out = out.substring(0, out.length() - sep.length());
		}
		return out;
	}
	
	
	public final String hashset_to_string(HashSet<String> list, String sep) {
		StringBuffer buf = new StringBuffer();
		String out = "";
		if (list != null) {
			// The order of the joined items follows the HashSet iteration order.
			for(Iterator<String> iter = list.iterator(); iter.hasNext();)
				buf.append(iter.next()).append(sep);
				
		} 
		out = buf.toString();
		if (out.endsWith(sep)) {
			out = out.substring(0, out.length() - sep.length());
		}
		return out;
	}
	
	/**
	 * Converts an array to a string without brackets.
	 * 
	 * @param list array respresented as string
	 * @param sep GO:term separator, e.g. ',', ';'
	 * @return String representation of the list separated by the separator
	 */
	public final String list_to_string(Double[] list, String sep) {
		StringBuffer buf = new StringBuffer();
		String out = "";
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				buf.append(list[i]).append(sep);
			}
		}
		out = buf.toString();
		if (out.endsWith(sep)) {
			out = out.substring(0, out.length() - sep.length());
		}
		return out;
	}
	
	public String bool_list_to_string(boolean[] list, String sep)
	{
		StringBuffer buf = new StringBuffer() ;
		String out = "" ;
		String str_true = "true";
		String str_false = "false";
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				if (list[i])
				{
					buf.append(str_true).append(sep);
				} else 
				{
					buf.append(str_false).append(sep);
				}
			}
		}
		out = buf.toString() ;
		if (out.endsWith(sep)) {
			out = out.substring(0, out.length() - sep.length()) ;
		}
		
		return out ;
	}
	

	/**
	 * Converts a vector of integers to a string without brackets.
	 * 
	 * @param vec vector respresented as string
	 * @param sep GO:term separator, e.g. ',', ';'
	 * @return String respresentation of the list
	 */
	public final String int_vector_to_string(Vector<Integer> vec, String sep) {
		StringBuffer buf = new StringBuffer();
		String out = "";
		// vec must not be null; unlike the array versions there is no null check, and the size
		// test only skips the loop for an empty vector.
		if (vec.size() > 0) {
			for (int i = 0; i < vec.size(); i++) {
				buf.append(vec.elementAt(i)).append(sep);
			}
		}
		out = buf.toString();
		if (out.endsWith(sep)) {
			out = out.substring(0, out.length() - sep.length());
		}
		return out;
	}
	
	/**
	 * Converts a list to a vector of <code>double</code>.
	 * 
	 * @param double_list
	 *            list of double values
	 * @return vector with double values
	 */
	public final Vector<Double> double_list_to_vector(Double[] double_list) {
		Vector<Double> vec = new Vector<Double>();
		for (int i = 0; i < double_list.length; i++) {
			vec.addElement(double_list[i]);
		}
		return vec;
	}
	
	/**
	 * Print the given list to the screen
	 * 
	 * @param list
	 *            list to be printed
	 */
	public final void print_list(String[] list) {
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				// Each item is followed by a space, so the line ends with a trailing blank before
				// the newline.
				System.out.print(list[i] + " ");
			}
		} else {
			System.out.println("liste leer");
		}
		System.out.println();
	}
	
	/**
	 * Returns the logarithm to the base of 2.
	 * 
	 * @param s
	 *            positive double value
	 * @return log_2(s)
	 */
	public final double get_log2(double s) {
		// Change of base: ln(s)/ln(2), e.g. 8 gives 3.0. Zero gives -Infinity and negative values
		// give NaN.
		return Math.log(s) / Math.log(2.0);
	}
	
	/**
	 * Returns the given list as a string in parentheses.
	 * 
	 * @param protein_scores
	 *            list to be converted
	 * @return string representation of the list
	 */
	public final String print_list(double[] protein_scores) {
		StringBuffer buf = new StringBuffer();
		buf.append("(");
		// Each value is preceded by a space, so {1.0,2.5} gives "( 1.0 2.5)" and an empty array
		// gives "()".
		for (int i = 0; i < protein_scores.length; i++) {
			buf.append(" ").append(protein_scores[i]);
		}
		buf.append(")");		
		return buf.toString();
	}
	

	/**
	 * Calculates the average of the given values <code>m</code>.
	 * 
	 * @param m
	 *            values the mean value is calculated for.
	 * @return average of all values in the array <code>m</code>
	 */
	public final double mean(int[] m) {	
		// The sum is cast to double before dividing so that integer division is avoided, e.g.
		// {1,2} gives 1.5 and not 1. An empty array gives NaN (0.0/0), and the int sum may
		// overflow before the cast.
		return (double) sum(m) / m.length;
	}

	/**
	 * Calculates the sum of the given values <code>m</code>.
	 * 
	 * @param m
	 *            array of double values
	 * @return sum of all values in the array <code>m</code>
	 */
	public final double sum(double[] m) {
		double sum = 0.0;
		for (int i = 0; i < m.length; i++) {
			sum += m[i];
		}
		return sum;
	}
	
	/**
	 * Calculates the sum of the given values <code>m</code>.
	 * 
	 * @param m
	 *            array of integer values
	 * @return sum of all values in the array <code>m</code>
	 */
	public final int sum(int[] m) {
		// The int accumulator wraps around silently on overflow; no wider type is used.
		int sum = 0;
		for (int i = 0; i < m.length; i++) {
			sum += m[i];
		}
		return sum;
	}

	
	/**
	 * Round to scale of 2, e.g. 0.112345 will be rounded to 0.11
	 * 
	 * @param d
	 * @return
	 */
	public final double roundScale2(double d) {
		// Math.rint rounds halves to the even neighbour, and the binary scaling can shift results,
		// e.g. 0.125 gives 0.12 and 0.112345 gives 0.11.
		return Math.rint(d * 100.0) / 100.0;
	}
	
	
	public final double roundScale4(double d) {
		// Same rounding as roundScale2 at four places, e.g. 0.123456 gives 0.1235.
		return Math.rint(d * 10000.0) / 10000.0;
	}
	
	/**
	 * Any character other than 'F' or 'P' falls through to the third root, so an unknown code is
	 * never rejected.
	 */
	public final String get_root_from_ontology(char ontology) {
		String root_term = "";
		if (ontology== 'F') {
			root_term = "GO:0003674";
		} else if (ontology== 'P') {
			root_term = "GO:0008150";
		} else {
			root_term ="GO:0005575";
		}
		return root_term;
	}
	
	/**
	 * The inverse of get_root_from_ontology. Any string other than the two checked roots maps to
	 * "C", and a null root throws NullPointerException.
	 */
	public final String get_ontology_from_root(String root) {
		String ontology = "";
		if (root.equals("GO:0003674")) {
			ontology= "F";
		} else if (root.equals("GO:0008150")) {
			ontology = "P";
		} else {
			ontology ="C";
		}
		return ontology;
	}
	
	/**
	 * Converts an array of strings to a <code>vector<String></code>.
	 * @param list the character represented as a string
	 * @return vector with Strings of the given array
	 */
	public final Vector<String> list_to_vector(String[] list) {
		Vector<String> vector = new Vector<String>();
		if (list != null) {
			for(int i=0; i<list.length; i++) {
				vector.addElement(list[i]);
			}
		}
		return vector;
	}
	
	public final HashSet<String> list_to_hashset(String[] list) {
		HashSet<String> hash = new HashSet<String>();
		if (list != null) {
			for(int i=0; i<list.length; i++) {
				hash.add(list[i]);
			}
		}
		return hash;
	}
	
	/**
	 * Converts an array of Proteins to a <code>vector<Protein></code>.
	 * @return vector of Proteins of the given array
	 */
	public final Vector<Protein> list_to_vector(Protein[] list) {
		Vector<Protein> vector = new Vector<Protein>();
		if (list != null) {
			for(int i=0; i<list.length; i++) {
				vector.addElement(list[i]);
			}
		}
		return vector;
	}

	/**
	 * Converts a vector to a lsit of strings.
	 * 
	 * @param vec
	 *            the character represented as a vector
	 * @return array with the Strings of the given vector
	 */
	public final String[] vector_to_string_list(Vector<String> vec) {
		String[] list = new String[vec.size()];
		for (int i = 0; i < vec.size(); i++) {
			list[i] = vec.elementAt(i);
		}
		return list;
	}
	
	public final String[] hashSet_to_string_list(HashSet<String> hashSet) {
		String[] list = new String[hashSet.size()];
		// The element order follows the HashSet iteration order and is not sorted.
		Iterator<String> iter = hashSet.iterator();
		int i=0;
		while(iter.hasNext()) {
			list[i] = iter.next();
			i++;
		}
		return list;
	}
	
	
	/**
	 * Converts a vector to a single string.
	 * 
	 * @param vec :
	 *            vector with double values
	 * @param sep
	 *            : separator
	 * @return string with the values separated by the given separator
	 */
	public final String vector_to_string(Vector<Double> vec, String sep) {
		StringBuffer buf = new StringBuffer();
		String out = "";
		for (int i = 0; i < vec.size(); i++) {
			buf.append(vec.elementAt(i)).append(sep);
		}
		out = buf.toString();
		if (out.endsWith(sep)) {
			out = out.substring(0, out.length() - sep.length());
		}
		return out;
	}
	
	/**
	 * Converts a vector to a list of Proteins 
	 * @return array of Proteins in the same order as in the vector 
	 */
	public final Protein[] vector_to_protein_list(Vector<Protein> vec) {
		Protein[] list = new Protein[vec.size()];
		for (int i = 0; i < vec.size(); i++) {
			list[i] = vec.elementAt(i);
		}
		return list;
	}
	
	/**
	 * Creates the new GO-list from the given list by removing one element at
	 * the position <code>m</code>.
	 * 
	 * @param m
	 *            position to be removed.
	 * @param terms
	 *            the GO-Term list to be changed
	 * @return new GO-Term list with one element less
	 */
	public final String[] create_new_list(int m, String[] terms) {		
		// Requires a non-empty terms array and 0 <= m < terms.length. With m out of range no
		// element is skipped, and the copy overruns the shorter array with
		// ArrayIndexOutOfBoundsException.
		String[] new_list = new String[terms.length - 1];
		// index counts only the copied elements, so it lags i by one once position m has been
		// passed, e.g. m=1 on {a,b,c} gives {a,c}.
		for(int i=0, index=0; i<terms.length; i++) {
			if(i!=m) {
				new_list[index] = terms[i];
				index++;
			}
		}
		return new_list;
	}

	/**
	 * Converts a Hashtable of proteins, where the keys represent the protein Ids, to a vector of 
	 * Protein classes.
	 * 
	 * @param proteins : hashtables with protein names (keys) and corresponding Protein classes
	 * @return vector with Protein classes
	 */
	public final Vector<Protein> hash_to_vector(Hashtable<String, Protein> proteins) {
		Vector<Protein> protein_vector = new Vector<Protein>();
		// The order follows the Hashtable key iteration, which is not the insertion order.
		for(Iterator<String> iter = proteins.keySet().iterator(); iter.hasNext();)
			protein_vector.addElement(proteins.get(iter.next()));
		return protein_vector;
	}
	
	/**
	 * Converts an ArrayList of proteins to a protein-list.
	 * 
	 * @param arraylist : ArrayList of proteins 
	 * @return protein-list 
	 */
	public final Protein[] arrayList_to_list(ArrayList<Protein> arraylist) {
		Protein[] list = new Protein[arraylist.size()];
		for(int i=0; i<arraylist.size(); i++)
			list[i] = arraylist.get(i);
		return list;
	}
	
	public final double[] doubleArrayList_to_list(ArrayList<Double> arraylist) {
		double[] list = new double[arraylist.size()];
		for(int i=0; i<arraylist.size(); i++)
			list[i] = arraylist.get(i);
		return list;
	}
	
	 /**
	  * Retrieves the interaction networks for the given organisms
	  * 
	  * @param organisms_abbr : organism abbreviations. 
	  */
	 public InteractionNetwork[] retrieve_networks(String[] organisms_abbr) {
		InteractionNetwork[] networks = new InteractionNetwork[organisms_abbr.length];
		for(int i=0; i<organisms_abbr.length; i++) {
			// Each network is read from PATH_INTERACTION_NETWORKS + abbreviation + ".ser". The
			// result array keeps the same order as organisms_abbr.
			networks[i] = SerializeAndDeserialize.deserialize(Parameter.PATH_INTERACTION_NETWORKS + organisms_abbr[i] + ".ser");
		}
		return networks;
	 }
	 
	 
	 /**
	  * Retrieves the interaction networks for the given organisms
	  * 
	  * @param organisms_abbr : organism abbreviations. 
	  */
	 public InteractionNetwork retrieve_networks(String organisms_abbr) {
		
		InteractionNetwork network = SerializeAndDeserialize.deserialize(Parameter.PATH_INTERACTION_NETWORKS + organisms_abbr + ".ser");
		return network;
	 }
	 
	 
	 /**
	  * Retrieves the interaction networks for the given organisms
	  * 
	  * @param organisms_abbr : organism abbreviations. 
	  */
	 public InteractionNetwork retrieve_networks_map_reduce(String organisms_abbr) {
		 
		 InputStream is = null;
		try {
			// The message always names hsa.ser, whatever abbreviation is passed in.
			System.err.println("about to load hsa.ser");
			is = Utils.class.getResourceAsStream("/" + organisms_abbr + ".ser");
		} catch (Exception e) {
			return null;
		}
		
		
		// getResourceAsStream returns null rather than throwing when the resource is missing, so
		// the catch above does not cover that case and is may reach deserialize as null.
		InteractionNetwork network = SerializeAndDeserialize.deserialize(is);
		return network;
	 }
	 
	 
	 /** 
	  * Read the content of the given directory and returns an array with contained files. 
	  * @param directory : location of the diretory which shall be read. 
	  * @return list of file names in this directory
	  */
	 public  String[] read_files_from_folder(String directory) {
	      File dir = new File(directory);
	      // File.list returns null when the path is not a directory or cannot be read, so callers
	      // must check for null.
	      String[] files = dir.list();
	      return files;

	 }
	 
	 
	 /**
	  * Combines both prediction sets. 
	  * @param predicted_function_ortholog
	  * @param predicted_function_knn
	  * @return
	  */
	 public Vector<String> combine_predictions(Vector<String> predicted_function_ortholog, Vector<String> predicted_function_knn) {
			Vector<String> predictions = new Vector<String>();
			
			// starts with all elements from the ortholog prediction
			predictions = (Vector<String>) predicted_function_ortholog.clone();
			
			for(int i=0; i<predicted_function_knn.size(); i++) {
				String t = predicted_function_knn.elementAt(i);
				if(!predictions.contains(t))
					predictions.addElement(t);
			}
		return predictions;
	 }
	 
	 
	 /**
	  * Converts an organism abbreviation like Rno/Hsa to the corresponding folder name.
	  * @param abbr : Three letter organism name abbreviation
	  * @return folder name of the organism 
	  */
	 public final String get_folder_from_abbr(String abbr) {
		 String species = "";
		 if(abbr.equalsIgnoreCase(Parameter.ORGANISM_RATTUS_NORVEGICUS_ABBR)) {
			 species = Parameter.ORGANISM_RATTUS_NORVEGICUS_FOLDER_NAME;
		 } else if(abbr.equalsIgnoreCase(Parameter.ORGANISM_MUS_MUSCULUS_ABBR)) {
			 species = Parameter.ORGANISM_MUS_MUSCULUS_FOLDER_NAME;
		 } else if(abbr.equalsIgnoreCase(Parameter.ORGANISM_HOMO_SAPIENS_ABBR)) {
			 species = Parameter.ORGANISM_HOMO_SAPIENS_FOLDER_NAME;
		 } else if(abbr.equalsIgnoreCase(Parameter.ORGANISM_DROSOPHILA_MELANOGASTER_ABBR)) {
			 species = Parameter.ORGANISM_DROSOPHILA_MELANOGASTER_FOLDER_NAME;
		 } else if(abbr.equalsIgnoreCase(Parameter.ORGANISM_CAENORHABDITIS_ELEGANS_ABBR)) {
			 species = Parameter.ORGANISM_CAENORHABDITIS_ELEGANS_FOLDER_NAME;
		 } else if(abbr.equalsIgnoreCase(Parameter.ORGANISM_SACCAROMYCES_CEREVISIAE_ABBR)) {
			 species = Parameter.ORGANISM_SACCAROMYCES_CEREVISIAE_FOLDER_NAME;
		 }
		 return species;
	 }
	
	 
	 /**
	  * Matches full organism names, ignoring case. Unknown names give "", the same as in
	  * get_folder_from_abbr and get_abbr_from_real_name.
	  */
	 public final String get_folder_name_from_real_name(String organism) {
		 String species = "";
		 if(organism.equalsIgnoreCase(Parameter.ORGANISM_RATTUS_NORVEGICUS)) {
			 species = Parameter.ORGANISM_RATTUS_NORVEGICUS_FOLDER_NAME;
		 } else if(organism.equalsIgnoreCase(Parameter.ORGANISM_MUS_MUSCULUS)) {
			 species = Parameter.ORGANISM_MUS_MUSCULUS_FOLDER_NAME;
		 } else if(organism.equalsIgnoreCase(Parameter.ORGANISM_HOMO_SAPIENS)) {
			 species = Parameter.ORGANISM_HOMO_SAPIENS_FOLDER_NAME;
		 } else if(organism.equalsIgnoreCase(Parameter.ORGANISM_DROSOPHILA_MELANOGASTER)) {
			 species = Parameter.ORGANISM_DROSOPHILA_MELANOGASTER_FOLDER_NAME;
		 } else if(organism.equalsIgnoreCase(Parameter.ORGANISM_CAENORHABDITIS_ELEGANS)) {
			 species = Parameter.ORGANISM_CAENORHABDITIS_ELEGANS_FOLDER_NAME;
		 } else if(organism.equalsIgnoreCase(Parameter.ORGANISM_SACCAROMYCES_CEREVISIAE)) {
			 species = Parameter.ORGANISM_SACCAROMYCES_CEREVISIAE_FOLDER_NAME;
		 }
		 return species;
	 }
	 
	 
	 /**
	  * Converts Rattus norvegicus and Homo sapiens to Rno/Hsa.
	  * @param species : Real organism name Rattus norvegicus or Homo sapiens
	  * @return abbr : Three letter organism name abbreviation
	  */
	 public final String get_abbr_from_real_name(String species) {
		 String abbr = "";
		 if(species.equalsIgnoreCase(Parameter.ORGANISM_RATTUS_NORVEGICUS)) {
			 abbr = Parameter.ORGANISM_RATTUS_NORVEGICUS_ABBR;
		 } else if(species.equalsIgnoreCase(Parameter.ORGANISM_MUS_MUSCULUS)) {
			 abbr = Parameter.ORGANISM_MUS_MUSCULUS_ABBR;
		 } else if(species.equalsIgnoreCase(Parameter.ORGANISM_HOMO_SAPIENS)) {
			 abbr = Parameter.ORGANISM_HOMO_SAPIENS_ABBR;
		 } else if(species.equalsIgnoreCase(Parameter.ORGANISM_DROSOPHILA_MELANOGASTER)) {
			 abbr = Parameter.ORGANISM_DROSOPHILA_MELANOGASTER_ABBR;
		 } else if(species.equalsIgnoreCase(Parameter.ORGANISM_CAENORHABDITIS_ELEGANS)) {
			 abbr = Parameter.ORGANISM_CAENORHABDITIS_ELEGANS_ABBR;
		 } else if(species.equalsIgnoreCase(Parameter.ORGANISM_SACCAROMYCES_CEREVISIAE)) {
			 abbr = Parameter.ORGANISM_SACCAROMYCES_CEREVISIAE_ABBR;
		 }
		 return abbr;
	 }
	 

	 
	 
	 public final String get_result_folder(String[] organisms_abbr) {

		 String folder = "";
		 for(int i=0; i<organisms_abbr.length; i++) {
			 // Each folder name is followed by "-" so that the last one can be cut off after the
			 // loop, e.g. {"Rno","Hsa"} becomes "<rno>-<hsa>-" and then "<rno>-<hsa>/".
			 folder = folder.concat(get_folder_from_abbr(organisms_abbr[i])+"-");
		 }
		 
		 // Throws StringIndexOutOfBoundsException when organisms_abbr is empty, because no "-" was
		 // appended and lastIndexOf returns -1. Unknown abbreviations add an empty name, so
		 // {"Hsa","Xyz"} gives "<hsa folder>-/" with a trailing dash inside the name.
		 folder = folder.substring(0, folder.lastIndexOf("-"));
		 return folder+"/";
	 }
	 
	 
	 public String create_result_folder(String[] organisms_abbr, String path) {
		 String folder = path+get_result_folder(organisms_abbr);
		 File f = new File(folder);
		    // mkdir creates only the last path element and its boolean result is ignored, so the
		    // returned path is given back whether or not the directory exists.
		    f.mkdir();
		 return folder;
	 }
	 


		/**
		 * Reads organism specification from command line arguments. 
		 * 
		 * @param args : command line input from the user. Either 'Rno', 'Hsa', 'Cel', 'Dme', 'Mmu' or 'Sce'.
		 * @return array of real organism names, e.g. Rattus norvegicus or Homo sapiens
		 */
		public final String[] read_organisms(String[] args) {
			// Unknown abbreviations leave a null entry at their position, so the result always has
			// args.length elements.
			String[] species = new String[args.length];
			for(int i=0; i<args.length; i++) {
				if(args[i].equalsIgnoreCase(Parameter.ORGANISM_RATTUS_NORVEGICUS_ABBR)) {
					species[i] = "Rattus norvegicus";
				} else if(args[i].equalsIgnoreCase(Parameter.ORGANISM_MUS_MUSCULUS_ABBR)) {
					species[i] = "Mus musculus";
				} else if(args[i].equalsIgnoreCase(Parameter.ORGANISM_HOMO_SAPIENS_ABBR)) {
					species[i] = "Homo sapiens";
				} else if(args[i].equalsIgnoreCase(Parameter.ORGANISM_DROSOPHILA_MELANOGASTER_ABBR)) {
					species[i] = "Drosophila melanogaster";
				} else if(args[i].equalsIgnoreCase(Parameter.ORGANISM_CAENORHABDITIS_ELEGANS_ABBR)) {
					species[i] = "Caenorhabditis elegans";
				} else if(args[i].equalsIgnoreCase(Parameter.ORGANISM_SACCAROMYCES_CEREVISIAE_ABBR)) {
					species[i] = "Saccharomyces cerevisiae";
				} 
			}
			return species;
		}
		

		 
		 /** 
		  * Maps each given organism abbreviation to its position in the given array.
		  * The neighbor vector in the InteractionNetwork must be matched to this order. 
		  * Important information is the position of the first neighbor in the list for the given organism, 
		  * because only then the frequencyBetweenTaxa has to be included. 
		  *  
		  * @param organisms : 
		  * @return
		  */
		 public HashMap<String, Integer> create_position_map(String[] organisms) {
			 HashMap<String,Integer> taxa_position = new HashMap<String, Integer>();
			 for(int i=0; i<organisms.length; i++) {
				 // Unlike read_organisms, this comparison is case-sensitive. An abbreviation that
				 // appears twice keeps only its last position.
				 if(organisms[i].equals(Parameter.ORGANISM_RATTUS_NORVEGICUS_ABBR)) {
					 taxa_position.put("Rno", i);
				 } else if(organisms[i].equals(Parameter.ORGANISM_MUS_MUSCULUS_ABBR)) {
					 taxa_position.put("Mmu", i);
				 } else if(organisms[i].equals(Parameter.ORGANISM_HOMO_SAPIENS_ABBR)) {
					 taxa_position.put("Hsa", i);
				 } else if(organisms[i].equals(Parameter.ORGANISM_DROSOPHILA_MELANOGASTER_ABBR)) {
					 taxa_position.put("Dme",i);
				 }  else if(organisms[i].equals(Parameter.ORGANISM_CAENORHABDITIS_ELEGANS_ABBR)) {
					 taxa_position.put("Cel", i);
				 }  else if(organisms[i].equals(Parameter.ORGANISM_SACCAROMYCES_CEREVISIAE_ABBR)) {
					 taxa_position.put("Sce", i);
				 }
			 }
			 
			 return taxa_position;
		 }
		 
	/**
	 * Creates a buffered reader for text-files and handles the different 
	 * types of possible exception occuring during the process. If an 
	 * exception occurs, the created reader is null.
	 * 
	 * @param file_name : 
	 * @param method_name : caller of this method, for debug information.
	 * @return reader :
	 */
	 public final BufferedReader create_buffered_reader_txt(String file_name, String method_name) {
		BufferedReader buf = null;
		
		try{
			// Uses the platform default charset. On failure the stack trace is printed and null is
			// returned, so callers must check for null.
			buf = new BufferedReader(new InputStreamReader(new FileInputStream(file_name)));
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.out.println("*** "+method_name+"\t" + e);
		}
		
		return buf;
	 }
	 
	
	 /**
		 * Creates a buffered writer for txt-files and handles the different 
		 * types of possible exception occuring during the process. If an 
		 * exception occurs, the created writer is null.
		 * 
		 * @param file_name : 
		 * @param method_name : caller of this method, for debug information.
		 * @return writer : buffered writer from this file name.
		 */
		 public final BufferedWriter create_buffered_writer_txt(String file_name, String method_name) {
			BufferedWriter buf = null;
			
			try{
				// if file doesn't exists, then create it
				buf = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file_name)));
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				System.out.println("*** "+method_name+"\t" + e);
			}
			
			return buf;
		 }

	/**
	 * Creates a buffered Reader for html-files and handles the different types of possible exception occurring 
	 * during the process. If an exception occurs, the created reader is null.
	 * 
	 * @param url : html location of the website which content shall be read.
	 * @param method_name : caller of this method, for debug information.
	 * @return reader : buffered reader for this installed website.
	 */
	public BufferedReader create_buffered_reader_html(String url, String method_name) {
		
		URL url_txt = null;
		URLConnection con = null;
		BufferedReader buf = null;
				
		try {
			url_txt = new URL(url);
			con = url_txt.openConnection();
			// Both failure paths only log and return null. An exception thrown by openConnection
			// or getInputStream is reported the same way as a bad URL.
			buf = new BufferedReader(new InputStreamReader(con.getInputStream()));
		} catch (MalformedURLException e) {
			System.out.println("*** "+method_name+"\t"+e);				
		} catch (IOException e) {
			System.out.println("*** "+method_name+"\t"+e);
		}
		
		return buf;
	}

	/**
	 * Converts an array of doubles to a single string.
	 * 
	 * @param list
	 *            the character represented as a list
	 * @param sep
	 *            GO:term separator, e.g. ',', ';'
	 * @return String respresentation of the list separated by the sepatator
	 */
	public final String doubles_to_string(double[] list, String sep) {
		StringBuffer buf = new StringBuffer();
		String out = "";
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				buf.append(list[i]).append(sep);
			}
		}
		out = buf.toString();
		if (out.endsWith(sep)) {
			out = out.substring(0, out.length() - sep.length());
		}
		return out;
	}

	/**
	 * Converts an array of doubles to a single string.
	 * 
	 * @param list
	 *            the character represented as a list
	 * @param sep
	 *            GO:term separator, e.g. ',', ';'
	 * @return String respresentation of the list separated by the sepatator
	 */
	public final String doubles_to_string(Double[] list, String sep) {
		StringBuffer buf = new StringBuffer();
		String out = "";
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				buf.append(list[i]).append(sep);
			}
		}
		out = buf.toString();
		if (out.endsWith(sep)) {
			out = out.substring(0, out.length() - sep.length());
		}
		return out;
	}

	/**
	 * Converts a list to a vector of <code>double</code>.
	 * 
	 * @param list
	 *            list of double values
	 * @return vector with double values
	 */
	public final Vector<Double> double_list_to_vector(double[] list) {
		Vector<Double> vec = new Vector<Double>();
		for (int i = 0; i < list.length; i++) {
			vec.addElement(list[i]);
		}
		return vec;
	}

	/**
	 * Converts a String to a integer value.
	 * 
	 * @param str :
	 *            string to be converted to an int value
	 * @return integer value from the given string
	 */
	public final int string_to_int(String str) {
		// Throws NumberFormatException for null or non-numeric text, e.g. "3.0". The Integer
		// result is auto-unboxed.
		int i = Integer.valueOf(str);
		return i;
	}

	/**
	 * Converts a String to a double value.
	 * 
	 * @param str :
	 *            string to be converted to a double value
	 * @return double value from the given string
	 */
	public final double string_to_double(String str) {
		// Throws NumberFormatException for non-numeric text and NullPointerException for null.
		// Leading and trailing whitespace is trimmed.
		double d = Double.parseDouble(str);
		return d;
	}
	
}
