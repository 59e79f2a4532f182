package com.torvevia.integration.report.viewer;

/**
 * A checked exception that carries only a message.
 */
public class ReportLocationException extends Exception
{
	/**Creates a new ReportLocationException
	 * @param message The exception message.
	 *
	 */
	public ReportLocationException( String message )
	{
		super( message );
	}
	
	/**Creates a new ReportLocationException
	 * @param message The exception message.
	 * @param source The exception that led to this one; it is not retained.
	 *
	 */
	public ReportLocationException( String message, Exception source )
	{
		// source is not passed to super, so getCause() returns null.
		super( message );
	}
}
