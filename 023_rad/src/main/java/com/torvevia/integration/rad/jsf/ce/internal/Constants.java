package com.torvevia.integration.rad.jsf.ce.internal;

import org.eclipse.core.runtime.QualifiedName;

/**
 * Class to hold constants, that shouldn't be visible to users of the library
 *
 */
public class Constants
{
    
    public final static String ATTRIBUTE_ID_SEPARATOR = "."; //$NON-NLS-1$
    
    /**
     * Each initial column is also listed in ITEMSCOLUMN_FIELDS.
     */
    public final static String[] ITEMSGRID_INITIAL_ITEMSCOLUMNS = new String[] 
            { "SI_NAME", "SI_PROGID", "SI_DESCRIPTION" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    /**
     * Kept in alphabetical order.
     */
    public final static String[] ITEMSCOLUMN_FIELDS = new String[]
            { "SI_DESCRIPTION", "SI_ENDTIME", "SI_ID", "SI_LAST_RUN_TIME", "SI_NAME", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ 
              "SI_NEXTRUNTIME", "SI_OWNER", "SI_PROGID", "SI_SCHEDULE_STATUS", "SI_STARTTIME"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    
    /**
     * Ends with a period, so a key appended to it stays separated from the prefix.
     */
    public final static String ITEMSGRID_ITEMSCOLUMN_COLLECTION_PREFIX = "ITEMSGRID_ITEMSCOLUMN_COLLECTION_PREFIX."; //$NON-NLS-1$
    
	public final static String[] DOCUMENT_PROG_IDS = new String[] 
        { "CrystalEnterprise.Excel", "CrystalEnterprise.Pdf", "CrystalEnterprise.Report","CrystalEnterprise.Rtf","CrystalEnterprise.Txt","CrystalEnterprise.Word",
          "CrystalEnterprise.Program", "CrystalEnterprise.Hyperlink", "CrystalEnterprise.ObjectPackage","CrystalEnterprise.Shortcut"};   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
	
	public final static String[] FOLDER_PROG_IDS = new String[] 
		{"CrystalEnterprise.Folder", "CrystalEnterprise.FavoritesFolder"};		 //$NON-NLS-1$ //$NON-NLS-2$
	
	public final static String PLUGIN_ID = "com.torvevia.integration.rad.jsf.ce";//$NON-NLS-1$
	/**
	 * LogonPreferencesPage appends each property name, e.g. "PROPERTIES.CE.userName".
	 */
	public final static String PREFERENCE_CE_DEFAULT_ATTRIBUTES_PREFIX = "PROPERTIES.CE.";  //$NON-NLS-1$
	public final static String WEB_FEATURE_KEY = "com.torvevia.integration.rad.com.businessobjects.integration.jsf.enterprise"; //$NON-NLS-1$
    
    /**
     * Key used with LibraryProviderBase.setProjectVersionIfNotSet to record the library version a
     * project was set up with.
     */
    public final static QualifiedName WEB_FEATURE_QN = new QualifiedName(WEB_FEATURE_KEY, "version"); //$NON-NLS-1$
    
    /**
     * Store key of the version chosen on PreferencesCoverPage, defaulted in its constructor.
     */
    public final static String VERSION_PREFERENCE = "com.torvevia.integration.rad.jsf.ce.version";    
}
