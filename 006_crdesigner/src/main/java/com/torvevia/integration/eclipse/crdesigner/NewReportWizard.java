/*
 * Drives a one-page workbench wizard that creates a report file. The workbench calls init first,
 * which keeps the workbench and selection and derives a starting folder path and its project from
 * the first selected element. addPages then passes these to the page it builds, and Finish hands
 * off to that page's finish method. The project is set only when a folder path is.
 */
package com.torvevia.integration.eclipse.crdesigner;

import com.torvevia.integration.eclipse.shared.ResourceManager;

import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 *
 * Wizard for creating a new Crystal report.
 */
public class NewReportWizard extends Wizard implements INewWizard
{
    private IStructuredSelection m_selection;
    private IWorkbench m_workbench;

    /**
     * Project of the starting folder; null when the selection yields no accessible resource.
     */
    private IProject m_targetProject;
    private NewReportWizardPage m_mainPage;
    private String m_initFolder;

    public Image getDefaultPageImage()
    {
        return CrystalReportsDesignerPlugin.getInstance().getImage("icons/newfile_wiz.gif");
    }

    public void addPages()
    {		
        // Reads fields filled by init, so init must run first; without a usable selection the
        // folder and project arrive as null.
        m_mainPage = new NewReportWizardPage(m_workbench, m_selection, m_initFolder, m_targetProject);		
        addPage(m_mainPage);
    }

    /**
     *
     * Initializes this wizard.
     *
     * @param workbench The current workbench.
     * @param selection the current selection.
     */
    public void init(IWorkbench workbench, IStructuredSelection selection)
    {
        m_workbench = workbench;
        m_selection = selection;

        // Determine initial folder from the first selected element
        Iterator it = selection.iterator();
        if (it.hasNext())
        {
            Object object = it.next();
            IResource selectedResource = null;
            if (object instanceof IResource)
            {
                selectedResource = (IResource) object;
            }
            else if (object instanceof IAdaptable)
            {
                // Elements that are not resources are asked for a resource adapter; a null result
                // leaves folder and project unset.
                selectedResource = ((IAdaptable) object).getAdapter(IResource.class);
            }
            if (selectedResource != null)
            {
                // A selected file stands for its parent folder, e.g. /proj/reports/a.rpt gives
                // /proj/reports.
                if (selectedResource.getType() == IResource.FILE)
                {
                    selectedResource = selectedResource.getParent();
                }
                // A resource that is not accessible, such as one in a closed project, gives no
                // starting folder.
                if (selectedResource.isAccessible())
                {
                    m_initFolder = selectedResource.getFullPath().toString();
                }

                if (m_initFolder == null)
                {
                    m_targetProject = null;
                }
                else
                {
                    // A trailing slash is dropped, so /proj/ becomes /proj.
                    if (m_initFolder.endsWith("/"))
                    {
                        m_initFolder = m_initFolder.substring(0, m_initFolder.length() - 1);
                    }
                    m_targetProject = selectedResource.getProject();
                }
            }
        }
        setWindowTitle(ResourceManager.getString("new.report.wizard.title"));
        setHelpAvailable(true);
    }

    public boolean performFinish()
    {
        // False keeps the wizard open when the page could not create the file.
        return m_mainPage.finish();
    }
}
