package com.torvevia.integration.eclipse.reporting.ufl.java;

import com.torvevia.integration.eclipse.jdt.libraries.shared.AbstractClasspathContainerInitializer;

import org.eclipse.jdt.core.IClasspathContainer;

/**
 * InitializeClasspathContainer - Initialize the Class Path container created by
 * the Add Crystal Reports runtime libraries to build path action.
 * 
 */

public class ClasspathContainerInitializer extends
		AbstractClasspathContainerInitializer {

	/**
	 * @see com.torvevia.integration.eclipse.jdt.libraries.shared.AbstractClasspathContainerInitializer#getClasspathContainer()
	 */
	protected IClasspathContainer getClasspathContainer(){
		// A new container on each call, so each one builds its own entry cache on first use.
		return new CRClasspathContainer();
	}

}
