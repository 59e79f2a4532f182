// Stand-in for the RAD page designer (a host program, not rebuilt): creates the web.xml model objects (not yet in any web.xml).
package com.ibm.etools.webapplication;

import com.ibm.itp.wt.nature.internal.WebXmlAdapters;

public interface WebapplicationFactory {
    WebapplicationFactory eINSTANCE = new WebXmlAdapters.Factory();

    Servlet createServlet();

    ServletType createServletType();

    ServletMapping createServletMapping();

    ContextParam createContextParam();

    TagLibRef createTagLibRef();
}
