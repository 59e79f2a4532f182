package com.torvevia.integration.eclipse.jdt.libraries.shared;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * A class path container initializer that sets the container answered by its subclass on the
 * project being initialized.
 */
public abstract class AbstractClasspathContainerInitializer extends ClasspathContainerInitializer {

	/**
	 * @return the class path container to set on the project
	 */
	protected abstract IClasspathContainer getClasspathContainer();

	/**
	 * Sets the container on the project, under the container's own path.
	 * 
	 * @see org.eclipse.jdt.core.ClasspathContainerInitializer#initialize(org.eclipse.core.runtime.IPath,
	 *      org.eclipse.jdt.core.IJavaProject)
	 */
	public void initialize(IPath containerPath, IJavaProject project) throws CoreException {
		IClasspathContainer container = getClasspathContainer();
		JavaCore.setClasspathContainer(container.getPath(), new IJavaProject[] { project },
				new IClasspathContainer[] { container }, null);
	}
}
