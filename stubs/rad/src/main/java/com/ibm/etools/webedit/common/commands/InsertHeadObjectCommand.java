// Stand-in for the RAD page designer (a host program, not rebuilt): adds an element to the head area of the active
// page once: its filter decides whether an equal element is there already (e.g. a taglib directive with the URI).
package com.ibm.etools.webedit.common.commands;

import com.ibm.etools.webedit.common.commands.utils.HeadElementModifier;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;

public class InsertHeadObjectCommand extends HTMLCommand {
    private HeadElementModifier.ElementFilter elementFilter;

    public InsertHeadObjectCommand() {
        super(InsertHeadObjectCommand.class.getName());
    }

    /** The element to add and the test for an equal one. */
    public void setElementFilter(HeadElementModifier.ElementFilter filter) {
        elementFilter = filter;
    }

    /** A filter for a JSP taglib directive with the URI and prefix (for the active page). */
    public HeadElementModifier.ElementFilter getDirectiveTaglibFilter(String uri, String prefix) {
        return new HeadElementModifier().new DirectiveTaglibFilter(null, uri, prefix);
    }

    @Override
    protected void doExecute() {
        if (elementFilter == null) {
            return;
        }
        HTMLEditDomain domain = getDomain();
        if (elementFilter.getDocument() == null && domain != null) {
            elementFilter.setDocument(domain.getActiveModel().getDocument());
        }
        elementFilter.addElement();
    }
}
