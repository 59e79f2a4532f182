/*
 * Checks the function-library classpath container in two ways. The first test puts the container
 * on a bare Java project's raw classpath, resolves it through JDT, and requires an entry for
 * formula-api.jar that exists as a file on disk. The second test opens the registered function
 * wizard on a package in a project without the container, answers its question with Yes, and pumps
 * UI events until the container shows up on the raw classpath. containerOn is the shared check,
 * and it reads only the raw classpath.
 */
package com.torvevia.integration.tests.functions;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.junit.Test;

import com.torvevia.integration.eclipse.reporting.ufl.java.CRClasspathContainer;
import com.torvevia.integration.tests.Workbench;

/**
 * The function-library container, as registered, resolves on a plain Java project to the jars of the
 * function-library definition, the formula API among them; the function wizard offers it to a project without it.
 */
public class FunctionLibraryTest
{
	@Test
	public void containerListsTheFormulaApiJar() throws Exception
	{
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("PlainJava");
		project.create(null);
		project.open(null);
		org.eclipse.core.resources.IProjectDescription description = project.getDescription();
		// setNatureIds replaces all natures, so the project ends up with the Java nature alone.
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		IJavaProject javaProject = JavaCore.create(project);
		IClasspathEntry container = JavaCore.newContainerEntry(new Path(CRClasspathContainer.CONTAINER_ID));
		// The project itself is the source root. The container entry must be on the raw classpath
		// for getClasspathContainer to resolve it for this project.
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(project.getFullPath()), container }, null);

		IClasspathContainer resolved = JavaCore.getClasspathContainer(new Path(CRClasspathContainer.CONTAINER_ID), javaProject);
		assertNotNull(resolved);
		boolean api = false;
		for (IClasspathEntry entry : resolved.getClasspathEntries())
		{
			File jar = entry.getPath().toFile();
			// |= keeps the flag true once any entry matches. An entry with the right name whose
			// path is not an existing file does not count.
			api |= jar.getName().equals("formula-api.jar") && jar.isFile();
		}
		assertTrue(api);
	}

	@Test
	public void functionWizardOffersTheContainerToAProjectWithout() throws Exception
	{
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("NoContainer");
		project.create(null);
		project.open(null);
		org.eclipse.core.resources.IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		// A source folder and a package are needed so that the wizard can be opened on a package
		// selection.
		project.getFolder("src").create(true, true, null);
		IJavaProject javaProject = JavaCore.create(project);
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(project.getFolder("src").getFullPath()) }, null);
		org.eclipse.jdt.core.IPackageFragment pkg = javaProject.getPackageFragmentRoot(project.getFolder("src"))
				.createPackageFragment("p", true, null);

		// The function wizard asks whether to add the container: yes.
		Workbench.onNextDialog(org.eclipse.jface.dialogs.MessageDialog.class, shell -> Workbench.pressButton(shell, "Yes"));
		// The Yes handler is registered before the wizard is created and opened, because the
		// question comes up as the wizard starts.
		org.eclipse.ui.INewWizard wizard = (org.eclipse.ui.INewWizard) org.eclipse.ui.PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard("com.torvevia.integration.eclipse.reporting.ufl.java.NewFunctionWizard").createWizard();
		wizard.init(org.eclipse.ui.PlatformUI.getWorkbench(), new org.eclipse.jface.viewers.StructuredSelection(pkg));
		org.eclipse.jface.wizard.WizardDialog dialog = new org.eclipse.jface.wizard.WizardDialog(
				org.eclipse.ui.PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		// readAndDispatch returns false when no event is pending, so the loop stops either once
		// the container appears or once the queue is empty; the assertion below decides the
		// outcome.
		while (!containerOn(javaProject) && dialog.getShell().getDisplay().readAndDispatch())
		{
			// until the question is answered
		}
		// The wizard is closed without Finish: the container comes from answering the question,
		// not from finishing.
		dialog.close();
		assertTrue(containerOn(javaProject));
	}

	/**
	 * Compares each raw entry's path with the container id. It returns false for an empty
	 * classpath and does not resolve anything.
	 */
	private static boolean containerOn(IJavaProject javaProject) throws Exception
	{
		for (IClasspathEntry entry : javaProject.getRawClasspath())
		{
			if (entry.getPath().equals(new Path(CRClasspathContainer.CONTAINER_ID)))
			{
				return true;
			}
		}
		return false;
	}
}
