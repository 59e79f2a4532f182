// Stand-in for the RAD page designer (a host program, not rebuilt): the base of the commands that change the page
// being edited: execute runs doExecute inside one change of the active page's model.
package com.ibm.etools.webedit.common.commands;

import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;

import org.eclipse.gef.commands.Command;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;

public class HTMLCommand extends Command {
    public HTMLCommand(String label) {
        super(label);
    }

    /** Runs doExecute between aboutToChangeModel and changedModel of the active page (alone when none is open). */
    @Override
    public void execute() {
        HTMLEditDomain domain = getDomain();
        IDOMModel model = domain == null ? null : domain.getActiveModel();
        if (model == null) {
            doExecute();
            return;
        }
        model.aboutToChangeModel();
        try {
            doExecute();
        } finally {
            model.changedModel();
        }
    }

    /** The change itself; the base makes none. */
    protected void doExecute() {
    }

    /** The edit domain of the page the command works on (the active one). */
    protected HTMLEditDomain getDomain() {
        return ActionUtil.getActiveHTMLEditDomain();
    }
}
