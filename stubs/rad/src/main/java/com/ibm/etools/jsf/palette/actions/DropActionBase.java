// Stand-in for the RAD page designer (a host program, not rebuilt): the base of palette drop actions that insert a
// custom tag at the caret of the active page: running one adds the taglib directive when the page lacks it (with
// the preferred prefix, numbered when taken), then inserts the tag with the attributes set.
package com.ibm.etools.jsf.palette.actions;

import com.ibm.etools.jsf.palette.commands.InsertAsChildCommand;
import com.ibm.etools.jsf.palette.commands.JsfCompoundCommand;
import com.ibm.etools.jsf.palette.commands.JsfInsertSupport;
import com.ibm.etools.webedit.common.commands.factories.CustomTagFactory;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.w3c.dom.Document;

public class DropActionBase extends Action {
    private final Map<String, String> tagAttributes = new LinkedHashMap<>();
    private String tagName;
    private String taglibUri;
    private String preferredPrefix;

    /** Sets an attribute of the tag to insert; null leaves it out. */
    public void setTagAttribute(String name, String value) {
        if (value == null) {
            tagAttributes.remove(name);
        } else {
            tagAttributes.put(name, value);
        }
    }

    /** The tag's name, without prefix. */
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /** The URI of the tag's taglib (null for a tag without one). */
    public void setTaglibUri(String uri) {
        taglibUri = uri;
    }

    /** The prefix the taglib gets when the page has no directive for it. */
    public void setPreferredPrefix(String prefix) {
        preferredPrefix = prefix;
    }

    protected String getTagName() {
        return tagName;
    }

    protected String getTaglibUri() {
        return taglibUri;
    }

    protected Map<String, String> getTagAttributes() {
        return tagAttributes;
    }

    /** Inserts the tag at the caret of the active page. */
    @Override
    public void run() {
        HTMLEditDomain domain = ActionUtil.getActiveHTMLEditDomain();
        if (domain == null || tagName == null) {
            return;
        }
        Document document = domain.getActiveModel().getDocument();
        JsfCompoundCommand directive = new JsfCompoundCommand(tagName);
        String prefix = JsfInsertSupport.addTaglib(directive, document, taglibUri, preferredPrefix);
        // The directive is on the page before the insert is made, so the drop rules find its prefix.
        domain.execCommand(directive);
        CustomTagFactory tag = new CustomTagFactory(prefix == null ? tagName : prefix + ":" + tagName);
        JsfCompoundCommand command = new JsfCompoundCommand(tagName);
        appendInsert(command, document, tag);
        domain.execCommand(command);
    }

    /** Appends the insert of the tag (whose attributes are not yet pushed) to command. */
    protected void appendInsert(JsfCompoundCommand command, Document document, CustomTagFactory tag) {
        pushAttributes(tag);
        command.append(new InsertAsChildCommand(tag));
    }

    /** Gives the tag the attributes set. */
    protected void pushAttributes(CustomTagFactory tag) {
        for (Map.Entry<String, String> attribute : tagAttributes.entrySet()) {
            tag.pushAttribute(attribute.getKey(), attribute.getValue());
        }
    }
}
