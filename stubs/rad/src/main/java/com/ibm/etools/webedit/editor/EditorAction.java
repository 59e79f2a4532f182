// Stand-in for the RAD page designer (a host program, not rebuilt): the base of page editor actions: running one
// executes the command getCommandForExec builds on the active page, as one change.
package com.ibm.etools.webedit.editor;

import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public abstract class EditorAction extends Action {
    /** An action with the id and text; information is its tool tip and imageURL its image (both may be null). */
    protected EditorAction(String id, String text, String information, String imageURL) {
        super(text);
        setId(id);
        if (information != null) {
            setToolTipText(information);
        }
        if (imageURL != null) {
            try {
                setImageDescriptor(ImageDescriptor.createFromURL(new URL(imageURL)));
            } catch (MalformedURLException e) {
                // no image
            }
        }
    }

    /** The command the action carries out, or null for none. */
    protected abstract Command getCommandForExec();

    /** The command telling whether the action can run now, or null. */
    protected abstract Command getCommandForUpdate();

    /** Executes getCommandForExec's command on the active page. */
    @Override
    public void run() {
        Command command = getCommandForExec();
        if (command == null) {
            return;
        }
        HTMLEditDomain domain = ActionUtil.getActiveHTMLEditDomain();
        if (domain != null) {
            domain.execCommand(command);
        } else {
            command.execute();
        }
    }
}
