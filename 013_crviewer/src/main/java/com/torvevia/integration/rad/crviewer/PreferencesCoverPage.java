package com.torvevia.integration.rad.crviewer;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.torvevia.integration.eclipse.web.properties.preferences.ComboFieldEditor;
import com.torvevia.integration.report.LibraryConfigurationException;
import com.torvevia.integration.report.LibraryConfigurationReader;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The class that displays the cover page of the preferences, that
 * is the part of the preferences that displays the list of known versions of
 * BOE. This page is the one that the user arrives to after clicking on
 * the Crystal Report Viewer menu item in the Window->Preferences dialog.
 */
public class PreferencesCoverPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{

    /**
     * One {label, value} row per version for the combo; both entries hold the same version string.
     * Filled by init, never null after it runs.
     */
    private String[][] m_versions;


    /**
     * Public constructor - initialize the preference store for this page and set the description.
     */
    public PreferencesCoverPage()
    {
        super(FieldEditorPreferencePage.GRID);
        setPreferenceStore(CrystalReportViewerPlugin.getInstance().getPreferenceStore());
        setDescription(ResourceManager.getString("version.preference.page.description"));
        // Registers the default under the same key the combo field editor in createFieldEditors
        // reads and writes.
        initializeDefaults();
    }

    /**
     * Sets the default version.
     */
    private void initializeDefaults()
    {
        IPreferenceStore store = getPreferenceStore();
        store.setDefault("com.torvevia.integration.rad.crviewer.version", CrystalReportViewerPlugin.getInstance()
                .getSpecifiedDefaultVersion());
    }

    /**
     * Creates the field editors
     */
    public void createFieldEditors()
    {
        // m_versions comes from init, which the workbench calls before this page's controls are
        // created.
        addField(new ComboFieldEditor("com.torvevia.integration.rad.crviewer.version", ResourceManager
                .getString("version.preference.page.prompt"), m_versions, getFieldEditorParent()));
    }

    /**
     * Initializes this preference page
     * This method uses the library configuration reader in order to get 
     * the versions to show on this page, that is the versions available
     * for this library.
     */
    public void init(IWorkbench workbench)
    {
        WebSphereViewerLibraryIDEAdaptor adapter = new WebSphereViewerLibraryIDEAdaptor();
        try
        {
            LibraryConfigurationReader reader = new LibraryConfigurationReader(adapter);
            String[] versions = reader
                    .getVersions("com.torvevia.integration.jsp.report.viewer");
            m_versions = new String[versions.length][];
            for (int i = 0; i < versions.length; i++)
            {
                // Label and stored value are identical, e.g. {"11.0.0", "11.0.0"}.
                String[] namevaluepair =
                    { versions[i], versions[i] };
                m_versions[i] = namevaluepair;
            }
        }
        catch (LibraryConfigurationException e)
        {
            // An unreadable configuration leaves an empty list rather than null, so the combo
            // editor still receives an array.
            m_versions = new String[0][0];
        }
    }
}
