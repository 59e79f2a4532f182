// Stand-in for Eclipse WTP: creates the web.xml model objects.
package org.eclipse.jst.j2ee.webapplication;

import org.eclipse.wst.standin.internal.webxml.WebFactory;

public interface WebapplicationFactory {
    WebapplicationFactory eINSTANCE = new WebFactory();

    Servlet createServlet();

    ServletType createServletType();

    ServletMapping createServletMapping();

    ContextParam createContextParam();

    TagLibRef createTagLibRef();
}
