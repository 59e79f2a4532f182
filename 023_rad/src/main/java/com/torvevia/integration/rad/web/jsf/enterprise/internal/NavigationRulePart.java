package com.torvevia.integration.rad.web.jsf.enterprise.internal;

import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.parts.NavigationRuleTablePart;
import com.ibm.etools.jsf.support.FindNodeUtil;

import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.Node;

public class NavigationRulePart extends NavigationRuleTablePart {

    private String m_tagName;

    /**
     * NavigationRulePart constructor
     * 
     * @param data
     *            NavigationRuleTableData
     * @param parent
     *            Parent composite of the widget
     * @param title
     *            passed to the superclass
     * @param isExpand
     *            passed to the superclass
     * @param hasBorder
     *            passed to the superclass
     * @param isRelative
     *            passed to the superclass
     * @param tagName
     *            current tag Name
     */
    public NavigationRulePart(AVData data, Composite parent, String title, boolean isExpand, boolean hasBorder, boolean isRelative, String tagName) {
        super(data, parent, title, isExpand, hasBorder, isRelative);
        m_tagName = tagName;

        // Keeps only the text after the first colon, so "h:form" gives "form".
        if (tagName.indexOf(":") > -1) {
            m_tagName = tagName.substring(tagName.indexOf(":") + 1);
        }
    }

    /*
     * @see NavigationRuleTablePart#getFirstLineLabelText
     */
    protected String getFirstLineLabelText() {
        return NLSResourceManager.control_navrule_label;
    }

    /*
     * @see NavigationRuleTablePart#findCommandNode
     */
    protected Node findCommandNode(Node defaultNode) {
        // The ancestor search uses the unprefixed name from the constructor, which is null when
        // the tag had no colon.
        return FindNodeUtil.findAncestor(defaultNode, new String[] { m_tagName }, new String[] { "scriptCollector" }); //$NON-NLS-1$
    }
}
