/*
 * Renames the single selected tree object. setSelection enables the action only for exactly one
 * selected object that is not a RootParent, a ServerParent or read-only. run opens an input dialog
 * prefilled with the current name. When the user confirms a different name, run calls rename on
 * the object and refreshes its parent in the view. A ConnectionException from the rename is logged
 * at display level.
 */
package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;
import com.torvevia.integration.rad.enterprise.view.actions.internal.InputDialogEmptyStringValidator;
import com.torvevia.integration.rad.enterprise.view.model.RootParent;
import com.torvevia.integration.rad.enterprise.view.model.ServerParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;

public class RenameContextAction extends Action implements IEnterpriseViewAction {

    private IStructuredSelection selections;

    /**
     * @see Action#run()
     */
    public void run() {
        EnterpriseView view = EnterpriseView.getView();
        if (view != null) {
            // run relies on setSelection having stored a selection and renames only its first
            // element.
            TreeObject object = (TreeObject) selections.getFirstElement();
            String originalName = object.getName();
            InputDialog dialog = new InputDialog(
                    UIUtilities.getShell(),
                    NLSResourceManager.rename_operation_title,
                    NLSResourceManager.rename_operation_prompt,
                    originalName,
                    new InputDialogEmptyStringValidator()) {

                // Per-dialog flag, true only until the first validateInput call.
                private boolean isFirstOpen = true;

                public void validateInput() {
                    /*
                     * this is in place so that the error message isn't popped up immediately after
                     * the dialog comes up
                     */
                    if (isFirstOpen) {
                        isFirstOpen = false;
                    } else {
                        super.validateInput();
                    }
                }
            };
            int value = dialog.open();
            if (value == Window.OK) {
                String toBeCreated = dialog.getValue();
                // Pressing OK with the text unchanged makes no rename call; the comparison is
                // case-sensitive, so a change only in letter case still renames.
                if (!originalName.equals(toBeCreated)) {
                    try {
                        object.rename(toBeCreated);
                        TreeViewer viewer = view.getViewer();
                        if (viewer != null) {
                            viewer.refresh(object.getParent());
                        }
                    } catch (ConnectionException e) {
                        LogManager.getInstance().message(
                                LogManager.DISPLAY_LEVEL,
                                "com.torvevia.integration.rad.enterprise.view",
                                e);
                    }
                }
            }
        }
    }

    /**
     * @see IEnterpriseViewAction#setSelection(IStructuredSelection)
     */
    public void setSelection(IStructuredSelection selections) {
        this.selections = selections;
        boolean isEnabled = isEnabledBasedOnState();
        setEnabled(isEnabled);
    }

    /**
     * A null selection or any size other than one disables rename; for example, two selected
     * objects give false.
     */
    public boolean isEnabledBasedOnState() {
        if (selections != null) {
            if (selections.size() == 1) {
                TreeObject object = (TreeObject) selections.getFirstElement();
                boolean enabled = !(object instanceof RootParent);
                enabled = enabled && !(object instanceof ServerParent);
                enabled = enabled && !object.isReadOnly();
                return enabled;
            }
        }
        return false;
    }

    /**
     * @see IEnterpriseViewAction#isVisible()
     */
    public boolean isVisible() {
        // Returns the enabled state stored by setSelection rather than recomputing it as
        // RefreshContextAction does.
        return isEnabled();
    }
}
