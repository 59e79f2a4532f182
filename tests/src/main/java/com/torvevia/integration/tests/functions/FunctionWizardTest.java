/*
 * Builds a library project with CodeGenerator, as the library wizard would, and finds its
 * com.example.lib package. It then runs the registered function wizard on that package. First an
 * invalid function name must keep Finish disabled; then a valid name, a return type and four
 * parameters of different types are entered through the parameter dialog. After Finish, the new
 * source must set the time argument's hours on the hour-of-day field, and the library class must
 * reference the new function. A full build must report no errors. addParameter and select drive
 * the dialog and combo widgets.
 */
package com.torvevia.integration.tests.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.torvevia.integration.eclipse.reporting.ufl.java.NewParameterDialog;
import com.torvevia.integration.eclipse.reporting.ufl.java.internal.CodeGenerator;
import com.torvevia.integration.tests.Workbench;

/**
 * A new function with two parameters of different types and a return type, through the registered function
 * wizard, added to the library's function array; the library then builds without errors. A name the wizard
 * refuses keeps Finish disabled.
 */
public class FunctionWizardTest
{
	@Test
	public void newFunctionJoinsTheLibraryAndBuilds() throws Exception
	{
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Library");
		// The library as the library wizard makes it.
		CodeGenerator.generateLibrary(project, ResourcesPlugin.getWorkspace().getRoot().getLocation(), true, "com.example.lib.Lib");
		IPackageFragment pkg = null;
		// pkg stays null if no source root holds the package; with several matches, the last one
		// wins.
		for (IPackageFragmentRoot root : JavaCore.create(project).getPackageFragmentRoots())
		{
			if (root.getKind() == IPackageFragmentRoot.K_SOURCE && root.getPackageFragment("com.example.lib").exists())
			{
				pkg = root.getPackageFragment("com.example.lib");
			}
		}

		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard("com.torvevia.integration.eclipse.reporting.ufl.java.NewFunctionWizard").createWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(pkg));
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Control page = dialog.getCurrentPage().getControl();
		// after finds the first control of the given type that follows the label with this text.
		Workbench.after(page, "Name:", Text.class).setText("Discount");
		Text function = Workbench.after(page, "Function name:", Text.class);
		// The space makes the name invalid, so the wizard must refuse to finish.
		function.setText("not a name");
		assertFalse(dialog.getCurrentPage().getWizard().canFinish());
		function.setText("discount");
		select(Workbench.after(page, "Return type:", Combo.class), "string");
		// Each call registers its dialog handler before pressing Add, so the four parameters are
		// entered one dialog at a time.
		addParameter(page, "amount", "number");
		addParameter(page, "since", "date");
		addParameter(page, "opens", "time");
		addParameter(page, "hours", "timeRange");
		assertTrue(dialog.getCurrentPage().getWizard().canFinish());
		Workbench.press(dialog, IDialogConstants.FINISH_ID);

		IFile discount = project.getFile("src/com/example/lib/Discount.java");
		assertTrue(discount.exists());
		// a time's hours (0 to 23) go into the hour of the day
		String source = new String(discount.getContents().readAllBytes());
		// The second condition rules out a Calendar.HOUR field being set anywhere in the generated
		// source.
		assertTrue(source, source.contains(".HOUR_OF_DAY, opensArg.getHours()") && !source.contains(".HOUR,"));
		String library = new String(project.getFile("src/com/example/lib/Lib.java").getContents().readAllBytes());
		// The library's function array is expected to construct the new class, which shows up as
		// "Discount()".
		assertTrue(library, library.contains("Discount()"));
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		List<String> errors = new ArrayList<String>();
		for (IMarker marker : project.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE))
		{
			if (marker.getAttribute(IMarker.SEVERITY, 0) == IMarker.SEVERITY_ERROR)
			{
				// The resource name shows which file failed, since both the function and the
				// library are built.
				errors.add(marker.getResource().getName() + ": " + marker.getAttribute(IMarker.MESSAGE, ""));
			}
		}
		assertEquals(List.of(), errors);
	}

	/**
	 * The handler is registered before Add, because Add opens the parameter dialog.
	 */
	private static void addParameter(Control page, String name, String type)
	{
		Workbench.onNextDialog(NewParameterDialog.class, shell -> {
			Workbench.find(shell, Text.class).get(0).setText(name);
			select(Workbench.find(shell, Combo.class).get(0), type);
			Workbench.pressButton(shell, "OK");
		});
		Workbench.pressButton(page, "Add");
	}

	private static void select(Combo combo, String item)
	{
		// If the item is missing, indexOf gives -1; SWT's Combo.select ignores out-of-range
		// indices, so nothing gets selected.
		combo.select(Arrays.asList(combo.getItems()).indexOf(item));
		// A programmatic select sends no event, so Selection is fired by hand for the page to take
		// the new type.
		combo.notifyListeners(SWT.Selection, null);
	}
}
