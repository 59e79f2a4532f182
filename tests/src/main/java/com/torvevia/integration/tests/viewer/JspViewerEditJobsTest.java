/*
 * Inserts a third viewer into a JSP page that already holds a page viewer and a part viewer, then
 * edits tag attributes through the attributes view and resizes a viewer. After each step it checks
 * the DOM attribute, the saved file text and the HTML the visualizer draws. The wizard's answers
 * are queued with JspViewerJobsTest.answerWizard before the insert that opens it. The same editor
 * and DOM elements are reused from step to step, so each assertion depends on the edits made
 * before it.
 */
package com.torvevia.integration.tests.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.junit.Test;
import org.w3c.dom.Element;

import com.torvevia.integration.examples.pagedesigner.PageDesignerEditor;
import com.torvevia.integration.tests.web.WebProjects;

/**
 * The attribute pages of the viewer, part viewer and report tags write the tags' attributes; a resize writes the
 * viewer's size; the visualizer draws what the attributes say.
 */
public class JspViewerEditJobsTest
{
	private static final String PAGE = "<%@ taglib prefix=\"crviewer\" uri=\"/crystal-tags-reportviewer.tld\" %>\n"
			+ "<%@ taglib prefix=\"c\" uri=\"http://java.sun.com/jsp/jstl/core\" %>\n<c:set var=\"season\" value=\"autumn\"/>\n"
			+ "<html><head><title>Edits</title></head><body>\n<crviewer:viewer viewerName=\"sales\"><crviewer:report reportName=\"/sales.rpt\"/></crviewer:viewer>\n"
			+ "<crviewer:partsViewer viewerName=\"parts\"><crviewer:report reportName=\"/parts.rpt\"/></crviewer:partsViewer>\n"
			+ "</body></html>\n";

	@Test
	public void attributePagesResizeAndVisualizers() throws Exception
	{
		IProject project = WebProjects.create("edits", WebProjects.WEB_XML_24);
		// With the runtime facet already installed, the insert does not ask to install it, so only
		// the wizard's answers need queueing.
		ProjectFacetsManager.create(project).installProjectFacet(
				ProjectFacetsManager.getProjectFacet("com.torvevia.sdks.jrc").getVersion("11.5.0"), null, null);
		PageDesigner.page(project, "WebContent/added.rpt", "#report-definition\nreport.title=Added\ntable.count=0\n");
		IFile page = PageDesigner.page(project, "WebContent/edits.jsp", PAGE);
		PageDesignerEditor editor = PageDesigner.open(page);
		// An insert right after opening goes where the page designer puts the caret, in the body (not in a tag before
		// html), and is saved.
		JspViewerJobsTest.answerWizard("added", "/edits/WebContent/added.rpt", true);
		editor.insert(PageDesigner.registered("paletteItems", "id", "viewer"));
		PageDesigner.save(editor);
		String saved = WebProjects.read(page);
		assertTrue(saved, saved.matches("(?s).*<body>.*viewerName=\"added\".*</body>.*"));
		Element viewer = PageDesigner.element(editor, "crviewer:viewer");
		Element parts = PageDesigner.element(editor, "crviewer:partsViewer");
		Element report = (Element) viewer.getFirstChild();

		editor.select(viewer);
		assertTrue(editor.visualize(viewer).contains("bologo.gif"));
		PageDesigner.toggle(editor, "displayToolbarCrystalLogo");
		PageDesigner.type(editor, "viewerName:", "renamed");
		// The toggle and the typed name change the DOM at once, before any save.
		assertEquals("false", viewer.getAttribute("displayToolbarCrystalLogo"));
		assertEquals("renamed", viewer.getAttribute("viewerName"));
		PageDesigner.save(editor);
		assertTrue(WebProjects.read(page).contains("viewerName=\"renamed\""));
		assertFalse(editor.visualize(viewer).contains("bologo.gif"));

		editor.select(parts);
		PageDesigner.toggle(editor, "displayToolbarCrystalLogo");
		// The part viewer has pages of its own, and the toggle writes only to the selected
		// element.
		assertEquals("false", parts.getAttribute("displayToolbarCrystalLogo"));

		editor.select(report);
		PageDesigner.type(editor, "reportName:", "/other.rpt");
		assertEquals("/other.rpt", report.getAttribute("reportName"));
		// The parts viewer's report keeps its path, which shows that the field wrote only to the
		// selected report.
		assertEquals("/parts.rpt", ((Element) parts.getFirstChild()).getAttribute("reportName"));

		// The resize writes the width and height as decimal strings, and the visualizer draws the
		// new width.
		editor.resize(viewer, 400, 300);
		assertEquals("400", viewer.getAttribute("width"));
		assertEquals("300", viewer.getAttribute("height"));
		assertTrue(editor.visualize(viewer).contains("400"));
		// The editor is saved before it is closed without a prompt, so the file read afterwards
		// holds the toggled logo attribute.
		editor.doSave(null);
		editor.getSite().getPage().closeEditor(editor, false);
		assertTrue(WebProjects.read(page).contains("displayToolbarCrystalLogo=\"false\""));
	}
}
