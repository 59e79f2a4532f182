// Stand-in for Eclipse WTP: a servlet-mapping element of web.xml.
package org.eclipse.jst.j2ee.webapplication;

public interface ServletMapping {
    /** The mapped servlet; its name is written as the mapping's servlet-name. */
    void setServlet(Servlet servlet);

    void setUrlPattern(String pattern);

    void setWebApp(WebApp webApp);
}
