// Stand-in for the RAD page designer (a host program, not rebuilt): a servlet element of web.xml.
package com.ibm.etools.webapplication;

public interface Servlet {
    String getServletName();

    void setServletName(String name);

    void setDescription(String description);

    /** The load-on-startup order; null for none. */
    void setLoadOnStartup(Integer order);

    /** The servlet's class, as a ServletType. */
    void setWebType(ServletType type);
}
