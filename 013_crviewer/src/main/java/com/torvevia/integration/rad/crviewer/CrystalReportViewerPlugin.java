/*
 * Supplies the report viewer tag defaults for this integration. It asks JSPViewerController for
 * the page-viewer or part-viewer property categories and overlays each property with the value
 * saved in the plugin preferences under "PROPERTIES.PAGEVIEWER." or "PROPERTIES.PARTVIEWER." plus
 * the property name. The preference pages build their tables from the list-returning methods, and
 * the preference initializer registers the defaults behind those same keys. A static instance,
 * recorded when the plugin is constructed, lets other classes reach it through getInstance.
 * Version lookup prefers a saved preference and otherwise asks the library provider.
 */
package com.torvevia.integration.rad.crviewer;

import com.torvevia.integration.eclipse.shared.BusinessObjectsPluginBase;
import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.rad.jsf.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.torvevia.integration.report.LibraryConfigurationException;
import com.torvevia.integration.report.viewer.JSPViewerController;
import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyCategory;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.core.runtime.Preferences;

public class CrystalReportViewerPlugin extends BusinessObjectsPluginBase
{
	/**
	 * Set by the constructor, so the instance the platform creates is the one getInstance hands
	 * out; getInstance only builds its own when no instance has been constructed yet.
	 */
	private static CrystalReportViewerPlugin m_instance;

	private JSPViewerController m_controller = new JSPViewerController();
	
	public CrystalReportViewerPlugin()
	{
		super();
		
		m_instance = this;
	}

	/**
	 * Returns a fresh category list from the controller with each Property set to its saved
	 * preference, so callers such as the page-viewer preference page see stored settings instead
	 * of built-in defaults.
	 */
	public ArrayList getDefaultPageViewerAttributes()
	{
		Preferences prefs = getPluginPreferences();
		
		ArrayList properties = m_controller.getPageViewerProperties();
		
		for (int i = 0; i < properties.size() ; i++)
		{
			PropertyCategory category = (PropertyCategory)properties.get(i);

			for (int j = 0; j < category.getNumberOfProperties(); j++)
			{
				Property property = category.getPropertyAt(j);

				String value = prefs.getString("PROPERTIES.PAGEVIEWER." + property.getName());
				
				if(value != null)
				{
					InsertViewerUtils.setPropertyValue(property, value);
				}
			}
		}
		
		return properties;
	}
	
	/**
	 * Does the same key lookup as the method above, but returns a property-name to value map
	 * instead of changing Property objects. The null check also matters here because Hashtable
	 * throws on a null value.
	 */
	public Map getDefaultPageViewerAttributesExternal()
	{
		Preferences prefs = getPluginPreferences();
		
		Hashtable defaults = new Hashtable();
		
		ArrayList properties = m_controller.getPageViewerProperties();
		
		for (int i = 0; i < properties.size() ; i++)
		{
			PropertyCategory category = (PropertyCategory)properties.get(i);

			for (int j = 0; j < category.getNumberOfProperties(); j++)
			{
				Property property = category.getPropertyAt(j);

				String value = prefs.getString("PROPERTIES.PAGEVIEWER." + property.getName());
				
				if(value != null)
				{
					defaults.put(property.getName(), value);
				}
			}
		}
		
		return defaults;
	}
	
	public ArrayList getDefaultPartViewerAttributes()
	{
		Preferences prefs = getPluginPreferences();
		
		ArrayList properties = m_controller.getPartViewerProperties();
		
		for (int i = 0; i < properties.size(); i++)
		{
			PropertyCategory category = (PropertyCategory)properties.get(i);

			for (int j = 0; j < category.getNumberOfProperties(); j++)
			{
				Property property = category.getPropertyAt(j);
				
				String value = prefs.getString("PROPERTIES.PARTVIEWER." + property.getName());
				
				if(value != null)
				{
					InsertViewerUtils.setPropertyValue(property, value);
				}
			}
		}
		
		return properties;
	}
	
	public static CrystalReportViewerPlugin getInstance()
	{
		if(m_instance == null)
		{
			m_instance = new CrystalReportViewerPlugin();
		}

		return m_instance;
	}
	
	public String getSpecifiedDefaultVersion()
	{
		String version = null;
		LibraryProvider libProvider = new LibraryProvider();
		
		try
		{
			version = libProvider.getSpecifiedDefaultVersion();
		}
		catch(LibraryConfigurationException e)
		{
			Tracer.logAndDisplayError(this,
				WebSphereViewerLibraryIDEAdaptor.getDialogParent(),
				this.getClass().getName(),
				e
			);
			
			// Used only when the library configuration cannot be read, after the error has been
			// logged and shown to the user.
			version = "11.0.0";
		}
		
		return version;
	}
	
	public String getVersion()
	{
		Preferences prefs = getPluginPreferences();
		
		String version = prefs.getString("com.torvevia.integration.rad.crviewer.version");
		
		// A missing value or a whitespace-only one such as "  " trims to length 0 and falls
		// through to the library provider's default.
		if(version == null || version.trim().length() == 0)
		{
			version = getSpecifiedDefaultVersion();
		}

		return version;
	}
}
