package com.torvevia.integration.rad.enterprise.sdkconnection;

/**
 * An exception which indicates that the connection being made already exists.
 */
public class ConnectionAlreadyExistsException extends Exception
{
	/**
	 * Constructs a new exception with null as its detail message.
	 */
	public ConnectionAlreadyExistsException()
	{
	}
	
	/**
	 * Constructs a new exception with the specified detail message and 
	 * cause.
	 * @param message the detail message
	 * @param cause the cause
	 */	
	public ConnectionAlreadyExistsException(String message, Throwable cause) 
	{
		// ConnectionInfoManager.makeConnection throws the no-argument form when a stored
		// connection has the same id as the new one.
		super(message, cause);
	}
	
	/**
	 * Constructs a new exception with the specified detail message.
	 * @param message the detail message
	 */	
	public ConnectionAlreadyExistsException(String message) 
	{
		super(message);
	}
	
	/**
	 * Constructs a new exception with the specified cause.
	 * @param cause the cause
	 */	
	public ConnectionAlreadyExistsException(Throwable cause) 
	{
		super(cause);
	}		
}
