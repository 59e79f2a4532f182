// Stand-in for the RAD page designer (a host program, not rebuilt): a managed-bean element of faces-config.xml.
package com.ibm.etools.jsf.facesconfig.model;

import org.eclipse.emf.common.util.EList;

public interface ManagedBeanType {
    String getManagedBeanName();

    void setManagedBeanName(String name);

    String getManagedBeanClass();

    void setManagedBeanClass(String className);

    void setManagedBeanScope(String scope);

    /** The managed properties (ManagedPropertyType). */
    EList getManagedProperty();
}
