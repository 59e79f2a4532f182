/*
 * Builds the preview browser's help context id from the plug-in id.
 */
package com.torvevia.integration.enterprise.preview;

public class IHelpContextIds
{
    public static final String HELP_CONTEXT_ID = PreviewPlugin.PLUGIN_ID + ".docroot";
}
