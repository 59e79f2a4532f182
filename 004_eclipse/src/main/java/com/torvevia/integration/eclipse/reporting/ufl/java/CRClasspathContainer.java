package com.torvevia.integration.eclipse.reporting.ufl.java;

import com.torvevia.integration.eclipse.jdt.libraries.shared.AbstractClasspathContainer;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * CRClasspathContainer - create Crystal Reports Java libraries classpath
 * container.
 */
public class CRClasspathContainer extends AbstractClasspathContainer {

	/**
	 * The container path: getPath answers it, and the class path entries and the plug-in's
	 * extensions name the container by it. It differs from LIBRARY_ID.
	 */
	public static final String CONTAINER_ID = "com.torvevia.integration.eclipse.reporting.ufl.java.ClasspathContainer";
	
	/**
	 * Protected static so ClasspathContainerPage in this package lists the same library this
	 * container resolves.
	 */
	protected static final String LIBRARY_ID="com.torvevia.integration.eclipse.reporting.ufl.java";

	/**
	 * @see com.torvevia.integration.eclipse.jdt.libraries.shared.AbstractClasspathContainer#getDescription()
	 */
	public String getDescription() {
		return NLSResourceManager.ufl_support_description;
	}

	/**
	 * @see com.torvevia.integration.eclipse.jdt.libraries.shared.AbstractClasspathContainer#getLibraryId()
	 */
	protected String getLibraryId() {
		return LIBRARY_ID;
	}
	
	/**
	 * @see com.torvevia.integration.eclipse.jdt.libraries.shared.AbstractClasspathContainer#getPluginId()
	 */
	protected String getPluginId() {
		return JavaUFLPlugin.PLUGIN_ID;
	}

	public IPath getPath() {
		return new Path(CONTAINER_ID);
	}


}
