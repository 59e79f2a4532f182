/*
 * Holds the property keys used to look up shared interface text, along with the name under which
 * the shared bundle is registered. The static block hands that bundle to ResourceManager when the
 * class is first initialized. Because these fields are not final, reading any of them, including
 * COMMON_STRINGS, first runs that block. A caller then passes COMMON_STRINGS and one of the keys
 * to ResourceManager.getString. The bundle is loaded once, in whatever locale ResourceManager
 * reports at that moment.
 */
package com.torvevia.integration.shared;

public class CommonStrings {

   /**
    * This is only the lookup name in ResourceManager's table, not the bundle's base name, which is
    * given in the static block below.
    */
   public static String       COMMON_STRINGS = "com.torvevia.integration.shared.CommonStrings";

   /**
    * Each value is a key inside the bundle, not text that is shown; for example
    * getString(COMMON_STRINGS, TITLE) returns the localized entry stored under "title".
    */
   public static String       NEW_DOT_DOT_DOT = "new.dot.dot.dot";
   public static String       TITLE           = "title";
   public static String       DESCRIPTION     = "description";
   public static String       KEYWORDS        = "keywords";
   public static String       BROWSE          = "browse";
   public static String       OPTIONS         = "options";
   public static String       OPEN            = "open";
   public static String       OPEN_WITH       = "open.with";
   public static String       NAME            = "name";
   public static String       ID              = "id";
   public static String       TYPE            = "type";
   public static String       VALUE           = "value";
   public static String       FILE            = "file";
   public static String       VERSION         = "version";
   public static String       INFOVIEW        = "infoview";
   public static String       CMC             = "cmc";
   public static String       QUERY_BUILDER   = "querybuilder";
   public static String       ADMIN           = "admin";
   public static String       SELECT_ALL      = "select.all";
   public static String       DESELECT_ALL    = "deselect.all";

   public static String       CORPORATE_CATEGORIES             = "corporate.categories";
   public static String       CORPORATE_CATEGORIES_DESCRIPTION = "corporate.categories.description";
   public static String       PERSONAL_CATEGORIES              = "personal.categories";

   public static String       OVERWRITE_TITLE = "overwrite.title";
   public static String       OVERWRITE_MESSAGE = "overwrite.message";

   public static String       CONNECT         = "connect";
   public static String       DISCONNECT      = "disconnect";
   public static String       UP              = "up";
   public static String       DOWN            = "down";
   public static String       ADD             = "add";
   public static String       REMOVE          = "remove";

   /**
    * The BOE_ prefix exists only on the constant names; lookups use the values, which all begin
    * with "logon.".
    */
   public static String       LOGON_MESSAGE                   = "logon.message";
   public static String       BOE_LOGON_TITLE                 = "logon.title";
   public static String       BOE_LOGON_DESCRIPTION           = "logon.description";
   public static String       BOE_LOGON_SYSTEM                = "logon.system";
   public static String       BOE_LOGON_USERNAME              = "logon.username";
   public static String       BOE_LOGON_PASSWORD              = "logon.password";
   public static String       BOE_LOGON_AUTHENTICATION        = "logon.authentication";
   public static String       BOE_LOGON_SAVE_PASSWORD_WARNING = "logon.save.password.warning";
   public static String       BOE_LOGON_SAVE_PASSWORD         = "logon.save.password";
   
   public static String       FAVORITES         = "favorites";
   public static String       FAVORITES_TOOLTIP = "favorites.tooltip";
   public static String       INBOX             = "inbox";
   public static String       INBOX_TOOLTIP     = "inbox.tooltip";

   public static String       FINISH_TITLE    = "finish.title";
   public static String       ENABLE_ALL      = "enable.all";
   public static String       DISABLE_ALL     = "disable.all";
   public static String       COPY            = "copy";
   public static String       PASTE           = "paste";
   public static String       DELETE          = "delete";
   public static String       CUT             = "cut";

   public static String       UNIVERSES              = "universes";
   public static String       UNIVERSES_DESCRIPTION = "universes.description";

   public static String       APPEARANCE      = "appearance";
   public static String       BEHAVIOUR       = "behaviour";
   public static String       TOOLBAR       = "toolbar";
   
   public static String       PARAMETER       = "parameter";
   public static String       DB_LOGON        = "database.logon";
   public static String       IDENTIFICATION  = "identification";
   public static String       REPORTSOURCE    = "reportSource";
   
   /**
    * These keys follow a different naming pattern, and lookup matches them exactly, case included,
    * against the bundle's keys.
    */
   public static String       REPORT_LOCATION_DIALOG_TITLE = "Str_ReportLocationDialogTitle";
   public static String       REPORT_LOCATION_DIALOG_TEXT = "Str_ReportLocationDialogText";
   public static String       REPORT_LOCATION_DIALOG_MOVE = "Str_ReportLocationDialogMoveOption";
   public static String       REPORT_LOCATION_EXISTS_TITLE = "Str_ReportExistsTitle";
   public static String       REPORT_LOCATION_EXISTS_TEXT = "Str_ReportExistsText";
   
   public static String       REPORT          = "report";
   public static String       WARNING         = "warning";
   static{
      // The bundle is loaded with the locale current at initialization, so a later setLocale has
      // no effect on it.
      ResourceManager.addResourceBundle( CommonStrings.COMMON_STRINGS, "com.torvevia.integration.shared.messages" );
   }
   
}
