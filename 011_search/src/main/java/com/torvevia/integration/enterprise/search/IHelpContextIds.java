package com.torvevia.integration.enterprise.search;

/**
 *  Defines all help context in this plugin
 */
public interface IHelpContextIds
{
   /**
    * Help context id, formed as the plugin id followed by ".docroot".
    */
   public static final String HELP_CONTEXT_ID =
      SearchPlugin.PLUGIN_ID + ".docroot";
}
