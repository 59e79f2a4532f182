// Stand-in for the RAD page designer (a host program, not rebuilt): creates the faces-config.xml model objects.
package com.ibm.etools.jsf.facesconfig.model;

public interface FacesConfigFactory {
    ManagedBeanType createManagedBeanType();

    ManagedPropertyType createManagedPropertyType();

    ListEntriesType createListEntriesType();

    ValueType createValueType();
}
