// Stand-in for the RAD page designer (a host program, not rebuilt): a value element of a list-entries in faces-config.xml.
package com.ibm.etools.jsf.facesconfig.model;

public interface ValueType {
    void setValue(String value);
}
