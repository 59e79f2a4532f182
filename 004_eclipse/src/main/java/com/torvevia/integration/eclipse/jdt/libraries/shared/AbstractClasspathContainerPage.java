package com.torvevia.integration.eclipse.jdt.libraries.shared;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jdt.ui.wizards.IClasspathContainerPage;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * A wizard page that lists the jars of the container's library. Finishing it selects a container
 * entry whose path is the extension's "id" attribute.
 */
public abstract class AbstractClasspathContainerPage 
	extends WizardPage 
	implements IClasspathContainerPage, IExecutableExtension {

	protected IClasspathEntry		fContainerEntry;
	protected String				containerid;
	protected IConfigurationElement configData;

	/**
	 * This is a JDT shared image held by all pages. It is owned by JDT and must not be disposed
	 * here.
	 */
	private static Image externalJarImage = 
		JavaUI.getSharedImages().getImage(org.eclipse.jdt.ui.ISharedImages.IMG_OBJS_EXTERNAL_ARCHIVE);
	
	protected abstract String getLibraryId();

	/**
	 * Constructor - create the superclass using the parameter <code>id</code>
	 * 
	 * @param id
	 *            the name to pass to the <code>WizardPage</code>
	 */
	public AbstractClasspathContainerPage(String id) {
		super(id);
	}

	/**
	 * Creates the content of this wizard: a scrollable table listing the
	 * libraries of the container.
	 */
	public void createControl(Composite parent) {
		ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		setControl(scrolledComposite);
		// Expanding both ways together with setMinSize makes the scroll bars appear only once the
		// table outgrows the page.
		scrolledComposite.setExpandHorizontal(true);
	    scrolledComposite.setExpandVertical(true);
	    
	    TableViewer tableViewer;
	    tableViewer = new TableViewer(scrolledComposite, SWT.NULL);
	    
	    scrolledComposite.setContent(tableViewer.getTable());
	
		tableViewer.getTable().setHeaderVisible(false);
		tableViewer.getTable().setLinesVisible(false);
	
		tableViewer.setLabelProvider(new ClasspathTableLabelProvider(externalJarImage));
		tableViewer.setContentProvider(new ClasspathTableContentProvider());
		String[] libraries = ClasspathReader.getLibraries(getLibraryId());
		tableViewer.setInput(libraries);
		// -1 is SWT.DEFAULT, so the minimum size is the table's preferred size for the current
		// library list.
		scrolledComposite.setMinSize(tableViewer.getTable().computeSize(-1, -1));
	}

	/**
	 * @see org.eclipse.jdt.ui.wizards.IClasspathContainerPage#finish()
	 */
	public boolean finish() {
		// Get the path of the container from the id
		Path path = new Path(containerid);
		// Set the container
		setSelection(JavaCore.newContainerEntry(path));
		// Always true. The page has no state that could block finishing.
		return true;
	}

	/**
	 * @see org.eclipse.jdt.ui.wizards.IClasspathContainerPage#getSelection()
	 */
	public IClasspathEntry getSelection() {
		return fContainerEntry;
	}

	/**
	 * @see org.eclipse.jdt.ui.wizards.IClasspathContainerPage#setSelection(org.eclipse.jdt.core.IClasspathEntry)
	 */
	public void setSelection(IClasspathEntry containerEntry) {
		fContainerEntry = containerEntry;
	}

	/**
	 * This method is defined in the interface <code>IExecutableExtension</code>.
	 * It is called when the page is created.
	 */
	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {
		// finish uses this id as the container path, so it must be set before finish runs.
		containerid = config.getAttribute("id");
	}

}
