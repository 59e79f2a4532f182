/*
 * Checks how the viewer insert names its tag prefix when the page already binds "crviewer" to
 * another tag library: the insert uses "crviewer2" for its taglib directive and for both the
 * viewer and report tags. It reuses JspViewerJobsTest's PAGE, openInBody and answerWizard. The
 * runtime facet is installed first, so only the wizard's answers need queueing.
 */
package com.torvevia.integration.tests.viewer;

import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.junit.Test;

import com.torvevia.integration.examples.pagedesigner.PageDesignerEditor;
import com.torvevia.integration.tests.web.WebProjects;

/**
 * The JSP viewer insert's naming rules: a taken tag prefix gives the next free one, used alike by the taglib directive
 * and the tags.
 */
public class JspViewerRulesTest
{
	@Test
	public void aTakenPrefixGivesTheNextFreeOneToDirectiveAndTags() throws Exception
	{
		IProject project = WebProjects.create("prefixes", WebProjects.WEB_XML_24);
		ProjectFacetsManager.create(project).installProjectFacet(
				ProjectFacetsManager.getProjectFacet("com.torvevia.sdks.jrc").getVersion("11.5.0"), null, null);
		PageDesigner.page(project, "WebContent/sales.rpt", "#report-definition\nreport.title=Sales\ntable.count=0\n");
		// The added directive binds "crviewer" to "/other.tld", so that prefix is taken and the
		// insert has to choose another.
		IFile page = PageDesigner.page(project, "WebContent/taken.jsp", "<%@ taglib uri=\"/other.tld\" prefix=\"crviewer\" %>\n"
				+ JspViewerJobsTest.PAGE);
		PageDesignerEditor editor = JspViewerJobsTest.openInBody(page);

		JspViewerJobsTest.answerWizard("sales", "/prefixes/WebContent/sales.rpt", true);
		editor.insert(PageDesigner.registered("paletteItems", "id", "viewer"));
		editor.doSave(null);
		editor.getSite().getPage().closeEditor(editor, false);

		String text = WebProjects.read(page);
		assertTrue(text, text.contains("<%@ taglib prefix=\"crviewer2\" uri=\"/crystal-tags-reportviewer.tld\" %>"));
		assertTrue(text, text.contains("<crviewer2:viewer "));
		assertTrue(text, text.contains("<crviewer2:report "));
	}
}
