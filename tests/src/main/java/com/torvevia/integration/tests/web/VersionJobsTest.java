/*
 * Checks the default library version on its preference page and a web project's versions on its
 * property page. The first test picks the first version in the preference combo, presses OK, and
 * checks the plug-in's default; it resets the preference in a finally block. The second test
 * installs the runtime facet at 11.0.0 and opens the property page. It reads the installed-version
 * label, the target combo and the table of files with their planned actions. It then presses
 * Update and polls until the facet reaches 11.5.0. Finally it deletes the jar and updates again to
 * check that the jar is put back.
 */
package com.torvevia.integration.tests.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.junit.Test;

import com.torvevia.integration.eclipse.web.properties.PropertiesPlugin;
import com.torvevia.integration.eclipse.web.properties.preferences.PreferenceConstants;
import com.torvevia.integration.tests.Workbench;
import com.torvevia.integration.tests.view.EnterpriseViews;

/**
 * The default library version on its preference page, and a web project's library versions on its property
 * page, updated to the chosen target.
 */
public class VersionJobsTest
{
	private static final String PREFERENCE_PAGE = "com.torvevia.integration.eclipse.web.properties.preferences.VersionPreferencePage";
	private static final String PROPERTY_PAGE = "com.torvevia.integration.eclipse.web.properties.properties.VersionPropertyPage";
	private static final String JRC = "com.torvevia.sdks.jrc";

	@Test
	public void defaultVersionIsChosenOnThePreferencePage() throws Exception
	{
		// The test expects the built-in default, so other tests must not leave the preference
		// changed.
		assertEquals("11.5.0", PropertiesPlugin.getDefaultVersion());
		PreferenceDialog dialog = Workbench.openPreferencePage(PREFERENCE_PAGE);
		Combo versions = Workbench.find(((PreferencePage) dialog.getSelectedPage()).getControl(), Combo.class).get(0);
		assertArrayEquals(new String[] { "11.0.0", "11.5.0" }, versions.getItems());
		// Index 0 is "11.0.0" by the order asserted above. A programmatic select does not fire SWT
		// listeners, so the Selection event is sent explicitly.
		versions.select(0);
		versions.notifyListeners(SWT.Selection, new Event());
		Workbench.pressOk(dialog);
		try
		{
			assertEquals("11.0.0", PropertiesPlugin.getDefaultVersion());
		}
		finally
		{
			// Restores the default even when the assertion fails, so later tests start from
			// 11.5.0.
			PropertiesPlugin.getDefault().getPreferenceStore().setToDefault(PreferenceConstants.P_DEFAULT_VERSION);
		}
	}

	private static String installed(IProject project) throws Exception
	{
		IFacetedProject facets = ProjectFacetsManager.create(project);
		return facets.getInstalledVersion(ProjectFacetsManager.getProjectFacet(JRC)).getVersionString();
	}

	private static String versionLabel(Control page)
	{
		for (Label label : Workbench.find(page, Label.class))
		{
			// The label is matched by its prefix because its text ends with the version.
			if (label.getText().startsWith("Installed version"))
			{
				return label.getText();
			}
		}
		// Returning null makes the assertEquals calls fail and show null.
		return null;
	}

	@Test
	public void propertyPageShowsAndUpdatesTheVersions() throws Exception
	{
		IProject project = WebProjects.create("catalog", WebProjects.WEB_XML_24);
		IProjectFacet jrc = ProjectFacetsManager.getProjectFacet(JRC);
		ProjectFacetsManager.create(project).installProjectFacet(jrc.getVersion("11.0.0"), null, null);

		PreferenceDialog dialog = WebProjects.openProperties(project, PROPERTY_PAGE);
		try
		{
			Control page = ((PreferencePage) dialog.getSelectedPage()).getControl();
			assertEquals("Installed version: 11.0.0", versionLabel(page));
			List<Combo> combos = Workbench.find(page, Combo.class);
			// The target combo lists the newest version first, the reverse of the preference
			// page's order.
			assertArrayEquals(new String[] { "11.5.0", "11.0.0" }, combos.get(0).getItems());
			assertEquals("Report Runtime", combos.get(1).getText());
			List<String> rows = new ArrayList<String>();
			for (TableItem item : Workbench.find(page, Table.class).get(0).getItems())
			{
				// Column 0 is the file and column 3 its planned action. For example,
				// "report-viewer.jar Update" means the jar will be replaced, and "CRConfig.xml
				// None" means that file is left as it is.
				rows.add(item.getText(0) + " " + item.getText(3));
			}
			assertTrue(rows.toString(), rows.contains("report-viewer.jar Update"));
			assertTrue(rows.toString(), rows.contains("WEB-INF/classes/CRConfig.xml None"));

			Workbench.pressButton(page, "Update");
			// The update finishes after the click returns, so the facet version is polled.
			EnterpriseViews.waitFor("the version change", () -> {
				try
				{
					return "11.5.0".equals(installed(project));
				}
				catch (Exception e)
				{
					// A checked exception from reading the facet cannot leave the lambda, so it is
					// rethrown as an AssertionError.
					throw new AssertionError(e);
				}
			});
			// The page refreshes its label after the change.
			assertEquals("Installed version: 11.5.0", versionLabel(page));

			// Updating to the installed version puts back what is missing.
			IFile jar = project.getFile("WebContent/WEB-INF/lib/report-viewer.jar");
			jar.delete(true, null);
			Workbench.pressButton(page, "Update");
			// The file is checked on disk through its location, not through the workspace's
			// resource state.
			EnterpriseViews.waitFor("the reinstalled jar", () -> jar.getLocation().toFile().exists());
			assertEquals("11.5.0", installed(project));
		}
		finally
		{
			// The dialog was opened without blocking, so it must be closed here or it would stay
			// open for the next tests.
			dialog.close();
		}
	}
}
