/*
 * Edits the page and part viewer preference pages through their first boolean and string items. It
 * then populates fresh viewer models with ViewerPreferenceCore and compares property values, and
 * reads raw keys from the plug-in's instance and default scopes. Page viewer keys are
 * "PROPERTIES.PAGEVIEWER." plus the property name. The tests use this to show that part viewer
 * values are stored apart from page viewer values. They also show that the initializer writes a
 * default for every page viewer property. The initializer is run again after an edit to check that
 * edits survive defaults being laid down afresh.
 */
package com.torvevia.integration.tests.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.junit.Test;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.DHTMLPageViewer;
import com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.DHTMLPartViewer;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.capabilities.librarycomponents.model.PropertyCategory;
import com.torvevia.integration.rad.crviewer.preferences.CrystalReportViewersPreferenceInitializer;
import com.torvevia.integration.rad.crviewer.preferences.CrystalReportsViewerPreferencesPlugin;
import com.torvevia.integration.rad.crviewer.preferences.ViewerPreferenceCore;
import com.torvevia.integration.rad.crviewer.preferences.internal.BooleanPrefsStackItem;
import com.torvevia.integration.rad.crviewer.preferences.internal.StringPrefsStackItem;
import com.torvevia.integration.tests.Workbench;

/**
 * The report viewers' preference pages, as registered, write what ViewerPreferenceCore reads.
 */
public class ViewerPreferencesTest
{
	private static final String PAGE_VIEWER_PAGE = "com.torvevia.integration.rad.crviewer.preferences.PageViewerPreferencePage";
	private static final String PART_VIEWER_PAGE = "com.torvevia.integration.rad.crviewer.preferences.PartViewerPreferencePage";

	@Test
	public void pageViewerEditsReachThePageViewerModel() throws Exception
	{
		PreferenceDialog dialog = Workbench.openPreferencePage(PAGE_VIEWER_PAGE);
		PreferencePage page = (PreferencePage) dialog.getSelectedPage();
		BooleanPrefsStackItem flag = Workbench.find(page.getControl(), BooleanPrefsStackItem.class).get(0);
		StringPrefsStackItem text = Workbench.find(page.getControl(), StringPrefsStackItem.class).get(0);
		// Flipping the current value means the assertion detects a change whatever was stored
		// before.
		boolean flipped = !((Boolean) flag.getValue()).booleanValue();
		flag.setValue(Boolean.valueOf(flipped));
		text.setValue("edited on the page");
		Workbench.pressOk(dialog);
		// Reopened and confirmed unchanged, then the defaults are laid down again as at a restart.
		Workbench.pressOk(Workbench.openPreferencePage(PAGE_VIEWER_PAGE));
		// This writes the default scope only; the edited values live in the instance scope and
		// must still be read after this call.
		new CrystalReportViewersPreferenceInitializer().initializeDefaultPreferences();

		ILibraryComponentModel model = new DHTMLPageViewer().getModel();
		ViewerPreferenceCore.populatePageViewerModelFromPreference(model);
		// The item's ID doubles as the property name in the model's map.
		assertEquals(Boolean.valueOf(flipped), property(model, flag.getID()).getCurrentValue());
		assertEquals("edited on the page", property(model, text.getID()).getCurrentValue());
		// Kept in the instance scope, which is saved with the workspace and survives a restart.
		assertEquals("edited on the page", InstanceScope.INSTANCE.getNode(CrystalReportsViewerPreferencesPlugin.PLUGIN_ID)
				.get("PROPERTIES.PAGEVIEWER." + text.getID(), null));
	}

	@Test
	public void partViewerKeysAreApartFromPageViewerKeys() throws Exception
	{
		PreferenceDialog dialog = Workbench.openPreferencePage(PART_VIEWER_PAGE);
		PreferencePage page = (PreferencePage) dialog.getSelectedPage();
		StringPrefsStackItem text = Workbench.find(page.getControl(), StringPrefsStackItem.class).get(0);
		text.setValue("part viewer value");
		Workbench.pressOk(dialog);

		ILibraryComponentModel part = new DHTMLPartViewer().getModel();
		ViewerPreferenceCore.populatePartViewerModelFromPreference(part);
		assertEquals("part viewer value", property(part, text.getID()).getCurrentValue());
		// The page viewer key with the same ID must not hold the part viewer's value; a missing
		// key also passes.
		assertFalse("part viewer value".equals(InstanceScope.INSTANCE.getNode(CrystalReportsViewerPreferencesPlugin.PLUGIN_ID)
				.get("PROPERTIES.PAGEVIEWER." + text.getID(), null)));
	}

	@Test
	public void initializerDefaultsEveryViewerProperty()
	{
		// Defaults are written first, then every property of a fresh page viewer model is compared
		// with its default key.
		new CrystalReportViewersPreferenceInitializer().initializeDefaultPreferences();
		ILibraryComponentModel model = new DHTMLPageViewer().getModel();
		int count = 0;
		// Each element of the properties list is cast to PropertyCategory.
		for (Object category : model.getPropertiesList())
		{
			for (int i = 0; i < ((PropertyCategory) category).getNumberOfProperties(); i++)
			{
				Property property = ((PropertyCategory) category).getPropertyAt(i);
				// The stored default is a string, so it is compared with the default value's
				// toString; for example, Boolean.TRUE must be stored as "true".
				assertEquals(property.getName(), property.getDefaultValue().toString(),
						DefaultScope.INSTANCE.getNode(CrystalReportsViewerPreferencesPlugin.PLUGIN_ID)
								.get("PROPERTIES.PAGEVIEWER." + property.getName(), null));
				count++;
			}
		}
		// Guards against an empty model, which would let the loop pass without checking anything.
		assertTrue(count > 0);
	}

	private static Property property(ILibraryComponentModel model, String name)
	{
		// A missing property fails with its name as the message, instead of as a null dereference
		// at the caller.
		Property property = (Property) model.getPropertiesMap().get(name);
		assertNotNull(name, property);
		return property;
	}
}
