package com.torvevia.integration.rad.jrc;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.jrc.internal.Constants;
import com.torvevia.integration.rad.jrc.internal.JRCPluginRADAdaptor;
import com.torvevia.integration.eclipse.web.properties.preferences.ComboFieldEditor;
import com.torvevia.integration.report.LibraryConfigurationException;
import com.torvevia.integration.report.LibraryConfigurationReader;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 *  Plugin preference UI class for the JRC version.
 */
public class VersionPrefPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    private String[][] m_versions;

    /**
     * Constructor.  The JRC Plugin preferences
     * are those preferences that will be presented by this preference
     * page.
     */
    public VersionPrefPage() {
        super(GRID);	

        //we use this to get the proper instance
        //of the preference store
        setPreferenceStore(JRCPlugin.getInstance().getPreferenceStore());
        setDescription(
            ResourceManager.getString("version.preference.page.description"));
        // The default is set at construction, before init loads the choices. If the configuration
        // cannot be read, this call can show an error dialog.
        initializeDefaults();
    }

    /*
     * Sets the default value of the version preference.
     */
    private void initializeDefaults() {
        IPreferenceStore store = getPreferenceStore();
        store.setDefault(Constants.VERSION_PREFERENCE, JRCPlugin.getInstance().getSpecifiedDefaultVersion());
    }

    /* (non-Javadoc)
     * Method declared on FieldEditorPreferencePage.
     * Creates the field editors. Field editors are abstractions of
     * the common GUI blocks needed to manipulate various types
     * of preferences. Each field editor knows how to save and
     * restore itself.
     */
    public void createFieldEditors() 
    {
        // m_versions is filled in init, which the workbench calls before the page contents are
        // created. Each row holds the same version string twice, for example {"11.0.0", "11.0.0"}.
        addField(new ComboFieldEditor(Constants.VERSION_PREFERENCE
            ,ResourceManager.getString("version.preference.page.prompt")
            ,m_versions, getFieldEditorParent()));
    }

    /* (non-Javadoc)
     * Method declared on IWorkbenchPreferencePage.
     */
    public void init(IWorkbench workbench) 
    {
        JRCPluginRADAdaptor ia = new JRCPluginRADAdaptor();
        try {
            LibraryConfigurationReader lcr = new LibraryConfigurationReader(ia);

            // The key must match LibraryProvider.getLibraryId.
            String[] keys = lcr.getVersions("com.torvevia.integration.jrc");
            m_versions = new String[keys.length][];
            for (int i = 0; i < keys.length; i++) {
                // One row per configured version, so three versions give a 3x2 array.
                m_versions[i] = new String[] { keys[i], keys[i] };
            }
        } catch(LibraryConfigurationException lce)
        {
            //ignore - use empty array
            m_versions = new String[0][0];
        }

    }
}
