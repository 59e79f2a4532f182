package com.torvevia.integration.rad.enterprise.preference;

/**
 * Constants defining the help context id used by the preference pages.
 */
public interface IHelpContextIds {

	/**
	 * Both preference pages register this id on their top composite.
	 */
	public static final String HELP_CONTEXT_ID = "com.torvevia.integration.rad.enterprise.preference.docroot";
}
