/*
 * Provides a source's content as a buffered reader or as a byte stream.
 */
package de.welmetec.hu.wbi.common.io;

import java.io.BufferedReader;
import java.io.InputStream;

public interface InputSource {
	BufferedReader read();
	InputStream open();
}
