// Stand-in for Eclipse WTP (JSF tools): a managed-property element of faces-config.xml: a value or list entries.
package org.eclipse.jst.jsf.facesconfig.emf;

public interface ManagedPropertyType {
    PropertyNameType getPropertyName();

    void setPropertyName(PropertyNameType value);

    ValueType getValue();

    void setValue(ValueType value);

    ListEntriesType getListEntries();

    void setListEntries(ListEntriesType value);
}
