// Stand-in for Eclipse WTP: a map of named properties whose names and defaults come from its provider.
package org.eclipse.wst.common.frameworks.datamodel;

public interface IDataModel {
    /** The value set for the property, else the provider's default; unknown names are rejected. */
    Object getProperty(String propertyName);

    /** Sets (null: unsets) a property the provider lists; unknown names are rejected. */
    void setProperty(String propertyName, Object value);

    void setStringProperty(String propertyName, String value);
}
