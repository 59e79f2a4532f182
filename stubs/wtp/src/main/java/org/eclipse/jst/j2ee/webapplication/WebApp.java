// Stand-in for Eclipse WTP: the web application of a web.xml, as lists the callers read and change.
package org.eclipse.jst.j2ee.webapplication;

import java.util.List;

import org.eclipse.jst.j2ee.common.ParamValue;

public interface WebApp {
    List<Servlet> getServlets();

    List<ServletMapping> getServletMappings();

    /** The context params of a 2.2/2.3 web.xml (ContextParam). */
    List getContexts();

    /** The context params of a 2.4 and later web.xml. */
    List<ParamValue> getContextParams();

    /** The taglib references (in jsp-config from 2.4 on). */
    List<TagLibRef> getTagLibs();

    /** The first servlet of that name, or null. */
    Servlet getServletNamed(String name);

    /** The first mapping of the servlet, or null. */
    ServletMapping getServletMapping(Servlet servlet);

    /** The web.xml version as a number: 23 for 2.3, 24 for 2.4. */
    int getVersionID();
}
