/*
 * Checks the two ways a report file dropped into a JSP page in the page designer edits it: dropped
 * with nothing selected, it adds a report viewer tag for that report; dropped onto a selected
 * viewer, it puts a report tag inside that viewer. The page is saved and closed, then its text is
 * read back to count viewer tags and match the nesting.
 */
package com.torvevia.integration.tests.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.junit.Test;

import com.torvevia.integration.examples.pagedesigner.PageDesignerEditor;
import com.torvevia.integration.tests.web.WebProjects;

/** Report files dropped on a JSP page: on the page a viewer of the report, into a viewer its new report. */
public class JspReportDropJobsTest
{
	@Test
	public void aReportDroppedOnThePageAndIntoAViewer() throws Exception
	{
		IProject project = WebProjects.create("drops", WebProjects.WEB_XML_24);
		ProjectFacetsManager.create(project).installProjectFacet(
				ProjectFacetsManager.getProjectFacet("com.torvevia.sdks.jrc").getVersion("11.5.0"), null, null);
		// The report files are minimal property texts with a title and no tables.
		IFile orders = PageDesigner.page(project, "WebContent/Orders.rpt", "#report-definition\nreport.title=Orders\ntable.count=0\n");
		IFile stock = PageDesigner.page(project, "WebContent/Stock.rpt", "#report-definition\nreport.title=Stock\ntable.count=0\n");
		IFile page = PageDesigner.page(project, "WebContent/drops.jsp", JspViewerJobsTest.PAGE);
		PageDesignerEditor editor = JspViewerJobsTest.openInBody(page);

		assertTrue(editor.dropData(orders.getLocation().toOSString(), null));
		PageDesigner.save(editor);
		// Selecting the viewer made by the first drop sends the second drop into it.
		editor.select(PageDesigner.element(editor, "crviewer:viewer"));
		assertTrue(editor.dropData(stock.getLocation().toOSString(), null));
		assertTrue(editor.isDirty());
		PageDesigner.save(editor);
		editor.getSite().getPage().closeEditor(editor, false);

		String text = WebProjects.read(page);
		// The limit of -1 keeps empty trailing pieces, so pieces minus one counts the tags:
		// exactly one viewer means the second drop added none.
		assertEquals(text, 1, text.split("<crviewer:viewer ", -1).length - 1);
		// (?s) lets .* run across lines; the viewer named Orders must directly contain the report
		// tag for /Stock.rpt.
		assertTrue(text, text.matches("(?s).*<crviewer:viewer [^>]*viewerName=\"Orders\"[^>]*><crviewer:report reportName=\"/Stock.rpt\"/>.*"));
	}
}
