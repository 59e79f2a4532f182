package com.torvevia.integration.rad.enterprise.sdkconnection;

/**
 * An exception that is thrown when an error is encountered in attempting to create, connect to, or otherwise
 * make changes to / perform actions with, a ConnectionInfo.
 */
public class ConnectionException extends Exception	
{
	/**
	 * Default constructor, no special message.
	 */
	public ConnectionException()
	{		
	}
	
	/**
	 * Constructor that provides a special message to its superclass.
	 * @param message A message to send to superclass on instantiation.
	 */
	public ConnectionException(String message)
	{
		// Of the exceptions raised inside ConnectionInfo's connect job, only this type is handed
		// back and rethrown to the caller of setConnected(true).
		super(message);
	}

	/**
	 * Constructor that provides a special message and a cause (Throwable) to its superclass.
	 * @param message A message to send to superclass on instantiation.
	 * @param cause A Throwable which marks the reason for this Exception to exist.
	 */
	public ConnectionException(String message, Throwable cause)
	{
		// ConnectionInfoManager.getConnections treats this exception, when raised by
		// setConnected(false), as a sign the server is offline.
		super(message, cause);
	}

	/**
	 * Constructor that takes a Throwable and sends it to the superclass as its cause of this
	 * Exception's instantiation.
	 * @param cause A Throwable which marks the reason for this Exception to exist.
	 */
	public ConnectionException(Throwable cause)	
	{
		super(cause);
	}

}
