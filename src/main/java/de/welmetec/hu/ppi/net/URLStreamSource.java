/*
 * Wraps a java.net URLConnection as a StreamSource. The length comes from the connection and the
 * name from a filename= header field, or else from the URL's last path segment.
 */
package de.welmetec.hu.ppi.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.log4j.Logger;

public class URLStreamSource implements StreamSource {
	private URLConnection urlConnection;
	private URL url;
	private static Logger log = Logger.getLogger(URLStreamSource.class);
	
	public URLStreamSource(String urlString) {
        try {
        	// On a malformed URL or a failed open, the error is only logged and the fields stay
        	// null.
        	url = new URL(urlString);
            urlConnection = url.openConnection();
        } catch (MalformedURLException e) {
        	log.error("", e); 
        } catch (IOException e) { log.error("", e); }
	}
	
	/**
	 * URLConnection gives -1 for an unknown length, which Downloader keeps as unknown.
	 */
	public long getStreamLength(){ return urlConnection.getContentLength(); }
	
	public InputStream getStream() {
		try{ return urlConnection.getInputStream(); }
		catch(IOException e){ log.error("", e); }
		return null;
	}
	public String getStreamName(){
		String name = getStreamNameFromHeader();
        if(name == null){
    		// E.g. a file part "/dir/a.zip" gives "a.zip".
    		String file[] = url.getFile().split("/");
    		name = file[file.length-1];
        }
		return name;
	}
	
	public String getStreamNameFromHeader(){
		return Downloader.getFileName(urlConnection);
	}
	@Override
	public void close() throws IOException { }
}
