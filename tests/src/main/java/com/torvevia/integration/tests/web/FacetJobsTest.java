/*
 * Drives the Project Facets property page to install, change the version of and uninstall the
 * enterprise facet on a web project. chooseFacet opens the properties dialog without blocking,
 * sets the check box and version combo of the facet's row, then presses OK. At each step the first
 * test checks the installed version, the library and tld files, and the taglib entry in web.xml.
 * The second test puts a folder where a jar must be copied. It then checks that the error dialog
 * lists that copy while the rest of the install still completes.
 */
package com.torvevia.integration.tests.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.junit.Test;

import com.torvevia.integration.eclipse.facets.shared.FacetErrorDialog;
import com.torvevia.integration.tests.Workbench;
import com.torvevia.integration.tests.view.EnterpriseViews;

/**
 * The enterprise facet installed, moved to another version and uninstalled on a web project through the
 * Project Facets property page, which runs the facet's registered delegates.
 */
public class FacetJobsTest
{
	private static final String FACETS_PAGE = "org.eclipse.wst.common.project.facet.ui.FacetsPropertyPage";
	private static final String FACET_ID = "com.torvevia.integration.eclipse.enterprise.facet";

	/** Checks (or unchecks) the enterprise facet at the given version on the Project Facets page, then OK. */
	static void chooseFacet(IProject project, String label, boolean installed, String version) throws Exception
	{
		// The dialog opens without blocking, so this method keeps running while it is shown.
		PreferenceDialog dialog = WebProjects.openProperties(project, FACETS_PAGE);
		Control page = ((PreferencePage) dialog.getSelectedPage()).getControl();
		List<Button> checks = Workbench.find(page, Button.class);
		List<Combo> versions = Workbench.find(page, Combo.class);
		// The i-th check box is paired with the i-th combo, both taken in the order the widgets
		// are found.
		for (int i = 0; i < checks.size(); i++)
		{
			if (label.equals(checks.get(i).getText()))
			{
				checks.get(i).setSelection(installed);
				// The version text is set even when unchecking.
				versions.get(i).setText(version);
			}
		}
		Workbench.pressOk(dialog);
	}

	private static String installedVersion(IProject project) throws Exception
	{
		IProjectFacetVersion version = ProjectFacetsManager.create(project)
				.getInstalledVersion(ProjectFacetsManager.getProjectFacet(FACET_ID));
		return version == null ? null : version.getVersionString();
	}

	@Test
	public void installChangeVersionUninstall() throws Exception
	{
		IProject project = WebProjects.create("shop", WebProjects.WEB_XML_24);
		IFolder webInf = project.getFolder("WebContent/WEB-INF");

		chooseFacet(project, "Enterprise Web Runtime", true, "11.0.0");
		assertEquals("11.0.0", installedVersion(project));
		assertTrue(webInf.getFile("lib/enterprise-sdk.jar").exists());
		assertTrue(webInf.getFile("lib/enterprise-faces.jar").exists());
		assertTrue(webInf.getFile("enterprise-faces.tld").exists());
		String webXml = WebProjects.read(webInf.getFile("web.xml"));
		// The (?s) flag lets ".*" span lines, and "\\s*" allows any whitespace between the
		// jsp-config, taglib and taglib-uri elements.
		assertTrue(webXml, webXml.matches("(?s).*<jsp-config>\\s*<taglib>\\s*<taglib-uri>http://www.torvevia.com/jsf/enterprise"
				+ "</taglib-uri>\\s*<taglib-location>/WEB-INF/enterprise-faces.tld</taglib-location>.*"));

		chooseFacet(project, "Enterprise Web Runtime", true, "11.5.0");
		assertEquals("11.5.0", installedVersion(project));
		assertTrue(webInf.getFile("lib/enterprise-faces.jar").exists());
		webXml = WebProjects.read(webInf.getFile("web.xml"));
		// Changing the version must not add a second taglib entry. The count uses the same
		// split-minus-one rule as elsewhere: one match gives two pieces.
		assertEquals(webXml, 1, webXml.split("http://www.torvevia.com/jsf/enterprise", -1).length - 1);

		chooseFacet(project, "Enterprise Web Runtime", false, "11.5.0");
		assertNull(installedVersion(project));
		assertFalse(webInf.getFile("lib/enterprise-sdk.jar").exists());
		assertFalse(webInf.getFile("lib/enterprise-faces.jar").exists());
		assertFalse(webInf.getFile("enterprise-faces.tld").exists());
		webXml = WebProjects.read(webInf.getFile("web.xml"));
		// Every web.xml text that mentions the facet's domain is gone, while the original
		// display-name is kept.
		assertFalse(webXml, webXml.contains("torvevia"));
		assertTrue(webXml, webXml.contains("<display-name>shop</display-name>"));
	}

	@Test
	public void aLibraryThatCannotBeCopiedIsListedInTheErrorDialog() throws Exception
	{
		IProject project = WebProjects.create("shop2", WebProjects.WEB_XML_24);
		// A folder where the jar should go: the copy can't write it.
		IFolder lib = project.getFolder("WebContent/WEB-INF/lib");
		lib.create(true, true, null);
		// A folder takes the jar's name, so the copy of that file cannot be written.
		lib.getFolder("enterprise-faces.jar").create(true, true, null);

		List<String> reported = new ArrayList<String>();
		// The handler reads the first table's rows as action and path, then closes the dialog with
		// OK.
		Workbench.onNextDialog(FacetErrorDialog.class, shell -> {
			for (TableItem item : Workbench.find(shell, Table.class).get(0).getItems())
			{
				reported.add(item.getText(0) + " " + item.getText(1));
			}
			Workbench.pressButton(shell, "OK");
		});
		chooseFacet(project, "Enterprise Web Runtime", true, "11.5.0");
		// The error dialog may open after chooseFacet returns, so the test polls until the handler
		// has recorded rows.
		EnterpriseViews.waitFor("the facet error dialog", () -> !reported.isEmpty());

		assertEquals("[Add /shop2/WebContent/WEB-INF/lib/enterprise-faces.jar]", reported.toString());
		// Only the blocked copy failed: the other jar was still added and the facet still counts
		// as installed.
		assertTrue(lib.getFile("enterprise-sdk.jar").exists());
		assertEquals("11.5.0", installedVersion(project));
	}
}
