/*
 * Holds the plugin's UI text in public static fields, which the Eclipse NLS loader fills from a
 * properties bundle when the class is first loaded.
 */
package com.torvevia.integration.enterprise.search;

import org.eclipse.osgi.util.NLS;

/**
 * Manages the access of resource strings
 */
public class NLSResourceManager extends NLS
{
   /**
    * Base name of the properties bundle, given on the classpath in dotted form; each key in it
    * must match a field name below.
    */
   private static final String BUNDLE_NAME = "com.torvevia.integration.enterprise.search.messages"; //$NON-NLS-1$

   /**
    * Used as a pattern: SearchResult binds the match count into placeholder {0}.
    */
   public static String result_title;
   public static String server_label;
   public static String query_group;
   public static String searching_prompt;
   public static String show_enterprise_view_title;
   public static String show_enterprise_view_description;
   public static String search_string_prompt;
   public static String case_sensitive;
   public static String search_in;
   public static String owned_by;
   public static String owned_by_prompt;
   public static String top_n_prompt;
   public static String connection_removed_title;
   public static String connection_removed_description;
   public static String filter_by;
   public static String object_type;
   public static String choose;
   public static String all_types;
   public static String no_types;

   /**
    * Runs when any field is first read, so the strings are set before use.
    */
   static
   {
      // initialize resource bundle
      NLS.initializeMessages(BUNDLE_NAME, NLSResourceManager.class);
   }
}
