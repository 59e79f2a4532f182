/*
 * Gives the plug-in's default-version preference a default value. It is the last version, in
 * VersionComparator order, among the versions offered by all installed web libraries.
 * initializeDefaultPreferences asks getAllVersions for the ordered set of versions and takes its
 * last element. When no library reports any version, no default is set and the preference keeps
 * whatever default the store otherwise has.
 */
package com.torvevia.integration.eclipse.web.properties.preferences;

import com.torvevia.integration.eclipse.web.properties.PropertiesPlugin;
import com.torvevia.integration.eclipse.web.properties.VersionComparator;
import com.torvevia.sdks.manager.RuntimeLibraryManager;

import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer
{

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
     */
    public void initializeDefaultPreferences()
    {
        IPreferenceStore store = PropertiesPlugin.getDefault().getPreferenceStore();

        // The emptiness check is needed because last() on an empty SortedSet throws
        // NoSuchElementException instead of returning null.
        SortedSet allVersions = getAllVersions();
        if (!allVersions.isEmpty())
            store.setDefault(PreferenceConstants.P_DEFAULT_VERSION, (String) allVersions.last());
    }

    /**
     * Builds a SortedSet of the versions of all installed
     * libraries
     */
    private SortedSet getAllVersions()
    {
        // Get all installed libraries
        Set libraryIDs = RuntimeLibraryManager.getInstance().getWebLibraryIds();
        // The TreeSet keeps one copy of any version that the comparator treats as equal, so a
        // version shared by several libraries counts once.
        SortedSet versions = new TreeSet(new VersionComparator());
        // Get all versions of the installed libraries
        Iterator idIterator = libraryIDs.iterator();
        while (idIterator.hasNext())
        {
            String nextID = (String) idIterator.next();
            versions.addAll(RuntimeLibraryManager.getInstance().getVersions(nextID));
        }
        return versions;
    }

}
