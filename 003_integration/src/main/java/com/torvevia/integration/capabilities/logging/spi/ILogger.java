package com.torvevia.integration.capabilities.logging.spi;

/**
 * <p>
 * An <i>ILogger</i> can be installed into the framework to provide a means for the implementing
 * party to handle log messages in whatever way they see fit.
 * <p>
 * 
 * <p>
 * When messages are fired, they are done so with a <i>priority</i>. The ILogger can decide how to
 * handle the messages based on this priority. If the ILogger has determined that the message is not
 * interesting, a <i>false</i> should be returned so the framework knows that nothing was handled
 * and act accordingly. Messages should be handled in order of priority.
 * <p>
 * 
 */
public interface ILogger
{
	/**
	 * Handles the message specified by the <i>message</i> parameter which is of priority
	 * <i>level</i>. The <i>message</i> parameter may be a localized message as opposed to the
	 * exception stack trace.
	 * 
	 * @param level
	 *            The priority associated with the message.
	 * @param className
	 *            The name of the class generating the message.
	 * @param message
	 *            The message.
	 * @return True if the message was handled, false otherwise.
	 */
	public boolean handleMessage( int level, String className, String message );

	/**
	 * Handles the exception specified by the <i>exception</i> parameter which is of priority
	 * <i>level</i>. This method gives the framework the opportunity to use the exception to provide
	 * the developer or end-user more information about the problem.
	 * 
	 * @param level
	 *            The priority associated with the exception.
	 * @param className
	 *            The name of the class generating the exception.
	 * @param exception
	 *            The exception.
	 * @return True if the message was handled, false otherwise.
	 */
	public boolean handleMessage( int level, String className, Exception exception );
}
