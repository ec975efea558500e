package de.welmetec.hu.ppi.update;

/**
 * Carries only a message; no cause is chained.
 */
public class UpdatePluginException extends Exception
{

	private static final long serialVersionUID = -7245699899675594305L;

	/**
	 * Creates an Exception with the given message.
	 * 
	 * @param message
	 *          the message
	 */
	public UpdatePluginException(String message)
	{
		super(message);

	}
}
