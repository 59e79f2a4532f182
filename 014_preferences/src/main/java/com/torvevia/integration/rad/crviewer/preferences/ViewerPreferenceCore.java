package com.torvevia.integration.rad.crviewer.preferences;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.capabilities.librarycomponents.model.PropertyType;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;

/**
 * This class contains helper functions that will be called by the plugin to load preferences into the supported
 * viewer library component models. This makes an extra layer between the clients and the preference API.
 *
 *
 */
public class ViewerPreferenceCore
{

    /**
     * Populate the page viewer model from plugin preference
     * @param model
     *
     */
    public static void populatePageViewerModelFromPreference(ILibraryComponentModel model)
    {
        populatePageViewerModelFromPreference(model,"PROPERTIES.PAGEVIEWER."); 
    }

    /**
     * Populate the part viewer model from plugin preference
     * @param model
     *
     */    
    public static void populatePartViewerModelFromPreference(ILibraryComponentModel model)
    {
        // Keys are looked up as "PROPERTIES.PARTVIEWER." plus the property name, e.g.
        // "PROPERTIES.PARTVIEWER.title". This is the prefix the preference page writes.
        populatePageViewerModelFromPreference(model,"PROPERTIES.PARTVIEWER."); 
    } 

    /**
     * Populate model from plugin preference
     * @param model the viewer model
     * @param key key prefix for a specific viewer
     *
     */    
    private static void populatePageViewerModelFromPreference(ILibraryComponentModel model, String key)
    { 
        // Passing null contexts searches the platform's default scope order. The null default
        // means a missing key yields null.
        IPreferencesService prefService = Platform.getPreferencesService(); 

        // populate model from plugin preference  
        for(Iterator iterator = model.getPropertiesMap().entrySet().iterator(); iterator.hasNext(); )
        {

            Map.Entry entry = (Map.Entry) iterator.next();
            String name = (String) entry.getKey();
            Property property = (Property) entry.getValue(); 
            String value = prefService.getString(CrystalReportsViewerPreferencesPlugin.PLUGIN_ID,key  + name, null, null);
            // Properties with no stored value keep the value the model already had.
            if(value != null)
            {
                setPropertyValue(property, value);
            }

        }
    }

    private static void setPropertyValue(Property prop, String value)
    {
        if (prop.getType() == PropertyType.booleanType) 
        {
            // Any text other than "true", ignoring case, becomes false.
            prop.setCurrentValue(Boolean.valueOf(value));
        } 
        else if (prop.getType() == PropertyType.integerType)
        { 
             // Text that does not parse as an integer leaves the current value unchanged.
             try
             {
                 prop.setCurrentValue(new Integer(value));
             }
             catch(Exception e)
             {
                 // ignore exception 
             }
        } 
        else 
        {
            // Every other type, multi-value included, receives the raw string.
            prop.setCurrentValue(value);
        }  
    }
}
