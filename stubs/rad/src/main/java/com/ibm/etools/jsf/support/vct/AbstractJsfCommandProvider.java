// Stand-in for the RAD page designer (a host program, not rebuilt): the base of a JSF tag's command provider: it has
// no commands, and gives the hint getEditHintForNode picks for a node (target) and the node around it (context).
package com.ibm.etools.jsf.support.vct;

import com.ibm.etools.webedit.extension.CommandProvider;
import com.ibm.etools.webedit.extension.EditHint;
import com.ibm.etools.webedit.extension.Request;

import org.eclipse.gef.commands.Command;
import org.w3c.dom.Node;

public abstract class AbstractJsfCommandProvider implements CommandProvider {
    /** A caret hint: the node is edited in the flow of the page (not at an absolute position). */
    private static final EditHint CARET_HINT = new EditHint() {
        @Override
        public int getType() {
            return 0;
        }

        @Override
        public boolean isAbsolute() {
            return false;
        }
    };

    @Override
    public Command getCommand(String requestId, Request request) {
        return null;
    }

    @Override
    public EditHint getEditHint(String requestId, Node target, Node contextObject) {
        return getEditHintForNode(target, contextObject);
    }

    /** The hint for child, inside parent, or null for the default. */
    protected abstract EditHint getEditHintForNode(Node child, Node parent);

    /** The caret hint. */
    protected EditHint createHint() {
        return CARET_HINT;
    }
}
