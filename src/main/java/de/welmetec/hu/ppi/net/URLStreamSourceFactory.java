/*
 * Default factory: builds a URLStreamSource for every URL string.
 */
package de.welmetec.hu.ppi.net;

public class URLStreamSourceFactory extends StreamSourceFactory {

	@Override
	public StreamSource getStreamSource(String url) {
		return new URLStreamSource(url);
	}

}
