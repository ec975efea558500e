/*
 * Signals a failed load, built from a message or by wrapping another exception.
 */
package de.welmetec.hu.ppi.mediator;

public class LoaderException extends Exception {

	private static final long serialVersionUID = 93531744127425941L;

	public LoaderException(String msg) {
		super(msg);
	}

	public LoaderException(Exception e) {
		super(e);
	}
}
