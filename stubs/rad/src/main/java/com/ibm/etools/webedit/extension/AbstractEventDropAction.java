// Stand-in for the RAD page designer (a host program, not rebuilt): the base of an action handling something dropped
// on a page: the editor asks isSupportedData for the dragged data, then runs the drop through drop(event, editor).
package com.ibm.etools.webedit.extension;

import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.sse.editor.extension.IExtendedSimpleEditor;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.ui.IEditorPart;

public abstract class AbstractEventDropAction {
    /** Whether this action handles the dragged data; the base handles none. */
    public boolean isSupportedData(Object data) {
        return false;
    }

    /** Where the drop should land, or null to leave it to the editor. */
    public DropTargetObject getDropTargetObject(DropTargetEvent event, IEditorPart part, EditPartViewer viewer) {
        return null;
    }

    /** Called by the editor to carry out a drop; true when the action handled it. */
    public boolean drop(DropTargetEvent event, IEditorPart part) {
        if (doDrop(event, part)) {
            return true;
        }
        return part instanceof IExtendedSimpleEditor && doDrop(event, (IExtendedSimpleEditor) part);
    }

    /** Carries out the drop on the editor; the base handles nothing. */
    protected boolean doDrop(DropTargetEvent event, IEditorPart part) {
        return false;
    }

    /** Carries out the drop on the editor, as the older editors name it; the base handles nothing. */
    protected boolean doDrop(DropTargetEvent event, IExtendedSimpleEditor editor) {
        return false;
    }

    /** The edit domain of the page the drop is on. */
    protected HTMLEditDomain getActiveHTMLEditDomain() {
        return ActionUtil.getActiveHTMLEditDomain();
    }
}
