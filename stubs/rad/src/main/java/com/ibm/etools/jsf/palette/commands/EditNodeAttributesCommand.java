// Stand-in for the RAD page designer (a host program, not rebuilt): sets one attribute of an element of the page (a
// null value removes it).
package com.ibm.etools.jsf.palette.commands;

import com.ibm.etools.webedit.common.commands.HTMLCommand;

import org.w3c.dom.Element;

public class EditNodeAttributesCommand extends HTMLCommand {
    private final Element element;
    private final String name;
    private final String value;

    public EditNodeAttributesCommand(Element element, String name, String value) {
        super(EditNodeAttributesCommand.class.getName());
        this.element = element;
        this.name = name;
        this.value = value;
    }

    @Override
    protected void doExecute() {
        if (element == null || name == null) {
            return;
        }
        if (value == null) {
            element.removeAttribute(name);
        } else {
            element.setAttribute(name, value);
        }
    }
}
