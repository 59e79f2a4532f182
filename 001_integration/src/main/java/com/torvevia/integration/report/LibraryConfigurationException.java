package com.torvevia.integration.report;

import com.torvevia.integration.report.viewer.ViewerIntegrationResourceManager;

/**
 * Signals a problem with the library configuration.
 */
public class LibraryConfigurationException extends Exception {
	
    /**
     * Creates a default instance of LibraryConfigurationException.
     */
	public LibraryConfigurationException() {
		// The message is a localized string looked up under the Err_LibraryConfiguration key, so
		// the default constructor depends on that resource being present.
		super (ViewerIntegrationResourceManager.getString("Err_LibraryConfiguration"));
	}	

    /**
     * Creates an instance of LibraryConfigurationException
     *
     * @param msg The LibraryConfigurationException message.
     */
    public LibraryConfigurationException( String msg ) {
        super( msg );
    }

    /**
     * Creates an instance of LibraryConfigurationException
     *
     * @param msg The LibraryConfigurationException message.
     * @param cause The cause.
     */
    public LibraryConfigurationException( String msg, Throwable cause ) {
        // The cause is kept, so getCause() returns it.
        super( msg, cause );
    }

    /**
     * Creates an instance of LibraryConfigurationException
     *
     * @param cause The cause.
     */
    public LibraryConfigurationException( Throwable cause ) {
        // This constructor follows Exception(Throwable), so the message comes from the cause.
        super( cause );
    }
    
    
}
