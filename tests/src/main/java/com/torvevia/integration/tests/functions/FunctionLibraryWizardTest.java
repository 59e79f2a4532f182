/*
 * Runs the registered function-library project wizard on an empty selection. It names the project,
 * ticks the class check box, and sets the package and class name, then answers the follow-up
 * questions with No and presses Finish. Afterwards it requires the project to have the Java nature
 * and to contain MyLibrary.java. A full build must leave no error markers on the project or
 * anything below it.
 */
package com.torvevia.integration.tests.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.torvevia.integration.tests.Workbench;

/**
 * File > New > function-library project with a library class, through the registered wizard; the new
 * project builds without errors against the function-library container.
 */
public class FunctionLibraryWizardTest
{
	@Test
	public void newLibraryProjectWithItsClassBuildsWithoutErrors() throws Exception
	{
		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard("com.torvevia.integration.eclipse.reporting.ufl.java.NewLibraryWizard").createWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		// The project name is the page's first text box; the package and class boxes are taken
		// from the end, as the last two boxes.
		List<Text> texts = Workbench.find(dialog.getCurrentPage().getControl(), Text.class);
		texts.get(0).setText("Functions");
		for (Button button : Workbench.find(dialog.getCurrentPage().getControl(), Button.class))
		{
			// Only unticked check boxes whose label mentions "class" are changed. notifyListeners
			// is needed because setSelection alone sends no Selection event, so the page would not
			// react.
			if ((button.getStyle() & SWT.CHECK) != 0 && button.getText().toLowerCase().contains("class") && !button.getSelection())
			{
				button.setSelection(true);
				button.notifyListeners(SWT.Selection, null);
			}
		}
		texts.get(texts.size() - 2).setText("com.example.functions");
		texts.get(texts.size() - 1).setText("MyLibrary");
		// The wizard then asks whether to open the Java perspective and whether to add a function now: no.
		Workbench.answerQuestionsNoUntilClosed(dialog.getShell());
		// The No handler registered just above must be in place before Finish, since the questions
		// come up while finishing.
		Workbench.press(dialog, IDialogConstants.FINISH_ID);

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Functions");
		assertTrue(project.hasNature(JavaCore.NATURE_ID));
		List<String> sources = new ArrayList<String>();
		// Returning true makes the visitor descend into every folder; only file names are kept, so
		// the file's location does not matter.
		project.accept(resource -> {
			if ("java".equals(resource.getFileExtension()))
			{
				sources.add(resource.getName());
			}
			return true;
		});
		assertTrue(sources.toString(), sources.contains("MyLibrary.java"));
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		List<String> errors = new ArrayList<String>();
		for (IMarker marker : project.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE))
		{
			// A marker without a severity reads as 0, which is SEVERITY_INFO, so it is not counted
			// as an error.
			if (marker.getAttribute(IMarker.SEVERITY, 0) == IMarker.SEVERITY_ERROR)
			{
				errors.add(marker.getAttribute(IMarker.MESSAGE, ""));
			}
		}
		// Comparing with an empty list makes a failure print every collected message.
		assertEquals(List.of(), errors);
	}
}
