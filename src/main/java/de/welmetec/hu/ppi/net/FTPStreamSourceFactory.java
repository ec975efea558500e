package de.welmetec.hu.ppi.net;

import java.io.IOException;

/**
 * Opens every URL through an FTP client (see {@link FTPStreamSource}).
 */
public class FTPStreamSourceFactory extends StreamSourceFactory {

	@Override
	public StreamSource getStreamSource(String url) {
		try {
			return new FTPStreamSource(url);
		} catch (IOException e) {
			// This method declares no checked exception, so a failed open is rethrown unchecked
			// with its cause kept.
			throw new IllegalStateException("Could not open " + url, e);
		}
	}

}
