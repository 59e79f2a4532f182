package com.torvevia.integration.rad.enterprise.view.model;

/**
 * Constants of known ProgIds of InfoStore objects.
 */
public class ProgIdConstants
{
    /**
     * FOLDER, FAV_FOLDER and SHORTCUT are matched against SI_PROGID with equalsIgnoreCase.
     */
    public static final String INBOX = "CrystalEnterprise.Inbox";  //$NON-NLS-1$

    public static final String FOLDER = "CrystalEnterprise.Folder"; //$NON-NLS-1$

    public static final String FAV_FOLDER = "CrystalEnterprise.FavoritesFolder"; //$NON-NLS-1$

    public static final String SHORTCUT = "CrystalEnterprise.Shortcut"; //$NON-NLS-1$

    public static final String CORP_CATEGORY = "CrystalEnterprise.Category"; //$NON-NLS-1$

    public static final String PERSONAL_CATEGORY = "CrystalEnterprise.PersonalCategory"; //$NON-NLS-1$
}
