/*
 * Inserts viewers from the palette into the body of a JSP page and checks what the insert writes.
 * answerWizard registers a handler for the next wizard dialog; it must be called before the insert
 * that opens that dialog. The handler fills the first two text fields, records the page's error
 * message, then finishes or cancels. The first test also answers the runtime install offer and the
 * report relocation dialog, and sets a zoom preference. It then checks the saved text, the copied
 * report and the added jar. The second test checks that an empty viewer name is refused and the
 * page stays unchanged. PAGE, answerWizard and openInBody are also used by the package's other
 * tests.
 */
package com.torvevia.integration.tests.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.junit.Test;

import com.torvevia.integration.examples.pagedesigner.PageDesignerEditor;
import com.torvevia.integration.rad.crviewer.internal.ReportNotInSpecifiedLocationDialog;
import com.torvevia.integration.rad.crviewer.preferences.CrystalReportsViewerPreferencesPlugin;
import com.torvevia.integration.tests.Workbench;
import com.torvevia.integration.tests.web.WebProjects;

/**
 * The page viewer and the part viewer inserted from the palette on a JSP page of a web project, with a report
 * of the project and one from outside the report folder (relocated); once with an empty viewer name.
 */
public class JspViewerJobsTest
{
	static final String PAGE = "<%@ page contentType=\"text/html\" %>\n<html><head><title>Sales</title></head>\n<body>\n</body></html>\n";

	/** Fills the insert wizard with the viewer name and report path (a workspace path); records the page's error. */
	static List<String> answerWizard(String name, String report, boolean finish)
	{
		// The handler fills this list when the dialog opens, so it is empty when returned and
		// holds one entry only after the insert has run.
		List<String> errors = new ArrayList<String>();
		Workbench.onNextDialog(WizardDialog.class, shell -> {
			WizardDialog dialog = (WizardDialog) shell.getData();
			// The name field is expected to be the first Text control found and the report path
			// the second.
			List<Text> texts = Workbench.find(shell, Text.class);
			texts.get(0).setText(name);
			texts.get(1).setText(report);
			errors.add(String.valueOf(((DialogPage) dialog.getCurrentPage()).getErrorMessage()));
			try
			{
				if (finish)
				{
					Workbench.press(dialog, IDialogConstants.FINISH_ID);
				}
				else
				{
					Workbench.pressButton(shell, "Cancel");
				}
			}
			catch (Exception e)
			{
				// The lambda cannot throw checked exceptions, so a failing button press is
				// rethrown as an AssertionError.
				throw new AssertionError(e);
			}
		});
		return errors;
	}

	/**
	 * Selecting the body element makes the body the place where the next insert goes.
	 */
	static PageDesignerEditor openInBody(IFile page) throws Exception
	{
		PageDesignerEditor editor = PageDesigner.open(page);
		editor.select(PageDesigner.element(editor, "body"));
		return editor;
	}

