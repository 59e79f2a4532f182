// Stand-in for the RAD page designer (a host program, not rebuilt): a custom tag's provider of editing commands and
// hints: the design view asks it for the command of a request (e.g. a resize) and for the hint of a node.
package com.ibm.etools.webedit.extension;

import org.eclipse.gef.commands.Command;
import org.w3c.dom.Node;

public interface CommandProvider {
    /** The command carrying out the request on the tag, or null when the provider has none. */
    Command getCommand(String requestId, Request request);

    /** How the design view should edit target (within contextObject), or null for the default. */
    EditHint getEditHint(String requestId, Node target, Node contextObject);
}
