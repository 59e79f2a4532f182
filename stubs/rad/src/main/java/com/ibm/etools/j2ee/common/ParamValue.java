// Stand-in for the RAD page designer (a host program, not rebuilt): a name/value pair (a context-param of a J2EE 1.4 and later
// web.xml).
package com.ibm.etools.j2ee.common;

public interface ParamValue {
    String getName();

    void setName(String name);

    void setValue(String value);
}
