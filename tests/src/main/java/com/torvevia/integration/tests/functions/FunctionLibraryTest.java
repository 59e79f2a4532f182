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

/**
 * J15: the function-library container, as registered, resolves on a plain Java project to the jars of the
 * function-library definition, the formula API among them.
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
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		IJavaProject javaProject = JavaCore.create(project);
		IClasspathEntry container = JavaCore.newContainerEntry(new Path(CRClasspathContainer.CONTAINER_ID));
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(project.getFullPath()), container }, null);

		IClasspathContainer resolved = JavaCore.getClasspathContainer(new Path(CRClasspathContainer.CONTAINER_ID), javaProject);
		assertNotNull(resolved);
		boolean api = false;
		for (IClasspathEntry entry : resolved.getClasspathEntries())
		{
			File jar = entry.getPath().toFile();
			api |= jar.getName().equals("formula-api.jar") && jar.isFile();
		}
		assertTrue(api);
	}
}
