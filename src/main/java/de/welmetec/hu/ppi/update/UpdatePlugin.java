package de.welmetec.hu.ppi.update;

import java.util.Date;

/**
 * <p>
 * Defines an Update-Plugin.<br> To get a new Instance of an Update-Plugin the
 * Implementations
 * should have a public static method:
 * 
 * <pre>
 *   <code>getInstance()</code> returns UpdatePlugin
 * </pre>
 * 
 * </p>
 * <p>
 * As we need to identify UpdatePlugins the Implementation of equals() should
 * check for equal classes. Consider to implement an hashCode method in this
 * case!
 * </p>
 * 
 */
public interface UpdatePlugin
{

    /**
     * The name Update-Plugin.
     * @return the name of the UpdatePlugin.
     */
    public String getName();

    /**
     * The description of the UpdatePlugin.
     * @return the description of the UpdatePlugin.
     */
    public String getDescription();

    /**
     * called when the thread should start the update.
     * @throws UpdatePluginException
     * 					Exception during the update
     */
    public void startUpdate() throws UpdatePluginException;

    /**
     * False if nothing is to be updated.
     * 
     * @return false if nothing is to be updated.
     */
    public boolean isUpdateAvailable();

    /**
     * Cancels the current running Update.
     * @throws UpdatePluginException
     * 					Exception during the cancelling process
     */
    public void cancel() throws UpdatePluginException;

    public State getState();

    /**
     * Gets the Progress of the update.
     * @return the Progress of the update.
     */
    public double getProgress();

    /**
     * Gets a short description of the current task.
     * @return the description of the current task
     */
    public String getTaskDescription();

    /**
     * Gets the progress of the current task.
     * @return the progress of the current task
     */
    public double getTaskProgress();

    /**
     * Returns the latest Update-Date
     * @return the latest Update-Date
     */
    public Date getLastUpdateTime();

    /**
     * This join method waits for the internal threads to finish.<br />
     * It is to be used by outside implementations
     * @see Thread#join()
     */
    public void join();

    /**
     * Resets the UpdatePlugin to its initial state
     * @throws UpdatePluginException
     * 					Exception during reset wont be a problem if called on
     * 					a new not yet started {@link UpdatePlugin}
     */
    public void reset() throws UpdatePluginException;
    
    /**
     * Returns the type of the effected data by the update. This is used for
     * sorting in the UI.
  	 * @return the type of the effected data by the update. This is used for
     * sorting in the UI. 
     */
    public UpdateType getType();

    /**
     * Returns the important Exception of the Update.
     * @return the important Exception of the Update.
     */
    public Exception getException();
    
    
    /**
     * toString gives the labels shown in the UI; a new constant needs a case, or it renders as "".
     */
    public enum UpdateType
    {
		/**
		 * The UpdatePlugin modifies interaction Data
		 */
		INTERACTION_DATA,
    	/**
    	 * The UpdatePlugin is Metadata related
    	 */
		META_DATA,
		/**
		 * The UpdatePlugin modifies pathway Data
		 */
		PATHWAY_DATA,
		/**
		 * The UpdatePlugin refreshes a lookup table
		 */
		LOOKUP_TABLES,
		/**
		 * The UpdatePlugin has an unspecified update type
		 */
		UNSPECIFIED;
		
		@Override
		public String toString()
		{
			String result = "";
			
			switch(this)
			{
				case INTERACTION_DATA:
					result = "PPI-Data";
					break;
				case META_DATA:
					result ="Meta-Data";
					break;
				case PATHWAY_DATA:
					result ="Pathway-Data";
					break;
				case UNSPECIFIED:
					result ="Unspecified";
					break;
				case LOOKUP_TABLES:
					result ="Lookup-Tables";
					break;
			}
			return result;
		
		}
		
    }
    
    public enum State
	{
    	RESET,
		RUNNING,
		CANCELLED,
		DONE,
		ILLEGAL;
	}
}
