/*
 * Holds the plugin instance and reads its preference store to fill control properties, to list the
 * default ItemsGrid columns and to resolve the tag library version. Control properties are looked
 * up under "PROPERTIES.CE." plus the property name. ItemsGrid columns use numbered keys, read from
 * index 0 up to the first empty one. The version comes from the stored preference, then from the
 * library provider's specified default, and then from a fixed value if that lookup fails.
 */
package com.torvevia.integration.rad.jsf.ce;

import com.torvevia.integration.eclipse.shared.BusinessObjectsPluginBase;
import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.jsf.model.IJSPObject;
import com.torvevia.integration.rad.jsf.ce.internal.TagLibraryUtils;
import com.torvevia.integration.rad.jsf.ce.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.report.LibraryConfigurationException;
import com.torvevia.integration.report.viewer.Property;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.swt.widgets.Display;

/**
 * Implements the plugin instance for Crystal Enterprise JSP tag library.
 */
public class BusinessObjectsCEJSFPlugin extends BusinessObjectsPluginBase {
    /**
     * An instance of this class to be used for accessing the plugin.
     */
    private static BusinessObjectsCEJSFPlugin m_instance;

    /**
     * Simple constructor, which sets the static plugin instance variable.
     */
    public BusinessObjectsCEJSFPlugin() {
        super();
        // Every construction overwrites the shared field, so getInstance returns the most recently
        // constructed plugin.
        m_instance = this;
    }

    /**
     * Returns the plugin singleton.
     *
     * @return the plugin singleton.
     */
    public static BusinessObjectsCEJSFPlugin getInstance() {
        // If no plugin has been constructed yet, one is created here on first use.
        if (m_instance == null) {
            m_instance = new BusinessObjectsCEJSFPlugin();
        }

        return m_instance;
    }

    /**
     * Sets the default values for the specified control.
     *
     * @param control the control to populate.
     */
    public void getDefaultCEAttributes(IJSPObject control) {
        Map properties = control.getProperties();
        Set keys = properties.keySet();
        Iterator i = keys.iterator();

        // The same preference store serves every property in the loop below.
        Preferences prefs = getPluginPreferences();

        while (i.hasNext()) {
            String key = (String) i.next();

            Property property = (Property) properties.get(key);

            // The key is built from the Property's own name, not from the map key, and the value
            // read is handed to TagLibraryUtils to set on that property.
            String value = prefs.getString("PROPERTIES.CE." + property.getName()); //$NON-NLS-1$

            TagLibraryUtils.setPropertyValue(property, value);
        }
    }

    /**
     * Returns the default ItemsGrid columns.
     */
    public String[] getDefaultItemGridColumns() {
        int i = 0;
        String value = null;
        ArrayList values = new ArrayList();
        Preferences prefs = getPluginPreferences();

        // Reads PREFIX.0, PREFIX.1 and so on, stopping at the first null or empty value. For
        // example, with values at 0 and 1 and none at 2, it reads three keys and returns two
        // columns, so anything stored after a gap is never returned.
        do {
            value = prefs.getString("PROPERTIES.CE.ITEMSGRID_ITEMSCOLUMN_COLLECTION_PREFIX." + i); //$NON-NLS-1$
            if (value != null && value.length() > 0) {
                values.add(value);
            }
            i++;
        } while (value != null && value.length() > 0);

        return (String[]) values.toArray(new String[values.size()]);
    }

    /*
    * (non-Javadoc)
    * @see com.torvevia.integration.eclipse.shared.BusinessObjectsPluginBase#getSpecifiedDefaultVersion()
    */
    public String getSpecifiedDefaultVersion() {
        LibraryProvider libProvider = new LibraryProvider();
        String version = null;
        try {
            version = libProvider.getSpecifiedDefaultVersion();
        } catch (LibraryConfigurationException e) {
            final LibraryConfigurationException libraryConfigurationException = e;
            // The error is shown through asyncExec so it runs later on the UI thread, and this
            // method returns without waiting for it.
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    Tracer.logAndDisplayError(BusinessObjectsCEJSFPlugin.this, WebSphereCEControlIDEAdaptor.getDialogParent(), getClass().getName(), libraryConfigurationException);
                }
            });
            // A fixed version is used here so callers still get a value when the library
            // configuration cannot be read.
            version = "11.0.0"; //$NON-NLS-1$
        }

        return version;
    }

    /* (non-Javadoc)
    * @see com.torvevia.integration.eclipse.shared.BusinessObjectsPluginBase#getVersion()
    */
    public String getVersion() {
        Preferences prefs = getPluginPreferences();

        String version = prefs.getString("com.torvevia.integration.rad.jsf.ce.version"); //$NON-NLS-1$

        // A missing, empty or whitespace-only stored version falls back to the specified default.
        if (version == null || version.trim().length() == 0) {
            version = getSpecifiedDefaultVersion();
        }

        return version;
    }
}
