/*
 * Build path page for the UFL runtime container: it lists the jars of the library named by
 * CRClasspathContainer.LIBRARY_ID and attaches this plug-in's help context to the page.
 */
package com.torvevia.integration.eclipse.reporting.ufl.java;

import com.torvevia.integration.eclipse.jdt.libraries.shared.AbstractClasspathContainerPage;
import com.torvevia.integration.eclipse.shared.UIUtilities;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * @see IClasspathContainerPage
 */
public class ClasspathContainerPage extends AbstractClasspathContainerPage {
	public ClasspathContainerPage()
	{
		// The fully qualified class name serves as the page name.
		super(ClasspathContainerPage.class.getName());
		setTitle(NLSResourceManager.build_path_configuration_title);
		setMessage(NLSResourceManager.build_path_configuration_description);
	}
	
	/**
	 * @see com.torvevia.integration.eclipse.jdt.libraries.shared.AbstractClasspathContainerPage#getLibraryId()
	 */
	protected String getLibraryId() {
		// This is the library id, not CONTAINER_ID; the container path used by finish comes from
		// the extension's id attribute.
		return CRClasspathContainer.LIBRARY_ID;
	}
	
	public void createControl(Composite parent) {
		// Must run first, because the superclass creates the control that getControl returns
		// below.
		super.createControl(parent);
	    
	    IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
	    // With no help system available, the page works without help.
	    if (helpSystem != null)
	    {
	        helpSystem.setHelp(getControl(),IHelpContextIds.HELP_CONTEXT_ID);
	    }
	}
	
}
