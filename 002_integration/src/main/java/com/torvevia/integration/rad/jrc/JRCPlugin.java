package com.torvevia.integration.rad.jrc;

import com.torvevia.integration.eclipse.shared.BusinessObjectsPluginBase;
import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.rad.jrc.internal.Constants;
import com.torvevia.integration.rad.jrc.internal.JRCPluginRADAdaptor;
import com.torvevia.integration.report.LibraryConfigurationException;

import org.eclipse.core.runtime.Preferences;

/**
 * Plugin base class required for plugin activation and
 * for retrieving the JRC version.
 */
public class JRCPlugin extends BusinessObjectsPluginBase {
    protected static JRCPlugin m_instance;
    public JRCPlugin() {
        // The instance the framework creates replaces any instance getInstance built earlier, so
        // later calls return the framework instance.
        m_instance = this;
    }


    public static JRCPlugin getInstance() 
    {
        // Covers access before the plugin is constructed, so callers never get null.
        if (m_instance == null)
            m_instance = new JRCPlugin();

        return m_instance;
    }


    /**
     * Gets the default version of the JRC library, as specified in
     * the library configuration.
     *
     * @return String    	The version of the JRC
     *  library that the plugin should install, by default.
     */
    public String getSpecifiedDefaultVersion()
    {
        String version = null;
        LibraryProvider lp = new LibraryProvider();
        try
        {
            version = lp.getSpecifiedDefaultVersion();
        }
        catch (LibraryConfigurationException e)
        {
            Tracer.logAndDisplayError(this, JRCPluginRADAdaptor.getDialogParent(), 
                this.getClass().getName(), e);
            //
            // set by default here to make sure it's set to something
            //
            version = "11.0.0";
        }
        return version;
    }
    /**
     * Returns the current JRC version.
     * 
     * @return		The current JRC version.
     */
    public String getVersion() 
    {
        Preferences pref = getPluginPreferences();
        String currentVer = pref.getString(Constants.VERSION_PREFERENCE);
        // A missing, empty or whitespace-only preference counts as unset.
        if ((currentVer == null) || (currentVer.trim().length() == 0))
            currentVer = getSpecifiedDefaultVersion();
        return currentVer;
    }
}
