// Stand-in for the RAD page designer (a host program, not rebuilt): a page editor action working on the active page's
// edit domain.
package com.ibm.etools.webedit.editor.actions.design;

import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webedit.editor.EditorAction;

public abstract class HTMLEditorAction extends EditorAction {
    protected HTMLEditorAction(String id, String text, String information, String imageURL) {
        super(id, text, information, imageURL);
    }

    /** The edit domain of the page the action works on, or null when none is open. */
    protected HTMLEditDomain getTarget() {
        return ActionUtil.getActiveHTMLEditDomain();
    }
}
