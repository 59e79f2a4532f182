// Stand-in for Eclipse WTP: a servlet element of web.xml.
package org.eclipse.jst.j2ee.webapplication;

public interface Servlet {
    void setServletName(String name);

    /** The servlet's class, as a ServletType. */
    void setWebType(ServletType type);

    void setDescription(String description);

    /** The load-on-startup order; null for none. */
    void setLoadOnStartup(Integer order);

    void setWebApp(WebApp webApp);
}
