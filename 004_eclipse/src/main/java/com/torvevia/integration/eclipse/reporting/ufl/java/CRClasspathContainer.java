package com.torvevia.integration.eclipse.reporting.ufl.java;

import com.torvevia.integration.eclipse.jdt.libraries.shared.AbstractClasspathContainer;

/**
 * CRClasspathContainer - create Crystal Reports Java libraries classpath
 * container.
 */
public class CRClasspathContainer extends AbstractClasspathContainer {

	/**
	 * This differs from LIBRARY_ID. getPath builds the container path from LIBRARY_ID, not from
	 * this constant.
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


}
