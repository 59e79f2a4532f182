package com.torvevia.integration.tests.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

import com.ibm.wtp.common.operation.WTPOperationDataModel;
import com.torvevia.integration.rad.jrc.JRCWebFeature;
import com.torvevia.integration.rad.jrc.internal.Constants;
import com.torvevia.integration.tests.web.WebProjects;

/**
 * The older report runtime web feature's taglib install operation on a web project, as RAD's web project wizard
 * runs it: through JRCController and BasicController, the jars, resources and web.xml entries that the library
 * configuration names land in the project, and the version is recorded.
 */
public class TaglibInstallJobsTest
{
	@Test
	public void theReportRuntimeFeatureInstallsItsLibrary() throws Exception
	{
		// a Java web project with WEB-INF/lib, as RAD's web project wizard makes it
		IProject project = WebProjects.createJsf("olderjrc");
		project.getFolder("WebContent/WEB-INF/lib").create(true, true, null);
		new JRCWebFeature().createOperation(new WTPOperationDataModel(project)).run(new NullProgressMonitor());

		assertTrue(project.getFile("WebContent/WEB-INF/lib/report-engine.jar").exists());
		assertTrue(project.getFile("WebContent/WEB-INF/lib/report-viewer.jar").exists());
		assertTrue(project.getFile("WebContent/WEB-INF/crystal-tags-reportviewer.tld").exists());
		assertTrue(project.getFile("WebContent/crystalreportviewers/css/default.css").exists());
		assertTrue(project.getFile("src/CRConfig.xml").exists());
		String webXml = WebProjects.read(project.getFile("WebContent/WEB-INF/web.xml"));
		assertTrue(webXml, webXml.contains("<param-name>crystal_image_uri</param-name>"));
		assertTrue(webXml, webXml.contains("<servlet-class>com.torvevia.reports.viewer.ResourceServlet</servlet-class>"));
		assertTrue(webXml, webXml.contains("/reportviewer/*"));
		assertTrue(webXml, webXml.contains("/WEB-INF/crystal-tags-reportviewer.tld"));
		assertEquals("11.5.0", project.getPersistentProperty(Constants.WEB_FEATURE_QN));
	}
}
