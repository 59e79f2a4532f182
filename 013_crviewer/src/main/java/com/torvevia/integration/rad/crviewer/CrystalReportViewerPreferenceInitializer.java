/*
 * Registers a default for every page-viewer and part-viewer property in the plugin preferences. It
 * uses the same "PROPERTIES.PAGEVIEWER." and "PROPERTIES.PARTVIEWER." key prefixes that the plugin
 * reads and the preference pages write. Each default is stored as the string form of
 * Property.getDefaultValue(), so every property must supply a non-null default.
 */
package com.torvevia.integration.rad.crviewer;

import com.torvevia.integration.report.viewer.JSPViewerController;
import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyCategory;

import java.util.ArrayList;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class CrystalReportViewerPreferenceInitializer extends AbstractPreferenceInitializer
{
	private JSPViewerController m_controller = new JSPViewerController();
	
	public CrystalReportViewerPreferenceInitializer()
	{
		super();
	}

	public void initializeDefaultPreferences()
	{
		Preferences prefs = CrystalReportViewerPlugin.getInstance().getPluginPreferences();

		ArrayList properties = m_controller.getPageViewerProperties();

		for (int i = 0; i < properties.size() ; i++)
		{
			PropertyCategory category = (PropertyCategory)properties.get(i);

			for (int j = 0; j < category.getNumberOfProperties(); j++)
			{
				Property property = category.getPropertyAt(j);
				
				prefs.setDefault("PROPERTIES.PAGEVIEWER." + property.getName(), property.getDefaultValue().toString());
			}
		}
		
		// Reuses the variable for the part-viewer list. The keys differ only by prefix, so a
		// property name used by both viewers gets two independent defaults.
		properties = m_controller.getPartViewerProperties(); 

		for (int i = 0; i < properties.size() ; i++)
		{
			PropertyCategory category = (PropertyCategory)properties.get(i);

			for (int j = 0; j < category.getNumberOfProperties(); j++)
			{
				Property property = category.getPropertyAt(j);
				
				prefs.setDefault("PROPERTIES.PARTVIEWER." + property.getName(), property.getDefaultValue().toString());
			}
		}
	}
}
