/*
 * A field editor page that lets the user choose a library version stored under the version
 * preference key. The constructor binds the plugin's store and sets the stored default to the
 * plugin's specified default version. init reads the available versions from the library
 * configuration, and createFieldEditors passes them to a combo editor, so init must run before
 * createFieldEditors.
 */
package com.torvevia.integration.rad.jsf.ce;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.jsf.ce.internal.Constants;
import com.torvevia.integration.rad.jsf.ce.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.eclipse.web.properties.preferences.ComboFieldEditor;
import com.torvevia.integration.report.LibraryConfigurationException;
import com.torvevia.integration.report.LibraryConfigurationReader;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Main preference page for the integration, selecting the library version
 *
 */
public class PreferencesCoverPage
	extends FieldEditorPreferencePage
	implements IWorkbenchPreferencePage
{
    /**
     * One row per version, each holding the version string twice; it stays null until init runs.
     */
    private String[][] m_versions;
    
	/**
	 * Creates the preference page
	 */
	public PreferencesCoverPage()
	{
		// GRID lays out each field editor's label and control in columns.
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(BusinessObjectsCEJSFPlugin.getInstance().getPreferenceStore());
		setDescription(ResourceManager.getString("version.preference.page.description"));
		// Setting the default here means restoring defaults on this page returns to the plugin's
		// specified version.
		initializeDefaults();
	}

	private void initializeDefaults() 
	{
		IPreferenceStore store = getPreferenceStore();
		store.setDefault( Constants.VERSION_PREFERENCE, BusinessObjectsCEJSFPlugin.getInstance().getSpecifiedDefaultVersion());
	}

	/**
	 *@see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	public void createFieldEditors()
	{
		addField(
			new ComboFieldEditor(
				Constants.VERSION_PREFERENCE,
				ResourceManager.getString("version.preference.page.prompt"),
				m_versions,
				getFieldEditorParent()));
		
        
	}

	/**
	 *@see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench)
	{
        WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();
        try 
        {
            LibraryConfigurationReader reader = new LibraryConfigurationReader(adaptor);
            String[] versions = reader.getVersions("com.torvevia.integration.jsf.enterprise"); //$NON-NLS-1$
            // For example, versions {v1, v2} become {{v1, v1}, {v2, v2}}, so the shown text and
            // the stored value are identical.
            m_versions = new String[versions.length][];
            for( int i=0;i<versions.length;i++)
            {
                String[] row = new String[2];
                row[0] = versions[i];
                row[1] = versions[i];
                m_versions[i] = row;
            }
        }
        catch (LibraryConfigurationException e) 
        {
            // When the configuration cannot be read, the combo receives an empty array rather than
            // null.
            m_versions = new String[0][0];
        }
	}

}
