// Stand-in for the RAD page designer (a host program, not rebuilt): the base of attributes-view pages for JSF tags
// (an HTML page with a title).
package com.ibm.etools.jsf.attrview.pages;

import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;

public abstract class JsfPage extends HTMLPage {
    public JsfPage(String title) {
        super(title);
    }
}
