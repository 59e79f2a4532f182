// Stand-in for the RAD page designer (a host program, not rebuilt): gives the palette the action of a tool id.
package com.ibm.etools.webedit.palette;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorPart;

public interface ActionContributor {
    /** The action servicing the palette tool, or null. */
    IAction getAction(String id);

    /** The editor the tool is dropped in. */
    void setEditor(IEditorPart editor);
}
