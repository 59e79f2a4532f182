package com.torvevia.integration.eclipse.reporting.ufl.java;

/**
 * IHelpContextIds - Help ids needed for any help associated with this plugin
 * 
 */
public interface IHelpContextIds {

	/**
	 * The context id for a dialog's help.
	 */
	public static final String HELP_CONTEXT_ID = "com.torvevia.integration.eclipse.reporting.ufl.java.docroot";

	/**
	 * The help context for UFL libraries.
	 */
	public static final String HELP_CONTEXT_ID_LIBRARY = "com.torvevia.integration.eclipse.reporting.ufl.java.library";

	/**
	 * The help context for UFL functions.
	 */
	public static final String HELP_CONTEXT_ID_FUNCTION = "com.torvevia.integration.eclipse.reporting.ufl.java.function";

}
