/*
 * Drives the registered new-report wizard twice against one folder. The first run accepts the
 * default name and presses Finish, then checks the new file against the bundle's template, its
 * default editor, and the warning the opened editor raises before it closes. The second run checks
 * that the default name moves on, and that typing the taken name blocks the page with an error
 * naming the file. openWizard and nameBox serve both runs, and ReportEditorJobsTest reuses
 * answerDesignerWarning and EDITOR_ID. The warning is recorded asynchronously, so callers poll
 * with waitFor before reading it.
 */
package com.torvevia.integration.tests.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.Test;

import com.torvevia.integration.tests.Workbench;
import com.torvevia.integration.tests.view.EnterpriseViews;

/**
 * File > New > Report makes a report from the bundle's empty template and opens it in the report designer's
 * editor; a name that exists is refused, and the default name is the next free "Untitled".
 */
public class NewReportJobsTest
{
	/**
	 * Checked as the default editor for .rpt files, and reused by ReportEditorJobsTest as the
	 * external designer's editor.
	 */
	static final String EDITOR_ID = "com.torvevia.integration.eclipse.crdesigner.RPTDocumentEditor";

	/**
	 * The folder passed as the selection becomes the wizard's target folder, so the report is made
	 * there.
	 */
	private static WizardDialog openWizard(IFolder folder) throws Exception
	{
		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard("com.torvevia.integration.eclipse.crdesigner.NewReportWizard").createWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(folder));
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		// Without this, open() would run the dialog's own event loop and return only once the
		// dialog closed, so the test could not drive it.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/** The report's name box: the second text box of the page (after the folder's). */
	private static Text nameBox(WizardDialog dialog)
	{
		// Index 1 depends on the page's layout order: index 0 is the folder's box.
		return Workbench.find(dialog.getCurrentPage().getControl(), Text.class).get(1);
	}

	/** Answers the designer's warning (the designers run on Windows only) and returns its text. */
	static List<String> answerDesignerWarning()
	{
		// The list stays empty until the dialog appears, so callers must wait for an entry before
		// reading it. The handler is registered before the step that raises the dialog.
		List<String> seen = new ArrayList<String>();
		Workbench.onNextDialog(MessageDialog.class, shell -> {
			// Title and second label are joined so that callers can match the dialog's title as a
			// prefix.
			seen.add(shell.getText() + ": " + Workbench.find(shell, Label.class).get(1).getText());
			Workbench.pressButton(shell, "OK");
		});
		return seen;
	}

	@Test
	public void newReportFromTheTemplateThenAnExistingName() throws Exception
	{
		// IProject.create fails when the project already exists, so the workspace must not hold a
		// "designs" project.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("designs");
		project.create(null);
		project.open(null);
		IFolder folder = project.getFolder("reports");
		folder.create(true, true, null);

		WizardDialog dialog = openWizard(folder);
		assertEquals("Untitled", nameBox(dialog).getText());
		// The handler is registered before Finish, because Finish opens the report in the editor
		// and that editor raises the warning.
		List<String> warning = answerDesignerWarning();
		Workbench.press(dialog, IDialogConstants.FINISH_ID);

		IFile report = folder.getFile("Untitled.rpt");
		assertTrue(report.exists());
		try (InputStream template = com.torvevia.integration.eclipse.crdesigner.CrystalReportsDesignerPlugin.getInstance().getBundle()
				.getEntry("empty.rpt").openStream();
				InputStream made = report.getContents())
		{
			// Both streams are decoded with the platform charset, so any byte difference between
			// the template and the file fails the test.
			assertEquals(new String(template.readAllBytes()), new String(made.readAllBytes()));
		}
		assertEquals(EDITOR_ID, IDE.getDefaultEditor(report).getId());
		EnterpriseViews.waitFor("the designer's warning", () -> !warning.isEmpty());
		assertTrue(warning.toString(), warning.get(0).startsWith("Report Designer Not Supported"));
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// The editor closes itself after the warning; waiting for that keeps the second wizard
		// from overlapping the closing editor.
		EnterpriseViews.waitFor("the editor to close", () -> page.findEditor(new FileEditorInput(report)) == null);

		dialog = openWizard(folder);
		try
		{
			// Untitled.rpt now exists, so the default is "Untitled" with 2 appended rather than
			// the plain name.
			assertEquals("Untitled2", nameBox(dialog).getText());
			nameBox(dialog).setText("Untitled");
			IWizardPage wizardPage = dialog.getCurrentPage();
			assertFalse(wizardPage.isPageComplete());
			String error = ((DialogPage) wizardPage).getErrorMessage();
			assertTrue(error, error.contains("Untitled.rpt"));
		}
		finally
		{
			// The dialog closes in finally, so a failed assertion does not leave an open wizard
			// behind for later tests.
			dialog.close();
		}
	}
}
