// Stand-in for the RAD page designer (a host program, not rebuilt): the editing state of one open page: its model
// (the page's DOM), the selection, the visualize mode, the dialog parent and the editor site. Commands run through
// execCommand change the DOM inside one model change, which leaves the page dirty.
package com.ibm.etools.webedit.common.editdomain;

import com.ibm.etools.webedit.common.editdomain.internal.PageModel;
import com.ibm.etools.webedit.common.editdomain.internal.SelectionMediator;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorSite;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;

public class HTMLEditDomain {
    private final PageModel model;
    private final IEditorSite editorSite;
    private final Shell dialogParent;
    private final SelectionMediator selectionMediator = new SelectionMediator();
    private int visualizeMode;

    /** A domain for a page; model must be a {@link PageModel} (over a PageDocument). */
    public HTMLEditDomain(IDOMModel model, IEditorSite editorSite, Shell dialogParent) {
        this.model = (PageModel) model;
        this.editorSite = editorSite;
        this.dialogParent = dialogParent;
    }

    /** The model of the page being edited. */
    public PageModel getActiveModel() {
        return model;
    }

    public PageModel getModel() {
        return model;
    }

    public IEditorSite getEditorSite() {
        return editorSite;
    }

    public Shell getDialogParent() {
        return dialogParent;
    }

    /** The page's selection (the caret when collapsed), which commands read and move. */
    public SelectionMediator getSelectionMediator() {
        return selectionMediator;
    }

    /** Runs the command on the page as one model change; the page is dirty afterwards. */
    public void execCommand(Command command) {
        if (command == null) {
            return;
        }
        model.aboutToChangeModel();
        try {
            command.execute();
        } finally {
            model.changedModel();
        }
    }

    /** The design view's mode flags (bit 2: show custom tags as their visualizers draw them). */
    public int getVisualizeMode() {
        return visualizeMode;
    }

    public void setVisualizeMode(int mode) {
        visualizeMode = mode;
    }
}
