package com.torvevia.integration.report.viewer;

/**
 * 	Static helpers for generating viewer code.
 */
public class StaticValues 
{
	/** Escapes backslashes and double quotes so that the text can be placed
	 *  inside a Java string literal.
	 * @param value The text to escape.
	 * @return The escaped text.
	 */
	public static String escapeForInString( String value )
	{
		// Backslashes first, so the ones added for quotes are not doubled.
		return value.replace( "\\", "\\\\" ).replace( "\"", "\\\"" );
	}
}
