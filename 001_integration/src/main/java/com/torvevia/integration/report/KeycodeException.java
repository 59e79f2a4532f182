package com.torvevia.integration.report;

/**
 * Thrown for keycode errors. The message and cause are passed to Exception.
 */
public class KeycodeException extends Exception {


    /**
     * Creates an instance of KeycodeException
     *
     * @param msg The keycode exception message.
     * @param cause The cause.
     */
    public KeycodeException( String msg, Throwable cause ) {
    	super( msg, cause );
    }

}
