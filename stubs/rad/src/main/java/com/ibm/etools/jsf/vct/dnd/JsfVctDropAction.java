// Stand-in for the RAD page designer (a host program, not rebuilt): the base of drop actions for tags dragged within
// the design view: it takes the editor's local transfer (a list of SelectionContainers of the dragged edit parts) and
// gives the steps that make sure a moved tag lands in the containers it needs.
package com.ibm.etools.jsf.vct.dnd;

import com.ibm.etools.jsf.palette.commands.JsfCommandUtil;
import com.ibm.etools.jsf.palette.commands.JsfCompoundCommand;
import com.ibm.etools.jsf.palette.commands.JsfInsertSupport;
import com.ibm.etools.jsf.palette.commands.builder.IDropRulesCustomizer;
import com.ibm.etools.jsf.registry.ExtensionRegistry;
import com.ibm.etools.jsf.util.TaglibPrefixUtil;
import com.ibm.etools.webedit.common.editdomain.internal.PageEdits;
import com.ibm.etools.webedit.extension.AbstractEventDropAction;
import com.ibm.etools.webedit.range.SelectionContainer;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JsfVctDropAction extends AbstractEventDropAction {
    private static final String SCRIPT_COLLECTOR = "scriptCollector";

    /** Whether data is a non-empty list of SelectionContainers. */
    @Override
    public boolean isSupportedData(Object data) {
        return data instanceof List && !((List<?>) data).isEmpty()
                && ((List<?>) data).get(0) instanceof SelectionContainer;
    }

    /**
     * Makes sure the drop lands in a script collector when the page uses them: when target is in none and the page
     * has one elsewhere, appends the insert of a new one (of the same tag) at the insertion point.
     */
    protected void addScriptCollector(Node target, JsfCompoundCommand command) {
        if (target == null || JsfInsertSupport.isInside(target, SCRIPT_COLLECTOR)) {
            return;
        }
        Document document = JsfCommandUtil.getDocument(target);
        NodeList elements = document.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            Node element = elements.item(i);
            if (SCRIPT_COLLECTOR.equals(PageEdits.localName(element))) {
                JsfInsertSupport.appendContainer(command, document, element.getNodeName(), SCRIPT_COLLECTOR);
                return;
            }
        }
    }

    /**
     * Makes sure the dragged tag lands in a form when its taglib's drop rules ask for one: when target is in none,
     * appends the insert of a new h:form at the insertion point.
     */
    protected void addForm(Node source, Node target, JsfCompoundCommand command) {
        if (source == null || target == null || JsfInsertSupport.isInside(target, "form")) {
            return;
        }
        Document document = JsfCommandUtil.getDocument(target);
        String uri = TaglibPrefixUtil.getMapperUtil(document).getUriForPrefix(source.getPrefix());
        IDropRulesCustomizer customizer = uri == null ? null : ExtensionRegistry.getRegistry().getDropCustomizer(uri);
        if (customizer != null && customizer.requiresForm(PageEdits.localName(source))) {
            JsfInsertSupport.appendForm(command, document);
        }
    }
}
