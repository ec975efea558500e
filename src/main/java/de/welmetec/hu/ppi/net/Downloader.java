package de.welmetec.hu.ppi.net;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Downloads one URL in steps: call initializeDownload once, then download repeatedly until it
 * returns -1; abort may be called in between. A failed read or write aborts the download and
 * throws.
 */
public class Downloader {
	
	private File target,
	             backupFile;
	
	public enum ExistanceHandling{
		/**
		 * adds a timestamp to the old file and creates a new file with the original name.
		 */
		BACKUP,
		/**
		 * renames the old file to (old filename).bak.
		 */
		REPLACE,
		/**
		 * does not download, if the target already exists.
		 */
		SKIP,
	}
	public enum AbortHandling{
		/**
		 * does not delete incomplete files. 
		 */
		KEEP,
		/**
		 * Deletes incomplete files. A backup file will be restored if it exists. 
		 */
		RESTORE,
	}
	
	private String targetFolderName = ".",
                   targetFilename = "";
	
	/**
	 * how to handle a file, which already exists.
	 * @see ExistanceHandling
	 */
	private ExistanceHandling existanceHandling = ExistanceHandling.BACKUP;
	/**
	 * how to handle a download reference which has been canceled
	 * @see AbortHandling
	 */
	private AbortHandling abortHandling = AbortHandling.RESTORE;
	/**
	 * contentLength stays -1 (or 0 from an unset hint) while the length is unknown; getProgress then
	 * reports 0. Once the stream ends it holds the bytes read.
	 */
	private long downloadedBytes = 0,
	             contentLength = -1;
	private InputStream in;
	private BufferedOutputStream out;
	private int bufferSize = 140000; 
	private StreamSourceFactory factory;
	private String urlString;
	private long lastChunkStart;
	private int lastChunkLength;
	private long lastChunkDuration;
	private StreamSource streamSource;
	private static Logger log = Logger.getLogger(Downloader.class);

	/**
	 * 
	 * @param urlString 
	 * 		the URL to download
	 */
	public Downloader(String urlString){ this(urlString, StreamSourceFactory.getDefault()); }
	
	/**
	 * 
	 * @param urlString the URL to download.
	 * @param factory the StreamSourceFactory for creating Streams of the given URL.
	 */
	public Downloader(String urlString, StreamSourceFactory factory){
		this.urlString = urlString;
		this.factory = factory;
	}
	public void setContentLength(long length){
		// Only fills in an unknown length; a length already set by initializeDownload or an
		// earlier call is kept.
		if(contentLength == -1)
			contentLength = length;
	}
	
	public boolean setTargetDirectory(File directory){
		if(directory == null){
			log.warn("Could not set the target directory, because the file pointer is null.");
			return false;
		}
		if(!directory.exists()){
			log.warn("Could not set the target directory to \"" + directory.getAbsolutePath()+"\" because it is not existing.");
			return false;
		}
		if(!directory.isDirectory()){
			log.warn("Could not set the target directory to \"" + directory.getAbsolutePath()+"\" because it is no directory.");
			return false;
		}
		if(!directory.canWrite()){
			log.warn("Could not set the target directory to \"" + directory.getAbsolutePath()+"\" because the application has not write permission.");
			return false;
		}
		targetFolderName = directory.getAbsolutePath();
		return true;
	}
	/**
	 * The name of the file in which the downloaded data will be written.
	 * @return String
	 * 		the targetFilename
	 */
	public String getTargetFilename(){ return targetFilename; }
	
	public boolean setTargetDirectoryPath(String path){ return setTargetDirectory(new File(path)); }
	
	public static String getFileName(URL url){
		String[] file = url.getFile().split("/");
		return file[file.length-1];
	}
	public void abort(){
		try{
			if(in != null) in.close();
			if(out != null) {out.flush();out.close();}
		}catch(IOException e){ log.error("", e); }
		// Streams are closed first so the partial file can be deleted and the backup renamed over
		// it.
		switch(abortHandling){
			case KEEP:
				return;
			case RESTORE:
				// Nothing was replaced or opened for writing, so an existing file is left alone.
				if(out == null && backupFile == null) return;
				// The backup is renamed back only if the partial file was deleted, otherwise the
				// rename would collide with it.
				if(!target.delete())
					log.warn("Could not delete file "+target+".");
				else 
					if(backupFile != null) backupFile.renameTo(target);
				return;
			default : log.warn("Illegal abort handling method.");
		}
	}
	
	public double getProgress() {
		 return contentLength > 0 ? ((double)downloadedBytes) / ((double)contentLength) : 0;
	 }
	
	public long getDownloadedBytes(){ return downloadedBytes; }
	
	public long getContentLength(){ return contentLength; }	
	
	public boolean isDone() {
		if(contentLength != -1) return downloadedBytes == contentLength;
		else{
			// With no known length this consumes a chunk itself, so calling isDone while data
			// remains advances the download and drops that chunk from the caller's view.
			return (download() == -1 && target.exists() && target.length() > 0);	
		}
	 }
	
	public void setBufferSize(int size) { bufferSize = size; }
	
