// Stand-in for the RAD page designer (a host program, not rebuilt): drop rules that allow no children, need no form,
// add no tags and insert a dropped tag as a child at the insertion point; taglibs override what differs.
package com.ibm.etools.jsf.palette.commands.builder;

import com.ibm.etools.jsf.palette.commands.InsertAsChildCommand;
import com.ibm.etools.jsf.palette.commands.JsfCompoundCommand;
import com.ibm.etools.webedit.common.commands.HTMLCommand;
import com.ibm.etools.webedit.common.commands.factories.CustomTagFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DropRulesCustomizerBase implements IDropRulesCustomizer {
    @Override
    public boolean isAllowedAsChild(String parentTagName, String childUri, String childTagName) {
        return false;
    }

    @Override
    public boolean requiresForm(String tagName) {
        return false;
    }

    @Override
    public void addDependentTags(Document document, JsfCompoundCommand command, String tagName) {
    }

    @Override
    public HTMLCommand getDefaultInsertCommand(CustomTagFactory tag, String childTagName, Node targetNode) {
        return new InsertAsChildCommand(tag);
    }
}
