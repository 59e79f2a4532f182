package com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal;

/**
 * ***************************************************************************
 * Contains the constants of this package.
 */
public class Constants {

    /**
     * Help context id of the docroot
     */
    public static final String HELP_CONTEXT_ID = "com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.docroot"; //$NON-NLS-1$
}
