/*
 * Holds fixed lookup tables as public static arrays: query field names offered as item columns,
 * and two lists of prog-id strings that separate document-type items from folder-type items.
 * Nothing here is computed, and callers read the arrays directly.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.internal;

/**
 * Constant values for use in the SDK.
 */
public class Constants
{

    /**
     * Query field names available as item columns.
     */
    public static final String[] ITEMSCOLUMN_FIELDS =
    {
            "SI_DESCRIPTION", "SI_ENDTIME", "SI_ID", "SI_LAST_RUN_TIME", "SI_NAME", "SI_NEXTRUNTIME", "SI_OWNER", "SI_PROGID", "SI_SCHEDULE_STATUS", "SI_STARTTIME"
    };

    /**
     * Eighteen prog-ids counted as documents, each with the same namespace prefix.
     */
    public static final String[] DOCUMENT_PROG_IDS =
    {
            "CrystalEnterprise.Excel", "CrystalEnterprise.Pdf", "CrystalEnterprise.Report", "CrystalEnterprise.Rtf", "CrystalEnterprise.Txt",
            "CrystalEnterprise.Word", "CrystalEnterprise.Program", "CrystalEnterprise.Hyperlink", "CrystalEnterprise.ObjectPackage", "CrystalEnterprise.Shortcut",
            "CrystalEnterprise.AFDashboardPage", "CrystalEnterprise.FullClient", "CrystalEnterprise.MyInfoView", "CrystalEnterprise.Analytic", "CrystalEnterprise.Powerpoint",
            "CrystalEnterprise.Publication", "CrystalEnterprise.Webi", "CrystalEnterprise.Analysis"
    };

    /**
     * Two prog-ids counted as folders: the plain folder and the favorites folder.
     */
    public static final String[] FOLDER_PROG_IDS =
    {
            "CrystalEnterprise.Folder", "CrystalEnterprise.FavoritesFolder"
    };

}
