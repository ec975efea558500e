package common;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/*
 * Entails convenience functions to serialize and deserialize data structures with the Java default serialization from java.io.Serializable
 */
public class SerializeAndDeserialize {
	/**
	 * Serialize method to cache InteractionNetwork as java.io.Serializable
	 * @param filename String filename
	 * @param net InteractionNetwork 
	 */
	public static void serialize(String filename, InteractionNetwork net) {
		// Any IOException, including a missing directory or an unwritable file, is only printed to
		// stderr, so callers cannot tell whether the cache file was written.
		try {
			FileOutputStream file = new FileOutputStream(filename);
			ObjectOutputStream o = new ObjectOutputStream(file);
			o.writeObject(net);
			// Closing the object stream also closes the file stream and flushes buffered bytes; if
			// writeObject throws, neither stream is closed.
			o.close();
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	/**
	 * Serialize method to cache Hashtable as java.io.Serializable
	 * @param filename String filename
	 * @param aliasHash Hashtable<?, ?> 
	 */
	public static void serialize(String filename, Hashtable<?, ?> aliasHash) {
		try {
			FileOutputStream file = new FileOutputStream(filename);
			ObjectOutputStream o = new ObjectOutputStream(file);
			// Every object reachable from the table must be Serializable, or writeObject throws
			// NotSerializableException, which is printed here like any other IOException.
			o.writeObject(aliasHash);
			o.close();
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	/**
	 * Serialize method to cache Vector as java.io.Serializable
	 * @param filename String filename
	 * @param v Vector<?> 
	 */
	public static void serialize(String filename, Vector<?> v) {
		try {
			FileOutputStream file = new FileOutputStream(filename);
			ObjectOutputStream o = new ObjectOutputStream(file);
			o.writeObject(v);
			o.close();
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	/**
	 * Serialize method to cache HashMap as java.io.Serializable.
	 * @param filename String filename
	 * @param hashMap HashMap<String, String[]> 
	 */
	public static void serialize(String filename, HashMap<String, String[]> hashMap) {
		try {
			FileOutputStream file = new FileOutputStream(filename);
			ObjectOutputStream o = new ObjectOutputStream(file);
			// The String[] values are written as arrays, so reading the file back yields new
			// arrays rather than the instances held by the caller.
			o.writeObject(hashMap);
			o.close();
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	/**
	 * Serialize method to cache HashMap of Vectors of String[] as java.io.Serializable.
	 * @param filename String filename
	 * @param disease_entries HashMap<String, Vector<String[]>> 
	 */
	public static void serialize_disease_map(String filename, HashMap<String, Vector<String[]>> disease_entries) {
		try {
			FileOutputStream file = new FileOutputStream(filename);
			ObjectOutputStream o = new ObjectOutputStream(file);
			o.writeObject(disease_entries);
			o.close();
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	/**
	 * Serialize method to cache HashMap of HashMaps as java.io.Serializable.
	 * @param file_name String filename
	 * @param hash HashMap<String, HashMap<String, Double>> 
	 */
	public static void  serialize_hash_map(String file_name, HashMap<String, HashMap<String, Double>> hash){
		try{
			FileOutputStream file = new FileOutputStream(file_name);
			ObjectOutputStream o = new ObjectOutputStream(file);
			o.writeObject(hash);
			o.close();
		} catch (IOException e){
			System.err.println(e);
		}
	}

	public static void serialize_hashmap(String file_name, HashMap<String, HashMap<String, String[]>> go_annotations) {
		try{
			FileOutputStream file = new FileOutputStream(file_name);
			ObjectOutputStream o = new ObjectOutputStream(file);
			o.writeObject(go_annotations);
			o.close();
		} catch (IOException e){
			System.err.println(e);
		}
	}
	

	// deserialize methods


	/**
	 * Deserialize method to use cached InteractionNetwork as java.io.Serializable
	 * @param filename String filename
	 * @return net InteractionNetwork 
	 */
	public static InteractionNetwork deserialize(String filename) {
		// Returns null when the file is missing, unreadable, or names a class that cannot be
		// loaded, so callers must check for null.
		InteractionNetwork net = null;
		try {
			FileInputStream file = new FileInputStream(filename);
			ObjectInputStream o = new ObjectInputStream(file);
			// A file holding some other type passes both catch blocks and surfaces as
			// ClassCastException to the caller.
			net = (InteractionNetwork) o.readObject();
			o.close();
		} catch (IOException e) {
			System.err.println(e);
		} catch (ClassNotFoundException e) {
			System.err.println(e);
		}
		return net;
	}

	/**
	 * The stream is consumed and closed here, even though the caller opened it.
	 */
	public static InteractionNetwork deserialize(InputStream stream) {
		InteractionNetwork net = null;
		try {
			ObjectInputStream o = new ObjectInputStream(stream);
			net = (InteractionNetwork) o.readObject();
			o.close();
		} catch (IOException e) {
			System.err.println(e);
		} catch (ClassNotFoundException e) {
			System.err.println(e);
		}
		return net;
	}
	
	/**
	 * Deserialize method to use cached Hashtable as java.io.Serializable
	 * @param filename String filename
	 * @param hash Hashtable<?, ?> 
	 */
	public static Hashtable<?, ?> deserialize(String filename, Hashtable<?, ?> hash) {
		// The incoming argument is discarded; it only selects this overload, and the result is
		// null on any failure.
		hash = null;
		try {
			FileInputStream file = new FileInputStream(filename);
			ObjectInputStream o = new ObjectInputStream(file);
			hash = (Hashtable<?, ?>) o.readObject();
			o.close();
		} catch (IOException e) {
			System.err.println(e);
		} catch (ClassNotFoundException e) {
			System.err.println(e);
		}
		return hash;
	}
	
	public static Hashtable<Object,Object> deserialize(InputStream stream, Hashtable<Object, Object> hash) {
		// On failure this variant returns an empty table rather than null, unlike the filename
		// overload.
		hash = new Hashtable<Object, Object>();
		
		try {
			ObjectInputStream o = new ObjectInputStream(stream);
			hash = (Hashtable<Object, Object>) o.readObject();
			o.close();
		} catch (IOException e) {
			System.err.println(e);
		} catch (ClassNotFoundException e) {
			System.err.println(e);
		}
		return hash;
	}

	/**
	 * Deserialize method to use cached Vector as java.io.Serializable
	 * @param filename String filename
	 * @param v Vector<?> 
	 */
	public static Vector deserialize(String filename, Vector v) {
		// The argument is ignored, and the returned Vector is raw, so element types are not
		// checked until use.
		v = null;
		try {
			FileInputStream file = new FileInputStream(filename);
			ObjectInputStream o = new ObjectInputStream(file);
			v = (Vector) o.readObject();
			o.close();
		} catch (IOException e) {
			System.err.println(e);
		} catch (ClassNotFoundException e) {
			System.err.println(e);
		}
		return v;
	}

	/**
	 * Deserialize method to use cached HashMap as java.io.Serializable
	 * @param filename String filename
	 * @param hashMap HashMap<String, String[]> 
	 */
	public static HashMap<String, String[]> deserialize(String filename, HashMap<String, String[]> hashMap) throws FileNotFoundException {
		// Returns an empty map on failure, so an unreadable cache looks the same as an empty one.
		// The declared FileNotFoundException is never thrown, because it is caught as an
		// IOException.
		HashMap<String, String[]> map = new HashMap<String, String[]>();
		try {
			FileInputStream file = new FileInputStream(filename);
			ObjectInputStream o = new ObjectInputStream(file);
			map = (HashMap<String, String[]>) o.readObject();
			o.close();
		} catch (IOException e) {
			System.err.println(e);
		} catch (ClassNotFoundException e) {
			System.err.println(e);
		}
		return map;
	}

	/**
	 * Deserialize method to use cached HashMap of Vectors of String[] as java.io.Serializable.
	 * @param filename String filename
	 * @param hashMap HashMap<String, Vector<String[]>> 
	 */
	public static HashMap<String, Vector<String[]>> deserialize_disease_map(String filename, HashMap<String, Vector<String[]>> hashMap) throws FileNotFoundException {
		// Reads back what serialize_disease_map writes: the values are Vectors of String[].
		HashMap<String, Vector<String[]>> map = new HashMap<String, Vector<String[]>>();
		try {
			FileInputStream file = new FileInputStream(filename);
			ObjectInputStream o = new ObjectInputStream(file);
			map = (HashMap<String, Vector<String[]>>) o.readObject();
			o.close();
		} catch (IOException e) {
			System.err.println(e);
		} catch (ClassNotFoundException e) {
			System.err.println(e);
		}
		return map;
	}

	/**
	 * Deserialize method to use cached HashMap of HashMaps as java.io.Serializable.
	 * @param filename String filename
	 * @param map HashMap<String, HashMap<String, String[]>> 
	 */
	public static HashMap<String, HashMap<String, String[]>> deserialize_hashmap(String filename, HashMap<String, HashMap<String,String[]>> map) {
		// Returns an empty map on failure; the map argument is ignored.
		HashMap<String, HashMap<String, String[]>> hashMap = new HashMap<String, HashMap<String, String[]>>();
		try {
			FileInputStream file = new FileInputStream(filename);
			ObjectInputStream o = new ObjectInputStream(file);
			hashMap = (HashMap<String, HashMap<String, String[]>>) o.readObject();
			o.close();
		} catch (IOException e) {
			System.err.println(e);
		}catch (ClassNotFoundException e) {
			System.err.println(e);
		}
		return hashMap;
	}

}
