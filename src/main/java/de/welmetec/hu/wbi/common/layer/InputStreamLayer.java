/*
 * Byte stream callback; WbiXmlReader implements it by parsing the stream as XML.
 */
package de.welmetec.hu.wbi.common.layer;

import java.io.InputStream;

public interface InputStreamLayer extends Handler {


	public abstract void handleInputStream(InputStream inputStream) throws Throwable;

}
