/*
 * Registers default preference values that the plugin reads back later. Each property of a new
 * IdentityManagedBean gets a default under "PROPERTIES.CE." plus its name. The initial ItemsGrid
 * columns get defaults under numbered keys. These key names must match the ones the plugin reads,
 * or the defaults will not be found.
 */
package com.torvevia.integration.rad.jsf.ce;

import com.torvevia.integration.jsf.enterprise.model.beans.IdentityManagedBean;
import com.torvevia.integration.jsf.model.IJSPObject;
import com.torvevia.integration.rad.jsf.ce.internal.Constants;
import com.torvevia.integration.report.viewer.Property;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

/**
 * Initializes preferences for the Crystal Enterprise plugin.
 */
public class CrystalEnterprisePreferenceInitializer extends AbstractPreferenceInitializer {
    /**
     * Constructor.
     */
    public CrystalEnterprisePreferenceInitializer() {
        super();
    }

    /**
     * Initializes the default preferences.
     */
    public void initializeDefaultPreferences() {
        // getInstance creates the plugin if none exists yet, so the store is available even before
        // the plugin is constructed elsewhere.
        Preferences prefs = BusinessObjectsCEJSFPlugin.getInstance().getPluginPreferences();

        initializeDefaults(new IdentityManagedBean(), prefs);

        String itemsGridInitialItemsColumnList[] = Constants.ITEMSGRID_INITIAL_ITEMSCOLUMNS;
        // Defaults are indexed from 0 with no gaps, which the reader needs because it stops at the
        // first empty key.
        for (int i = 0; i < itemsGridInitialItemsColumnList.length; i++) {
            prefs.setDefault("PROPERTIES.CE.ITEMSGRID_ITEMSCOLUMN_COLLECTION_PREFIX." + i, itemsGridInitialItemsColumnList[i]); //$NON-NLS-1$
        }
    }

    private void initializeDefaults(IJSPObject tag, Preferences prefs) {
        Map properties = tag.getProperties();
        Set keys = properties.keySet();
        Iterator it = keys.iterator();

        while (it.hasNext()) {
            String key = (String) it.next();
            Property prop = (Property) properties.get(key);

            // Appending to a StringBuffer turns the default into text, so a null default is stored
            // as the string "null".
            prefs.setDefault(new StringBuffer().append("PROPERTIES.CE.").append(prop.getName()).toString(), new StringBuffer().append(prop.getDefaultValue()).toString()); //$NON-NLS-1$
        }
    }
}
