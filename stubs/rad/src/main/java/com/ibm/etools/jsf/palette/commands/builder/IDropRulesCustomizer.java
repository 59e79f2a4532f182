// Stand-in for the RAD page designer (a host program, not rebuilt): a taglib's rules for dropping its tags on a page:
// what may nest in its tags, which need a form, the tags added with a dropped one and how a drop is inserted.
package com.ibm.etools.jsf.palette.commands.builder;

import com.ibm.etools.jsf.palette.commands.JsfCompoundCommand;
import com.ibm.etools.webedit.common.commands.HTMLCommand;
import com.ibm.etools.webedit.common.commands.factories.CustomTagFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public interface IDropRulesCustomizer {
    /** Whether the child tag (of childUri) may go inside a parentTagName tag of this taglib. */
    boolean isAllowedAsChild(String parentTagName, String childUri, String childTagName);

    /** Whether the tag (name without prefix) must sit inside a form. */
    boolean requiresForm(String tagName);

    /** Appends to command the inserts of tags that come with a dropped tagName tag (run after its insert). */
    void addDependentTags(Document document, JsfCompoundCommand command, String tagName);

    /** The command inserting the tag made by tag when dropped at targetNode, or null for none. */
    HTMLCommand getDefaultInsertCommand(CustomTagFactory tag, String childTagName, Node targetNode);
}
