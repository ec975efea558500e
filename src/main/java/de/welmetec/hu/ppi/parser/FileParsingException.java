package de.welmetec.hu.ppi.parser;

import java.io.IOException;

/**
 * Is thrown when an owl/xml file is corrupt/not wellformed
 *
 */

public class FileParsingException extends IOException {
	/**
	 * Fixed so that serialized instances stay compatible.
	 */
	private static final long serialVersionUID = -7410170702183321605L;
	
	/** Creates an exception object */
	public FileParsingException(){
		super();
	}
	
	/** Creates an exception object with given message 
	 * @param text message*/
	public FileParsingException(String text){
		super(text);
	}
}
