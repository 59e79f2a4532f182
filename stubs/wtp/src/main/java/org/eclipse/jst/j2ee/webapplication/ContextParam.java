// Stand-in for Eclipse WTP: a context-param element of a 2.2/2.3 web.xml.
package org.eclipse.jst.j2ee.webapplication;

public interface ContextParam {
    void setParamName(String name);

    String getParamName();

    void setParamValue(String value);
}
