/*
 * Builds iterables of ProteinInteraction from a single file, a gzip file, a zip archive, a
 * collection of files or a database source id. Each parsed file is wrapped in a StaxWrapper, and
 * several sources are combined in a MultipleWrapper. The collection and id entry points fan out to
 * the single-file and zip overloads. Failures are reported, either through the logger or as a
 * printed stack trace, and turned into a null return rather than thrown. All methods are static
 * and share only the class logger.
 */
package de.welmetec.hu.ppi;

import de.welmetec.hu.ppi.wrapper.MultipleWrapper;
import de.welmetec.hu.ppi.wrapper.ProteinInteraction;
import de.welmetec.hu.ppi.wrapper.StaxWrapper;
import de.welmetec.hu.ppi.wrapper.ZipInteractionIterator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class SourceFactory implements PpiConstants {

	/**
	 * Logger for this class
	 */
	public static Logger log = Logger
			.getLogger( SourceFactory.class );

	static {
		log.addAppender( new ConsoleAppender( new SimpleLayout() ) );
		// The console appender is attached, but the level is set to OFF right after, so this
		// logger's messages stay suppressed until its public level is changed.
		log.setLevel( Level.OFF );
	}
	
	public static Iterable<ProteinInteraction> getPpiWrapper( File sourceFile ) {
		return new StaxWrapper( sourceFile );
	}

	/**
	 * Returns null instead of a wrapper when the path does not exist or names a directory, so
	 * callers must check the result.
	 */
	public static Iterable<ProteinInteraction> getPpiWrapper( String pathToSourceFile ) {
	  final File sourceFile = new File( pathToSourceFile );
	  if ( sourceFile.exists() && !sourceFile.isDirectory() ) {
		return getPpiWrapper( sourceFile );
	  }
	  return null;
	}

	public static Iterable<ProteinInteraction> getPpiWrapperGZip( File sourceFile ) {
	  try {
		// GZIPInputStream reads the gzip header here, so a file that is not gzip fails with an
		// IOException and yields null. The absolute path is passed to the wrapper along with the
		// open stream.
		final InputStream input = new GZIPInputStream(new FileInputStream( sourceFile ));
		return new StaxWrapper( input, sourceFile.getAbsolutePath() );
	  } catch ( FileNotFoundException e ) {
		log.error("", e);
	  } catch (IOException e) {
		log.error("", e);
	  }
	  return null;
	}
  
  
	/**
	 * 
	 * @param pathToSourceZipFile - Path to the zipped source file.
	 * @return An ProteinInteractionIterable
	 */
	public static Iterable<ProteinInteraction> getPpiWrapperZip( String pathToSourceZipFile ) {
	  try {
		final ZipFile sourceFile = new ZipFile( pathToSourceZipFile );
		return getPpiWrapper( sourceFile );
	  } catch (IOException e) {
		  e.printStackTrace();
		  return null;
	  }
	}	
	
	/**
	 * Creates a wrapper for an zip containing n files with zipped PSI-MI sources. 
	 */
	public static Iterable<ProteinInteraction> getPpiWrapper( ZipFile zipFile ) {
	  // Null and empty archives both give null, so the collection overload, which adds the result
	  // as it is, can end up holding null entries.
	  if ( zipFile == null ) {
		log.warn(SourceFactory.class.getSimpleName()+".getPpiWrapper(ZipFile zipFile): zipFile was null." );
		return null;
	  } else if ( zipFile.size() < 1 ) {
		log.warn(SourceFactory.class.getSimpleName()+".getPpiWrapper(ZipFile zipFile): zipFile "+zipFile.getName() + "contains no files to parse." );
		return null;
	  } else return new MultipleWrapper( new ZipInteractionIterator( zipFile ) );
	}
	
	/**
	 * Creates a wrapper for a collection of sources. 
	 * @param sources - A collection of source files.
	 * @return An ProteinInteractionIterable
	 */
	public static Iterable<ProteinInteraction> getPpiWrapper( Collection<File> sources ) {
	  if ( sources == null || sources.size() == 0 ) {
		log.warn(SourceFactory.class.getSimpleName()+".getPpiWrapper(Collection<File> sources): Collection was null or empty. Returned null." );
		return null;
	  }
	  ArrayList<Iterable<ProteinInteraction>> sourcesToWrap = new ArrayList<Iterable<ProteinInteraction>>(sources.size());
	  for ( File file : sources ) {
		// Files that fail the name check are skipped and logged at info level. Names ending in
		// "zip" are opened as archives, and all others are parsed directly.
		if( PpiToolkit.hasValidName( file ) ) {
			if( file.getName().endsWith( "zip" ) ) {
			  try {
				// An archive that cannot be opened is logged and skipped, so the result may wrap
				// fewer sources than were given, or none at all.
				sourcesToWrap.add(getPpiWrapper(new ZipFile( file )));
			  } catch ( ZipException e ) {
				log.error(SourceFactory.class.getSimpleName()+".getPpiWrapper(Collection<File> sources): File "+file.getAbsolutePath() + "was no zip-file.", e);
			  } catch ( IOException e ) {
			  	log.error(SourceFactory.class.getSimpleName()+".getPpiWrapper(Collection<File> sources): File "+file.getAbsolutePath() + "was no zip-file.", e);
			  }
			} else {
			  sourcesToWrap.add(getPpiWrapper( file ));
			}
		} else {
		  log.info(SourceFactory.class.getSimpleName()+".getPpiWrapper(Collection<File> sources): Datei ignoriert: " + file );
		}
	  }
	  // Even when every file was skipped, an empty MultipleWrapper is returned rather than null.
	  return new MultipleWrapper( sourcesToWrap );
	}

	/**
	 * Returns the interaction source for the delivered db-id. If
	 * the db-id is not valid, null is returned.
	 * 
	 * @param id -
	 *            A db-id.
	 * @return An interaction source or null.
	 */
	public static Iterable<ProteinInteraction> getInteractionSourceById( DB_ID id ) {
	  // Only ids in the PPI source set are resolved. For any other id, an exception is built only
	  // to be logged with the warning, never thrown, and null is returned.
	  if ( DB_ID.getPPISourceIds().contains( id ) ) {
		  return getPpiWrapper( PpiToolkit.getInteractionSourceFiles( id ));
	  } else {
		Exception exception =  new IllegalArgumentException("Delivered id was out of range. Returned null.");
		log.warn(SourceFactory.class.getSimpleName()+".getDatabaseSourceById(id): ", exception );
	  }
	  return null;
	}

	
	/**
	 * Returns an iterable over the interactions of all known sources.
	 * 
	 * @return An iterable over all interaction sources
	 */
	public static Iterable<ProteinInteraction> getAllInteractionSources()  {
		// The HashSet drops repeated identical wrapper instances, and its iteration order need not
		// follow the id order. A null from an unresolved id is kept as one entry.
		HashSet<Iterable<ProteinInteraction>> all = new HashSet<Iterable<ProteinInteraction>>( 10 );
	  
		for ( DB_ID dbId : PpiToolkit.getSourceIds() ) {
			log.info("Adding Parser for " + PpiToolkit.getInteractionSourceName( dbId ));
			all.add(getInteractionSourceById( dbId ));
		}
		// The set's iterator is passed here, whereas the collection overload passes the list
		// itself.
		return new MultipleWrapper( all.iterator() );
	}



}
