/*
 * Declares a single constant holding the help context identifier string.
 */
package com.torvevia.integration.rad.enterprise.view;

public interface IHelpContextIds
{

   public static final String HELP_CONTEXT_ID = "com.torvevia.integration.rad.enterprise.view.docroot";
   
}
