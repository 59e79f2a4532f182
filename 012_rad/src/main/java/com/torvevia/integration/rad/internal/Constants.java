/*
 * Holds the plugin id that Utils passes to the tracer on jar-read failures.
 */
package com.torvevia.integration.rad.internal;

public class Constants {
	public static final String PLUGIN_ID = "com.torvevia.integration.rad";

}
