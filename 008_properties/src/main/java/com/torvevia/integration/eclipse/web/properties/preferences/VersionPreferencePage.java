/*
 * A preference page that lets the user choose the default version from every version offered by
 * the installed web libraries. createFieldEditors collects the versions the same way
 * PreferenceInitializer does. It turns each version into a {name, value} pair whose name and value
 * are both that version. It then hands the pairs to a ComboFieldEditor bound to P_DEFAULT_VERSION.
 * Loading, restoring defaults and storing the choice are left to that field editor and to the
 * plug-in preference store set in the constructor.
 */
package com.torvevia.integration.eclipse.web.properties.preferences;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.eclipse.web.properties.NLSResourceManager;
import com.torvevia.integration.eclipse.web.properties.PropertiesPlugin;
import com.torvevia.integration.eclipse.web.properties.VersionComparator;
import com.torvevia.sdks.manager.RuntimeLibraryManager;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Preference page for the default version of the installed web libraries
 *
 */
public class VersionPreferencePage extends FieldEditorPreferencePage implements
        IWorkbenchPreferencePage
{
    public VersionPreferencePage()
    {
        // GRID makes the page lay out its field editors in columns, which ComboFieldEditor fills
        // with a label and a combo.
        super(GRID);
        setPreferenceStore(PropertiesPlugin.getDefault().getPreferenceStore());
        setDescription(NLSResourceManager.preference_page_description);
    }

    /**
     * Creates the combo box from the list of available libraries
     */
    public void createFieldEditors()
    {
        // Ordering by VersionComparator fixes the combo's item order and drops versions repeated
        // across libraries.
        Set versions = new TreeSet(new VersionComparator());
        Set libraryIDs = RuntimeLibraryManager.getInstance().getWebLibraryIds();
        Iterator idIterator = libraryIDs.iterator();
        while (idIterator.hasNext())
        {
            String nextID = (String) idIterator.next();
            versions.addAll(RuntimeLibraryManager.getInstance().getVersions(nextID));
        }

        // Each entry is a {name, value} pair; here both are the version
        String[][] namesAndValues = new String[versions.size()][];
        // The array was sized from versions.size(), so each version fills exactly one slot in
        // iteration order.
        int i = 0;
        Iterator versionIterator = versions.iterator();
        while (versionIterator.hasNext())
        {
            String nextVersion = (String) versionIterator.next();
            namesAndValues[i++] = new String[]
            { nextVersion, nextVersion };
        }

        // With no versions the array is empty, and ComboFieldEditor then disables its combo
        // instead of failing.
        addField(new ComboFieldEditor(PreferenceConstants.P_DEFAULT_VERSION,
                NLSResourceManager.preference_page_available_versions, namesAndValues,
                getFieldEditorParent()));

        IWorkbenchHelpSystem help = UIUtilities.getHelpSystem();
        // Help is attached only when a help system is available; otherwise the page works without
        // it.
        if (null != help)
        {
            help.setHelp(getFieldEditorParent(),
                    "com.torvevia.integration.eclipse.web.properties.docroot");
        }
    }

    /**
     * Nothing is needed here, because the preference store is already set in the constructor.
     */
    public void init(IWorkbench workbench)
    {
    }
}
