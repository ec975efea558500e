/*
 * The same two SAX input callbacks as InputSourceHandler, but without extending Handler.
 */
package de.welmetec.hu.wbi.common.layer;

import org.xml.sax.InputSource;

public interface InputSourceLayer {


	public abstract void handleInputSource(InputSource is) throws Throwable;

	public abstract void handleSystemId(String systemId) throws Throwable;

}
