// Stand-in for the RAD page designer (a host program, not rebuilt): the web application of a project's web.xml as the
// older generation's model shows it (lists of model objects; what is added or changed is written on save).
package com.ibm.etools.webapplication;

import com.ibm.etools.jsp.JSPConfig;

import java.util.List;

public interface WebApp {
    /** The servlets (Servlet), in file order. */
    List getServlets();

    /** The servlet mappings (ServletMapping). */
    List getServletMappings();

    /** The context params of a J2EE 1.2/1.3 web.xml (ContextParam). */
    List getContexts();

    /** The context params of a J2EE 1.4 and later web.xml (com.ibm.etools.j2ee.common.ParamValue). */
    List getContextParams();

    /** The top-level taglib references of a J2EE 1.2/1.3 web.xml (TagLibRef). */
    List getTagLibs();

    /** The J2EE level of the web.xml: 12 for servlet 2.2, 13 for 2.3, 14 for 2.4, 50 for 2.5, 60 for 3.x. */
    int getJ2EEVersionID();

    /** The jsp-config of a 1.4 and later web.xml, or null when it has none. */
    JSPConfig getJspConfig();

    void setJspConfig(JSPConfig config);
}
