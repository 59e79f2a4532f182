package com.torvevia.integration.eclipse.reporting.ufl.java;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 *
 * @see Wizard
 */
public class NewFunctionWizard extends Wizard implements INewWizard {

	/**
	 * The current Workbench.
	 */
	private IWorkbench workbench;

	/**
	 * The page in the wizard that will contain the entry fields for
	 * the new function.
	 */
	private NewFunctionWizardPage page;

	/**
	 * The current workbench selection, set during wizard creation.
	 */
	private IStructuredSelection selection;
	
	/**
	 * Set by setPackage or by the three-argument init.
	 */
	private IPackageFragment pack;

	/**
	 * The constructor. Create the superclass <code>Wizard</code> and set the
	 * title of the wizard.
	 */
	public NewFunctionWizard() {
		super();
		// The page is created here, not in addPages, so the three-argument init can hand it the
		// package first.
		page = new NewFunctionWizardPage(); 
		setWindowTitle(NLSResourceManager.ufl_new_function_wizard_dialog_title);
	}

	/**
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages() {
		super.addPages();
		addPage(page);
		// The selection comes from init and stays null if init was never called.
		page.init(getSelection());
	}

	/**
	 * Open the specified resource.
	 * 
	 * @param resource
	 *            the file to open
	 */
	protected void openResource(final IFile resource) {
		final IWorkbenchPage activePage = UIUtilities.getActivePage();
		if (activePage != null) {
			// asyncExec opens the editor after performFinish has returned and the wizard has
			// closed.
			final Display display = getShell().getDisplay();
            if (null != display){
    			display.asyncExec(new Runnable() {
    				public void run() {
    					try {
							IDE.openEditor(activePage, resource, true);
    					} catch (PartInitException e) {
    						LogManager.getInstance().message(LogManager.LOG_LEVEL, getClass().getName(), e);
    					}
    				}
    			});
            }
		}
	}
	
	public IJavaElement getCreatedElement() {
		return page.getCreatedType();
	}
	
	public void setPackage(IPackageFragment pack) {
		this.pack = pack;
	}
	
	public IPackageFragment getPackage() {
		return pack;
	}
	

	/**
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {
	
		try {
			IRunnableWithProgress op = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					try {
						// A CoreException is logged here and passed on as an
						// InvocationTargetException, so the wizard stays open.
						page.createType(monitor);
					} catch (CoreException e) {
						LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, this.getClass().getName(), e);
						throw new InvocationTargetException(e);
					}
				}
			};
			// fork=true runs createType off the UI thread, and cancel=true lets the user interrupt
			// it.
			new ProgressMonitorDialog(UIUtilities.getShell()).run(true, true, op);
		} catch (InvocationTargetException e) {
			// A CoreException from createType was already shown and logged in run.
			if (!(e.getTargetException() instanceof CoreException))
				LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, this.getClass().getName(), e);
			return false;
		} catch (InterruptedException e) {
			LogManager.getInstance().message(LogManager.TRACE_LEVEL, this.getClass().getName(), e);
		}
		IResource resource = page.getModifiedResource();
		// No resource means nothing was created, so nothing is revealed or opened. A non-null
		// resource is treated as a file.
		if (resource != null) {
			selectAndReveal(resource);
			openResource((IFile)resource);
		}
		
		// True unless creation failed, so the wizard closes even when creation was cancelled.
		return true;
	}

	/**
	 * A default init method from <code>IWorkbenchWizard</code>.
	 */
	public void init(IWorkbench initWorkbench,
			IStructuredSelection currentSelection) {
		this.workbench = initWorkbench;
		this.selection = currentSelection;
	}

	/**
	 * An init method that also sets the package fragment for the new function.
	 */
	public void init(IWorkbench initWorkbench,
			IStructuredSelection currentSelection, IPackageFragment packageFragement) {
		this.workbench = initWorkbench;
		this.selection = currentSelection;
		this.pack = packageFragement;
		page.setPackageFragmentLocal(packageFragement);
	}

	/**
	 * Get the current workbench selection.
	 * 
	 * @return the current selection
	 */
	public IStructuredSelection getSelection() {
		return selection;
	}

	/**
	 * Get the current Workbench.
	 * 
	 * @return the current Workbench
	 */
	public IWorkbench getWorkbench() {
		return workbench;
	}

    protected void selectAndReveal(IResource newResource) {
        // Uses the workbench from init, so init must have been called first.
        BasicNewResourceWizard.selectAndReveal(newResource, workbench.getActiveWorkbenchWindow());
    }
}
