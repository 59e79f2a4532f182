/*
 * Builds a web project whose 2.3 descriptor already holds a user servlet, installs the library
 * facet at 11.0.0 and moves it to 11.5.0. It then checks that each library entry appears exactly
 * once, that no jsp-config block was added and that the DTD is kept. After uninstalling, it checks
 * that no library entry remains while the user servlet survives.
 */
package com.torvevia.integration.tests.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IFacetedProject.Action;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.junit.Test;

/**
 * The web.xml entries a library facet writes (FacetUtils through the facet's delegates): a 2.3 descriptor keeps
 * its taglibs at the top level, a version change leaves each entry once, an uninstall takes only the library's.
 */
public class WebXmlRulesTest
{
	private static int count(String text, String part)
	{
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void servlet23EntriesAreWrittenOnceAndRemovedAlone() throws Exception
	{
		String userServlet = "  <servlet><servlet-name>Cart</servlet-name><servlet-class>shop.Cart</servlet-class></servlet>\n";
		// The servlet is inserted before the closing tag so the uninstall can be shown to leave
		// entries it did not write.
		IProject project = WebProjects.create("legacy", WebProjects.WEB_XML_23.replace("</web-app>", userServlet + "</web-app>"));
		IFile webXml = project.getFile("WebContent/WEB-INF/web.xml");
		IProjectFacet jrc = ProjectFacetsManager.getProjectFacet("com.torvevia.sdks.jrc");
		IFacetedProject facets = ProjectFacetsManager.create(project);

		facets.installProjectFacet(jrc.getVersion("11.0.0"), null, null);
		// The version change runs over a descriptor that already holds the entries, so any rewrite
		// that duplicates them shows up in the counts below.
		facets.modify(java.util.Collections.singleton(new Action(Action.Type.VERSION_CHANGE, jrc.getVersion("11.5.0"), null)), null);
		String text = WebProjects.read(webXml);
		// Passing the whole descriptor as the message prints it when a count is off.
		assertEquals(text, 1, count(text, "<param-name>crystal_image_uri</param-name>"));
		assertEquals(text, 1, count(text, "<servlet-class>com.torvevia.reports.viewer.ResourceServlet</servlet-class>"));
		assertEquals(text, 1, count(text, "<url-pattern>/reportviewer/*</url-pattern>"));
		assertEquals(text, 1, count(text, "<taglib-uri>/crystal-tags-reportviewer.tld</taglib-uri>"));
		assertFalse(text, text.contains("jsp-config"));
		assertTrue(text, text.contains("web-app_2_3.dtd"));

		facets.uninstallProjectFacet(jrc.getVersion("11.5.0"), null, null);
		text = WebProjects.read(webXml);
		// Checking both words catches any leftover class, parameter or taglib URI of the library.
		assertFalse(text, text.contains("torvevia") || text.contains("crystal"));
		assertTrue(text, text.contains("<servlet-class>shop.Cart</servlet-class>"));
	}
}
