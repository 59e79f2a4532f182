// Stand-in for the RAD page designer (a host program, not rebuilt): a palette or menu action of the page editor that
// runs a command on the active page.
package com.ibm.etools.webedit.common.actions;

import com.ibm.etools.webedit.editor.actions.design.HTMLEditorAction;

public abstract class CommandAction extends HTMLEditorAction {
    protected CommandAction(String id, String label) {
        super(id, label, null, null);
    }
}
