// Stand-in for the RAD page designer (a host program, not rebuilt): creates the jsp-config model objects of web.xml.
package com.ibm.etools.jsp;

import com.ibm.itp.wt.nature.internal.WebXmlAdapters;

public interface JspFactory {
    JspFactory eINSTANCE = new WebXmlAdapters.Factory();

    JSPConfig createJSPConfig();

    TagLibRefType createTagLibRefType();
}
