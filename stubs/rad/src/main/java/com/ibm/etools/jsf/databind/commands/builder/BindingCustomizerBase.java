// Stand-in for the RAD page designer (a host program, not rebuilt): a taglib's hook into data binding drops: it may
// give the command binding a tag; the base gives none (the default binding applies).
package com.ibm.etools.jsf.databind.commands.builder;

import com.ibm.etools.webedit.common.commands.HTMLCommand;

import org.w3c.dom.Node;

public class BindingCustomizerBase {
    /** The command binding targetNode as context says, or null for the default binding. */
    public HTMLCommand getCommandForTargetNode(Node targetNode, BindingContext context) {
        return null;
    }
}
