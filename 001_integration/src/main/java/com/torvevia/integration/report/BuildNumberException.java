package com.torvevia.integration.report;

/**
 * Thrown for build number errors. The message and cause are passed to Exception.
 */
public class BuildNumberException extends Exception {

    /**
     * Creates an instance of BuildNumberException
     *
     * @param msg The build number exception message.
     * @param cause The cause.
     */    
    public BuildNumberException( String msg, Throwable cause ) {
    	super( msg, cause );
    }

}
