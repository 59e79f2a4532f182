// Stand-in for Eclipse WTP (JSF tools): creates the faces-config.xml model objects.
package org.eclipse.jst.jsf.facesconfig.emf;

public interface FacesConfigFactory {
    ManagedBeanType createManagedBeanType();

    ManagedBeanNameType createManagedBeanNameType();

    ManagedBeanScopeType createManagedBeanScopeType();

    ManagedBeanClassType createManagedBeanClassType();

    ManagedPropertyType createManagedPropertyType();

    PropertyNameType createPropertyNameType();

    ListEntriesType createListEntriesType();

    ValueType createValueType();
}
