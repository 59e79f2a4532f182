/*
 * Runs a one-page wizard that generates a Java UFL library project and, if the user agrees, chains
 * straight into the function wizard for it. The workbench from init and the configuration element
 * from setInitializationData are used only in performFinish. That method switches perspective,
 * calls CodeGenerator, then asks whether to create a function.
 */
package com.torvevia.integration.eclipse.reporting.ufl.java;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.reporting.ufl.java.internal.CodeGenerator;
import com.torvevia.integration.eclipse.shared.Selection;
import com.torvevia.integration.eclipse.shared.UIUtilities;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * This is the wizard for new Java Crystal Reports UFL libraries.
 */
public class NewLibraryWizard extends Wizard implements INewWizard,
    IExecutableExtension
{
    /** the page for the newLibrary wizard. */
    private NewLibraryWizardPage page;

    /** Field config */
    private IConfigurationElement config;

    /** Field workbench */
    private IWorkbench workbench;

    /**
     * Creates a wizard.
     */
    public NewLibraryWizard()
    {
        super();
        // The page is created eagerly so addPages and performFinish share the same instance.
        page = new NewLibraryWizardPage();
        setWindowTitle(
            NLSResourceManager.ufl_new_library_wizard_dialog_title
        );
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.IWizard#addPages()
     */
    public void addPages()
    {
        addPage(page);
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,
     * org.eclipse.jface.viewers.IStructuredSelection)
     */
    public void init(IWorkbench initWorkbench, IStructuredSelection selection)
    {
        // The selection is ignored; only the workbench is kept, to pass on to the function wizard.
        workbench = initWorkbench;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IExecutableExtension#setInitializationData
     * (org.eclipse.core.runtime.IConfigurationElement, java.lang.String, java.lang.Object)
     */
    public void setInitializationData(IConfigurationElement config,
        String propertyName, Object data) throws CoreException
    {
        // Kept for updatePerspective, which reads the target perspective from this extension
        // element.
        this.config = config;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.IWizard#performFinish()
     */
    public boolean performFinish()
    {
        // The perspective switch comes before generation, so it happens even if generation then
        // fails.
        BasicNewProjectResourceWizard.updatePerspective(config);
        try
        {
            // create library and class

            CodeGenerator
                .generateLibrary(
                    page.getProjectHandle(),
                    page.getLocationPath(),
                    page.isGenerateClass(),
                    page.getClassName()
                );

            // create function ?
            Selection selection = new Selection();
            // The new project becomes the selection handed to the function wizard.
            selection.addItem(page.getProjectHandle());
            boolean confirm =
                MessageDialog
                    .openQuestion(
                        getShell(),
                        NLSResourceManager.new_functionprompt_dialog_title,
                        NLSResourceManager.new_functionprompt_dialog_question
                    );
            if (confirm)
            {
                // run wizard for class creation
                NewFunctionWizard newFunctionWizard =
                    new NewFunctionWizard();
                IJavaProject project = JavaCore
                    .create(page.getProjectHandle());

                // The source root is looked up at /<project name>/src, and the package inside it
                // with the name entered on the page becomes the function wizard's target.
                IPackageFragmentRoot packRoot = project
                    .findPackageFragmentRoot(new Path("/"
                        + page.getProjectName() + "/src")); //$NON-NLS-1$ //$NON-NLS-2$

                IPackageFragment pack =
                    packRoot.getPackageFragment(page.getPackageName());

                // The package is passed along so the function wizard can preset it.
                newFunctionWizard.init(workbench, selection, pack);
                WizardDialog dialog =
                    new WizardDialog(UIUtilities.getShell(), newFunctionWizard);
                // Blocks until the function wizard closes; its result does not change this
                // wizard's return value.
                dialog.open();
            }

            return true;
        }
        catch (CoreException e)
        {
            // Errors are logged for display and false is returned, which keeps this wizard open.
            // This also happens when the library was already generated and the failure came while
            // setting up the function wizard.
            LogManager
                .getInstance()
                .message(
                    LogManager.DISPLAY_LEVEL,
                    "com.torvevia.integration.eclipse.reporting.ufl.java",
                    e
                );
        }
        catch (IOException e)
        {
            LogManager
                .getInstance()
                .message(
                    LogManager.DISPLAY_LEVEL,
                    "com.torvevia.integration.eclipse.reporting.ufl.java",
                    e
                );
        }

        return false;
    }
}
