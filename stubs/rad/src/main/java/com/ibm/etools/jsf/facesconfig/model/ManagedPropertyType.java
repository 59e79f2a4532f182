// Stand-in for the RAD page designer (a host program, not rebuilt): a managed-property element of faces-config.xml: a value or
// list entries.
package com.ibm.etools.jsf.facesconfig.model;

public interface ManagedPropertyType {
    void setPropertyName(String name);

    void setValue(String value);

    void setListEntries(ListEntriesType entries);
}
