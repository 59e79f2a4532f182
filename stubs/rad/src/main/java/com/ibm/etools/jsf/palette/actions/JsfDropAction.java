// Stand-in for the RAD page designer (a host program, not rebuilt): the base of palette drop actions that insert a JSF
// component tag: besides the taglib directive and the tag, it gives the tag a new id when it has none, puts it in a
// new h:form when its taglib's drop rules ask for a form and the caret is in none, else inserts it as the rules say,
// and adds the tags the rules add with it.
package com.ibm.etools.jsf.palette.actions;

import com.ibm.etools.jsf.palette.commands.InsertAsChildCommand;
import com.ibm.etools.jsf.palette.commands.JsfCommandUtil;
import com.ibm.etools.jsf.palette.commands.JsfCompoundCommand;
import com.ibm.etools.jsf.palette.commands.JsfInsertSupport;
import com.ibm.etools.jsf.palette.commands.builder.IDropRulesCustomizer;
import com.ibm.etools.jsf.registry.ExtensionRegistry;
import com.ibm.etools.jsf.util.JsfComponentUtil;
import com.ibm.etools.jsf.util.JsfProjectUtil;
import com.ibm.etools.webedit.common.commands.HTMLCommand;
import com.ibm.etools.webedit.common.commands.factories.CustomTagFactory;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class JsfDropAction extends DropActionBase {
    @Override
    protected void appendInsert(JsfCompoundCommand command, Document document, CustomTagFactory tag) {
        HTMLEditDomain domain = ActionUtil.getActiveHTMLEditDomain();
        String uri = getTaglibUri();
        String tagName = getTagName();
        IDropRulesCustomizer customizer = uri == null ? null : ExtensionRegistry.getRegistry().getDropCustomizer(uri);
        Node target = domain == null ? null
                : JsfCommandUtil.getTargetNode(domain.getSelectionMediator().getRange());

        pushAttributes(tag);
        if (!getTagAttributes().containsKey("id")) {
            String id = JsfComponentUtil.generateUniqueId(document,
                    JsfComponentUtil.getIdPrefix(uri, tagName, JsfProjectUtil.getProjectForPage(document)),
                    command.getIds());
            command.addId(id);
            tag.pushAttribute("id", id);
        }
        boolean formAdded = customizer != null && customizer.requiresForm(tagName)
                && !JsfInsertSupport.isInside(target, "form");
        if (formAdded) {
            JsfInsertSupport.appendForm(command, document);
        }
        HTMLCommand insert = customizer == null || target == null || formAdded ? null
                : customizer.getDefaultInsertCommand(tag, tagName, target);
        command.append(insert != null ? insert : new InsertAsChildCommand(tag));
        if (customizer != null) {
            customizer.addDependentTags(document, command, tagName);
        }
    }
}
