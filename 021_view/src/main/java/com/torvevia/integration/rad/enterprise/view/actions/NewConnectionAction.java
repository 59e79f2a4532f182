package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.view.actions.internal.NewConnectionWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Creates an item in the context menu for creating a new connection.
 */
public class NewConnectionAction extends Action implements IEnterpriseViewAction
{
    /**
     * Assigned only when the wizard finishes with OK.
     */
    private ConnectionInfo connInfo;

    /**
     * Simple constructor.
     */
    public NewConnectionAction()
    {
    }

    /**
     * @see com.torvevia.integration.rad.enterprise.view.actions.IEnterpriseViewAction#setSelection(org.eclipse.jface.viewers.IStructuredSelection)
     */
    public void setSelection(IStructuredSelection selection)
    {
        // no-op as this action does not depend on the selection
    }

    /**
     * This method will return null when called before run or if the user cancels
     * out of their run. Otherwise you will get the ConnectionInfo object
     * created.
     * 
     * @return ConnectionInfo object
     */
    public ConnectionInfo getConnectionInfo()
    {
        return connInfo;
    }

    /**
     * The action is visible with any selection.
     * 
     * @see com.torvevia.integration.rad.enterprise.view.actions.IEnterpriseViewAction#isVisible()
     */
    public boolean isVisible()
    {
        return true;
    }

    /**
     * @see org.eclipse.jface.action.Action#run()
     */
    public void run()
    {
        // Opens a wizard; its result is kept only if the user finishes with OK.
        NewConnectionWizard wizard = new NewConnectionWizard(null, false);
        Shell parent = UIUtilities.getShell();
        WizardDialog wizardDlg = new WizardDialog(parent, wizard);
        // Page size in pixels, width 400 by height 300.
        wizardDlg.setPageSize(400, 300);

        if (wizardDlg.open() == Window.OK)
        {
            connInfo = wizard.getConnectionInfo();
        }
    }
}