	@Test
	public void pageViewerAndPartViewerInsertedFromThePalette() throws Exception
	{
		IProject project = WebProjects.create("jspviewers", WebProjects.WEB_XML_24);
		PageDesigner.page(project, "WebContent/sales.rpt", "#report-definition\nreport.title=Sales\ntable.count=0\n");
		project.getFolder("designs").create(true, true, null);
		PageDesigner.page(project, "designs/stock.rpt", "#report-definition\nreport.title=Stock\ntable.count=0\n");
		IFile page = PageDesigner.page(project, "WebContent/sales.jsp", PAGE);
		PageDesignerEditor editor = openInBody(page);
		IEclipsePreferences viewerDefaults = InstanceScope.INSTANCE.getNode(CrystalReportsViewerPreferencesPlugin.PLUGIN_ID);
		viewerDefaults.putInt("PROPERTIES.PAGEVIEWER.zoomPercentage", 75);

		// The project has no report runtime: the insert offers to install it.
		Workbench.onNextDialog(MessageDialog.class, shell -> Workbench.pressButton(shell, "OK"));
		// Both handlers are registered before the insert, each for its own dialog class: OK on the
		// install offer, then the wizard's answers.
		answerWizard("salesViewer", "/jspviewers/WebContent/sales.rpt", true);
		editor.insert(PageDesigner.registered("paletteItems", "id", "viewer"));
		// Pressing OK on the offer installed the runtime facet at version 11.5.0.
		assertEquals("11.5.0", ProjectFacetsManager.create(project)
				.getInstalledVersion(ProjectFacetsManager.getProjectFacet("com.torvevia.sdks.jrc")).getVersionString());

		// A report outside the report folder (the web content root, as CRConfig.xml says) is copied into it.
		editor.select(PageDesigner.element(editor, "body"));
		Workbench.onNextDialog(ReportNotInSpecifiedLocationDialog.class, shell -> Workbench.pressButton(shell, "OK"));
		answerWizard("stockPart", "/jspviewers/designs/stock.rpt", true);
		editor.insert(PageDesigner.registered("paletteItems", "id", "partsViewer"));
		editor.doSave(null);

		String text = WebProjects.read(page);
		assertTrue(text, text.contains("<%@ page contentType=\"text/html;charset=UTF-8\" %>"));
		// Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
		// is the number of occurrences. For example, "a taglib b" gives 2 pieces, which is 1
		// occurrence.
		assertEquals(text, 1, text.split("taglib", -1).length - 1);
		assertTrue(text, text.contains("<%@ taglib prefix=\"crviewer\" uri=\"/crystal-tags-reportviewer.tld\" %>"));
		// A preference default that differs from the built-in one is written; the wizard's name and report are.
		assertTrue(text, text.matches("(?s).*<body>.*<crviewer:viewer [^>]*viewerName=\"salesViewer\"[^>]*>"
				+ "<crviewer:report reportName=\"/sales.rpt\"/></crviewer:viewer>.*</body>.*"));
		assertTrue(text, text.matches("(?s).*<crviewer:viewer [^>]*zoomPercentage=\"75\".*"));
		assertTrue(text, text.matches("(?s).*<crviewer:partsViewer [^>]*viewerName=\"stockPart\"[^>]*>"
				+ "<crviewer:report reportName=\"/stock.rpt\"/></crviewer:partsViewer>.*"));
		assertTrue(project.getFile("WebContent/stock.rpt").exists());
		assertTrue(project.getFile("designs/stock.rpt").exists());
		assertTrue(project.getFile("WebContent/WEB-INF/lib/report-viewer.jar").exists());
		editor.getSite().getPage().closeEditor(editor, false);
		viewerDefaults.remove("PROPERTIES.PAGEVIEWER.zoomPercentage");
	}

	@Test
	public void theWizardWantsAViewerName() throws Exception
	{
		IProject project = WebProjects.create("unnamed", WebProjects.WEB_XML_24);
		ProjectFacetsManager.create(project).installProjectFacet(
				ProjectFacetsManager.getProjectFacet("com.torvevia.sdks.jrc").getVersion("11.5.0"), null, null);
		PageDesigner.page(project, "WebContent/sales.rpt", "#report-definition\nreport.title=Sales\ntable.count=0\n");
		IFile page = PageDesigner.page(project, "WebContent/index.jsp", PAGE);
		PageDesignerEditor editor = openInBody(page);

		// With finish false, the handler presses Cancel after recording the error.
		List<String> errors = answerWizard("", "/unnamed/WebContent/sales.rpt", false);
		editor.insert(PageDesigner.registered("paletteItems", "id", "viewer"));
		assertEquals("[Enter a name for the viewer.]", errors.toString());
		// After the cancel, the page has no unsaved change.
		assertFalse(editor.isDirty());
		editor.getSite().getPage().closeEditor(editor, false);
	}
}
