package com.torvevia.integration.eclipse.crdesigner;

import org.eclipse.ui.IStartup;

/**
 *
 * Registers the preference change listener at workbench startup.
 */
public class PluginInitializer implements IStartup
{
    
    public void earlyStartup()
    {
        // Registered once at workbench startup; preference changes from then on are mirrored into
        // the ini file.
        CrystalReportsDesignerPlugin.getInstance().getPreferenceStore().addPropertyChangeListener(new PreferenceChangeListener());
    }

}
