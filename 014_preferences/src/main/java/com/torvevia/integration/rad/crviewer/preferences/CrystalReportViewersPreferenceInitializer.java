/*
 * Registers default preference values for the page viewer and the part viewer, taking each
 * property's default from the component's own model. For each viewer, the model's property list is
 * walked category by category and then property by property. Each default is stored as a string
 * under a key made of a per-viewer prefix and the property name. The field m_container holds
 * whichever viewer's list is currently being walked.
 */
package com.torvevia.integration.rad.crviewer.preferences;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.DHTMLPageViewer;
import com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.DHTMLPartViewer;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.capabilities.librarycomponents.model.PropertyCategory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class CrystalReportViewersPreferenceInitializer extends
		AbstractPreferenceInitializer {

	/**
	 * Both models are built when the initializer is constructed and are only read afterwards.
	 */
	private ILibraryComponentModel pageViewerModel = new DHTMLPageViewer().getModel();
	private ILibraryComponentModel partViewerModel = new DHTMLPartViewer().getModel();
	private List m_container=new ArrayList();
	public CrystalReportViewersPreferenceInitializer() {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */
	public void initializeDefaultPreferences() {
		Preferences store = CrystalReportsViewerPreferencesPlugin.getInstance()
				.getPluginPreferences();
		// Every element of this list is cast to PropertyCategory, so the model's list must hold
		// only categories.
		m_container=pageViewerModel.getPropertiesList();

		for(int i=0; i<m_container.size(); i++) {
			PropertyCategory category=(PropertyCategory)m_container.get(i);

			for( int j=0; j<category.getNumberOfProperties(); j++) {
				Property curProp=category.getPropertyAt(j);
				// A property named "x" gets key "PROPERTIES.PAGEVIEWER.x", and its default is
				// stored through toString whatever the property's type.
				store.setDefault("PROPERTIES.PAGEVIEWER."+curProp.getName(),curProp.getDefaultValue().toString());
			}
		}

		m_container=partViewerModel.getPropertiesList();

		for(int i=0; i<m_container.size(); i++) {
			PropertyCategory category=(PropertyCategory)m_container.get(i);

			for( int j=0; j<category.getNumberOfProperties(); j++) {
				Property curProp=category.getPropertyAt(j);
				// The PARTVIEWER prefix keeps part-viewer defaults apart from page-viewer
				// properties that have the same name.
				store.setDefault("PROPERTIES.PARTVIEWER."+curProp.getName(),curProp.getDefaultValue().toString());
			}
		}
	}

}