	public void setExistanceHandling(ExistanceHandling id){
		if(id == null) throw new IllegalArgumentException("id must not be null.");
		// Every constant is accepted; the default branch guards against constants added later.
		switch(id){
			case BACKUP:
			case REPLACE:
			case SKIP: existanceHandling = id; return;
			default: throw new IllegalArgumentException("Illegal existance handling method id.");
		}
		
	}
	public void setAbortHandling(AbortHandling id){
		if(id == null) throw new IllegalArgumentException("id must not be null.");
		switch(id){
			case KEEP:
			case RESTORE: abortHandling = id; return;
			default: throw new IllegalArgumentException("Illegal abort handling method id.");
		}
	}
	/**
	 * Initializes the download.
	 */
	public void initializeDownload(){
		try {
			streamSource = factory.getStreamSource(urlString); 
			long length = streamSource.getStreamLength();
			if(length != -1){
				contentLength = length;
				log.info("Content length: "+contentLength);
			}
			targetFilename = streamSource.getStreamName();
			target = new File(targetFolderName +File.separatorChar + targetFilename);
			// Rejects stream names such as "../x" that would escape the target folder after
			// normalization.
			if(!isInsideTargetFolder(target)){
				log.error("Download target \""+target+"\" is not inside the target directory \""+targetFolderName+"\".");
				return;
			}
			log.info("Download target: "+target);
			if(target.exists()){
				switch(existanceHandling){
					// SKIP returns before out and in are opened, so a following download call has
					// no streams to read or write.
					case SKIP: return;
					default:
						handleExistance();
						// A failed backup rename leaves the existing file untouched.
						if(backupFile == null) return;
				}
			}
			else
				if(!target.createNewFile()) log.error("could not create file \""+target.getAbsolutePath());
			
			out = new BufferedOutputStream(new FileOutputStream(target)); 
			log.info("Opening Input Stream...");
			in = streamSource.getStream();
		} catch (IOException e) { log.error("", e); }
	}  
	/**
	 * Downloads the remote file to a local file on the file system.
	 */
	public int download(){
		// Chunk duration is measured between the starts of consecutive calls, so it includes the
		// caller's time between calls; the first call measures from 0.
		long tmp = lastChunkStart;
		lastChunkStart = System.currentTimeMillis();
		lastChunkDuration = lastChunkStart - tmp;
		try {
			// A new buffer is allocated on every call; a changed bufferSize takes effect on the
			// next chunk.
			byte[] buffer = new byte[bufferSize];
			int len = in.read(buffer);
			if(len!=-1){
				lastChunkLength = len;
				downloadedBytes += len;
				out.write(buffer, 0, len);
				return len;
			}
			else{
				// The .bak copy is only discarded once the stream ends; until then abort with
				// RESTORE can still put it back.
				if(existanceHandling == ExistanceHandling.REPLACE){
					if(backupFile != null) 
						if(backupFile.exists())
							if(!backupFile.delete()) 
								log.warn("Could not delete "+backupFile.getAbsolutePath());
				}
				// The end of the stream makes an unknown length known, so isDone can check it.
				if(contentLength <= 0) contentLength = downloadedBytes;
				out.flush();
				out.close();
				in.close();
				streamSource.close();
			}
		} catch (IOException e) {
			// A failed read or write is no end of the stream: the partial file must not pass for the
			// whole one.
			abort();
			throw new RuntimeException(e);
		} catch (Exception e) { log.error("", e); }
		return -1; //no chunks left
	}
	public double getBytesPerSecond() {
		// The duration comes from currentTimeMillis and is scaled to seconds; e.g.
		// 140000 bytes over 700 ms gives 200000.
		if(lastChunkLength>0 && lastChunkDuration > 0)
			return ((double)lastChunkLength)*1000.0/((double)lastChunkDuration);
		else
			return 0.;
	}
	private void handleExistance(){
		switch(existanceHandling){
			case REPLACE:
				backupFile = new File(target.getAbsolutePath()+".bak");
				target.renameTo(backupFile);
				try {
					if(!target.createNewFile())
						log.warn("Could not create file "+target);
				} catch (IOException e) { log.warn("Could not create file "+target, e);}
				return;
			case BACKUP:
				// The pattern contains ':' which some file systems reject in names, so the rename
				// may fail.
				backupFile = new File(target.getAbsolutePath()+getTimeStamp("_yyyy.MM.dd_HH:mm"));
				if(!target.renameTo(backupFile)){
					log.error("Could not rename "+target+" to "+backupFile);
					backupFile = null;
					return;
				}
				try {
					if(!target.createNewFile())
						log.warn("Could not create file "+target);
				} catch (IOException e) { log.warn("Could not create file "+target, e);}
				return;
			default: return;
		}
	}  
	public static String getTimeStamp(String pattern){ return new SimpleDateFormat(pattern).format(new Date()); }
	private boolean isInsideTargetFolder(File file){
		java.nio.file.Path base = new File(targetFolderName).getAbsoluteFile().toPath().normalize();
		java.nio.file.Path path = file.getAbsoluteFile().toPath().normalize();
		// The folder itself does not count as inside, so an empty stream name is rejected.
		return path.startsWith(base) && !path.equals(base);
	}
	/**
	 * Returns the temporary file on the local file system to which the remote file has been downloaded.
	 * @return File
	 * 		the target file to which the remote file is being downloaded to.<br>
	 * 		null if the target does not exist or has not been downloaded.
	 */
	public File getTargetFile() {
		if(target != null && target.exists()) return target;
		else{
			log.warn("Target file does not exist or has not been downloaded.");
			return null;
		}
	}
	public static String getFileName(URLConnection connection) { 
		String field = "";
		int i=0;
		while(field != null){
			// Returns the name after the first "filename=", without quotes or further parameters.
			if(field.contains("filename=")) {
				String name = field.substring(field.indexOf("filename=") + 9).trim();
				int end = name.startsWith("\"") ? name.indexOf('"', 1) : name.indexOf(';');
				if(name.startsWith("\"")) name = name.substring(1, end < 0 ? name.length() : end);
				else if(end >= 0) name = name.substring(0, end).trim();
				return name.length() > 0 ? name : null;
			}
			field = connection.getHeaderField(i++);
		}
		return null;
	}
}
