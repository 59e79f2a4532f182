// Stand-in for the RAD page designer (a host program, not rebuilt): the servlet-class of a servlet element.
package com.ibm.etools.webapplication;

public interface ServletType {
    void setClassName(String className);
}
