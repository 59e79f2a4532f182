/*
 * Builds the help context id by appending ".docroot" to the plugin id.
 */
package com.torvevia.integration.eclipse.web.properties;

public interface IHelpContextIds {
	public final static String HELP_CONTEXT_ID=PropertiesPlugin.PLUGIN_ID + ".docroot";
}
