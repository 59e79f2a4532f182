// Stand-in for Eclipse WTP (JSF tools): a managed-bean element of faces-config.xml.
package org.eclipse.jst.jsf.facesconfig.emf;

import org.eclipse.emf.common.util.EList;

public interface ManagedBeanType {
    ManagedBeanNameType getManagedBeanName();

    void setManagedBeanName(ManagedBeanNameType value);

    ManagedBeanClassType getManagedBeanClass();

    void setManagedBeanClass(ManagedBeanClassType value);

    ManagedBeanScopeType getManagedBeanScope();

    void setManagedBeanScope(ManagedBeanScopeType value);

    /** The managed properties (ManagedPropertyType). */
    EList getManagedProperty();
}
