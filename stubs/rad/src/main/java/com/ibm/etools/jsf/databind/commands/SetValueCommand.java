// Stand-in for the RAD page designer (a host program, not rebuilt): binds a tag's attribute to a value reference: the
// attribute gets "#{reference}". A multi-valued reference (a list of values) is bound the same way.
package com.ibm.etools.jsf.databind.commands;

import com.ibm.etools.jsf.databind.commands.builder.BindingContext;
import com.ibm.etools.webedit.common.commands.HTMLCommand;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SetValueCommand extends HTMLCommand {
    private BindingContext bindingContext;
    private Node targetNode;
    private boolean multiValuedReference;

    public SetValueCommand() {
        super(SetValueCommand.class.getName());
    }

    public void setBindingContext(BindingContext context) {
        bindingContext = context;
    }

    public void setTargetNode(Node node) {
        targetNode = node;
    }

    /** Whether the reference is to a list of values. */
    public void setMultiValuedReference(boolean multiValued) {
        multiValuedReference = multiValued;
    }

    @Override
    protected void doExecute() {
        if (!(targetNode instanceof Element) || bindingContext == null || bindingContext.getTargetAttribute() == null
                || bindingContext.getValueReference() == null) {
            return;
        }
        ((Element) targetNode).setAttribute(bindingContext.getTargetAttribute(),
                "#{" + bindingContext.getValueReference() + "}");
    }
}
