/*
 * One downloadable resource: its stream, length and name, closable afterwards.
 */
package de.welmetec.hu.ppi.net;

import java.io.Closeable;
import java.io.InputStream;

public interface StreamSource extends Closeable {
	
	public InputStream getStream();
	
	public long getStreamLength();
	
	public String getStreamName();

}
