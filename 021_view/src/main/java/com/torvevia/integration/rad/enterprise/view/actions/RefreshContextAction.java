/*
 * Refreshes the selected nodes of the enterprise tree. setSelection stores the selection and
 * enables the action only when every selected object has a connected ConnectionInfo, and isVisible
 * recomputes the same test. run marks server nodes online and then refreshes each object under a
 * wait cursor.
 */
package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.model.ServerParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;

public class RefreshContextAction extends Action implements IEnterpriseViewAction {

    private IStructuredSelection selections;

    public void setSelection(IStructuredSelection selection) {
        this.selections = selection;
        boolean isEnabled = isEnabledBasedOnState();
        setEnabled(isEnabled);
    }

    /**
     * @see Action#run()
     */
    public void run() {
        TreeViewer viewer = EnterpriseView.getView().getViewer();
        for (Iterator i = selections.iterator(); i.hasNext();) {
            TreeObject obj = (TreeObject) i.next();

            if (obj instanceof ServerParent) {
                // A server node's connection is set online before that node is refreshed.
                obj.getConnInfo().setOnline(true);
            }

            // The cursor is reset in finally, so a failing refresh does not leave the wait cursor
            // on the shell.
            try {
                viewer.getControl().getShell().setCursor(
                        UIUtilities.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
                viewer.refresh(obj);
            } finally {
                viewer.getControl().getShell().setCursor(null);
            }
        }
    }

    /**
     * The single-element branch and the loop apply the same test; the loop stops at the first
     * object without a connected ConnectionInfo, so one disconnected object disables the action,
     * and a null or empty selection gives false.
     */
    public boolean isEnabledBasedOnState() {
        boolean result = false;
        if (selections != null && selections.size() > 0) {
            if (selections.size() == 1) {
                TreeObject to = (TreeObject) selections.getFirstElement();
                ConnectionInfo ci = to.getConnInfo();
                result = ci != null && ci.isConnected();
            } else {
                for (Iterator i = selections.iterator(); i.hasNext();) {
                    TreeObject to = (TreeObject) i.next();
                    ConnectionInfo ci = to.getConnInfo();
                    result = ci != null && ci.isConnected();
                    if (!result) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    public boolean isVisible() {
        return isEnabledBasedOnState();
    }
}
