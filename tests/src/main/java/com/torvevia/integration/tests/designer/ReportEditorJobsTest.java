/*
 * Opens one report file in two editors in turn. Each time it answers the warning dialog, checks
 * its title, and waits for the editor to close itself. The file's content is a short text body,
 * and both opens go through openAndExpect, which reuses NewReportJobsTest's dialog handler.
 */
package com.torvevia.integration.tests.designer;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.Test;

import com.torvevia.integration.tests.view.EnterpriseViews;

/**
 * A report opened in the external designer's editor (the default) and in the in-place designer's editor. Both
 * designers are Windows programs: on this system each editor says so, through its own checks, and closes.
 */
public class ReportEditorJobsTest
{
	private static void openAndExpect(IFile report, String editorId, String title) throws Exception
	{
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// The handler must be in place before openEditor, because the editor raises the dialog
		// while opening.
		List<String> warning = NewReportJobsTest.answerDesignerWarning();
		IDE.openEditor(page, report, editorId);
		EnterpriseViews.waitFor("the designer's warning", () -> !warning.isEmpty());
		assertTrue(warning.toString(), warning.get(0).startsWith(title));
		// Waiting for the close matters for the second call: otherwise findEditor could still see
		// the first editor on the same file.
		EnterpriseViews.waitFor("the editor to close", () -> page.findEditor(new FileEditorInput(report)) == null);
	}

	@Test
	public void bothDesignersOpenTheReportThroughTheirChecks() throws Exception
	{
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("opened");
		project.create(null);
		project.open(null);
		IFile report = project.getFile("orders.rpt");
		// create fails if the file exists; true forces the write even if the file system is out of
		// sync.
		report.create(new ByteArrayInputStream("#report-definition\nreport.title=Orders\ntable.count=0\n".getBytes()), true, null);

		openAndExpect(report, NewReportJobsTest.EDITOR_ID, "Report Designer Not Supported");
		openAndExpect(report, "com.torvevia.integration.eclipse.crdesigner.EmbeddedReportEditor", "Report Designer Not Installed");
	}
}
