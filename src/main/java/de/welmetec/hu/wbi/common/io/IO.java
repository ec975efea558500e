package de.welmetec.hu.wbi.common.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class IO {
	/**
	 * Shared static matcher; open uses only its pattern, so each call matches with its own matcher.
	 */
	private static final Matcher MATCHER_URL = Pattern.compile("(http://|ftp://).*").matcher("");

	/**
	 * a locator is one of
	 * <ul>
	 * <li>a file name
	 * <li>a http:// / ftp://
	 * <li>a resource name accessible through the system class loader
	 * </ul> 
	 * @param locator
	 * @return
	 */
	public static InputStream open(String locator) {
		InputStream returnValue = null;
		// Null, empty and whitespace-only locators give null.
		if(locator != null && !locator.trim().isEmpty()) {
			final int buffer = 5*16*1000;
			if(MATCHER_URL.pattern().matcher(locator).matches()) {
				returnValue = fromURL(locator);
			}else {
				File file = new File(locator); 
				if(file.exists() && file.canRead()) {
					returnValue = fromFile(file);
				}else {
					// Falls back to a class path resource when no readable file exists; may still
					// return null.
					returnValue = ClassLoader.getSystemResourceAsStream(locator);
				}
			}
			if(returnValue != null) {
				// Chosen by the locator's suffix alone, case-insensitive.
				if(locator.toLowerCase().endsWith(".gz")) {
					try{
						// If the data is not gzip, the exception is swallowed and the uncompressed
						// stream is returned as is.
						returnValue = new GZIPInputStream(returnValue, buffer);
					}catch (Exception e) {
					}	
				}else {
					returnValue = new BufferedInputStream(returnValue, buffer);
				}
			}
		}
		return returnValue;
	}
	
	/**
	 * a locator is one of
	 * <ul>
	 * <li>a file name
	 * <li>a http:// / ftp://
	 * <li>a resource name accessible through the system class loader
	 * </ul> 
	 * 
	 * @param locator
	 * @return a reader for a given locator
	 */
	public static BufferedReader read(String locator) {
		BufferedReader returnValue = null;
		InputStream open = IO.open(locator);
		if(open != null) {
			// Decodes with the platform default charset.
			returnValue = new BufferedReader(new InputStreamReader(open));
		}
		return returnValue;
	}
	
	private static InputStream fromFile(File file) {
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/**
	 * 
	 * @param locator
	 * @return a (UNGZIPED) {@link InputStream} for an given url (filename) or {@code null}.
	 */
	public static InputStream fromURL(String locator) {
		InputStream output = null;
		try {
			URL url = new URL(locator);
			output = url.openStream();
		} catch (IOException e) {
			output = null;
		}
		return output;
	}
	
	public static <T> T deserialize(String filename) throws IOException, ClassNotFoundException{
		return deserialize( filename, false );
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T deserialize( String filename, boolean compress ) throws ClassNotFoundException, FileNotFoundException, IOException{
		InputStream in = null;
		if ( compress ) 
			in = new GZIPInputStream( new FileInputStream( filename ), 80000 ); 
		else
			in = new BufferedInputStream( new FileInputStream( filename ), 80000 );
		try {
			ObjectInputStream stream = new ObjectInputStream(in);
			// Unchecked cast: a wrong type shows only as a ClassCastException where the caller uses
			// the result. The stream is closed afterwards.
			T object = (T) stream.readObject();
			return object;
		} finally {
			in.close();
		}
	}

	public static void serialize(Object object, String filename) throws IOException {
		serialize(object, filename, false);
	}
	
	public static void serialzeCompressed(Object object, String filename) throws IOException {
		serialize(object, filename, true);
	}

	public static void serialize(Object object, String filename, boolean compress) throws IOException {
		// A null object writes nothing and creates no file.
		if(object == null)
			return;
		
		File file = new File( filename );
		file = new File( file.getAbsolutePath() );
		if ( ! file.exists() ){
			// Creates missing parent directories; the absolute path above makes sure a parent
			// exists.
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
		// An existing file is overwritten.
		OutputStream out = new FileOutputStream( filename );
		System.out.format("Serializing '%s' to '%s'.\n", object.getClass().getName(), filename);
		
		int bufferSize = 80000;
		if ( compress ) 
			out = new GZIPOutputStream( out, bufferSize );
		else
			out = new BufferedOutputStream( out, bufferSize );
		
		ObjectOutputStream stream = new ObjectOutputStream( out );
		stream.writeObject( object );
		stream.flush();
		// Closing also finishes the gzip trailer; without it a compressed file is unreadable.
		stream.close();
	}

	/**
	 * copies the stream from {@code in} to {@code out} using a buffer of {@code 8192}.
	 * 
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];

		int read = in.read(buf);
		// Stops on a read of 0 as well as at end of stream.
		while (read > 0) {
			out.write(buf, 0, read);
			read = in.read(buf);
		}
	}
}
