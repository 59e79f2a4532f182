// Stand-in for the RAD page designer (a host program, not rebuilt): a context-param element of a J2EE 1.2/1.3 web.xml.
package com.ibm.etools.webapplication;

public interface ContextParam {
    String getParamName();

    void setParamName(String name);

    void setParamValue(String value);
}
