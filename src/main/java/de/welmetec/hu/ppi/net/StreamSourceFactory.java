/*
 * Creates StreamSource objects for URL strings. getDefault returns a factory that builds
 * URLStreamSource.
 */
package de.welmetec.hu.ppi.net;

import java.io.IOException;
import java.net.SocketException;

import org.apache.log4j.Logger;

public abstract class StreamSourceFactory {
	private static Logger log = Logger.getLogger(StreamSourceFactory.class);
	public abstract StreamSource getStreamSource(String urlString);
	
	public static StreamSourceFactory getDefault(){
		return new URLStreamSourceFactory();
	}
	
	public static StreamSource getStreamSourceByUrl(String urlString){
		try{
			if(urlString.startsWith("ftp://"))
				return new FTPStreamSource(urlString);
			else
				return new URLStreamSource(urlString);
		} catch (SocketException e) {
			log.error("", e);
		} catch (IOException e) {
			log.error("", e);
		}
		return null;
	}
}
