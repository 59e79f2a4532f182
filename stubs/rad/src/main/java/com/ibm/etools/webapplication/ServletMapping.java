// Stand-in for the RAD page designer (a host program, not rebuilt): a servlet-mapping element of web.xml.
package com.ibm.etools.webapplication;

public interface ServletMapping {
    /** The mapped servlet; its name is written as the mapping's servlet-name. */
    void setServlet(Servlet servlet);

    void setUrlPattern(String pattern);
}
