package com.torvevia.integration.rad.web.jsf.enterprise.internal;

import com.ibm.etools.attrview.sdk.AVPage;
import com.ibm.etools.jsf.attrview.data.NavigationRuleTableData;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;

import org.eclipse.swt.widgets.Composite;

public class NavigationRulePair extends HTMLPair {
    
    /**
     * NavigationRulePair constructor
     * 
     * @param avpage
     *            Attribut View Page
     * @param composite
     *            Parent composite of the widget
     * @param data
     *            attribute names; the first entry is the tag name
     */
    public NavigationRulePair(AVPage avpage, Composite composite, String[] data) {
        super();

        this.data = new NavigationRuleTableData(avpage, data, null);
        // this.data is assigned first because the part is built around it. data[0] is taken as the
        // tag name, so an empty array fails here.
        this.part = new NavigationRulePart(this.data, composite, null, false, false, false, data[0]);
    }
}
