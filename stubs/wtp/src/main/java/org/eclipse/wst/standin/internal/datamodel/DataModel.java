// Stand-in for Eclipse WTP: the IDataModel a FacetInstallDataModelProvider creates.
package org.eclipse.wst.standin.internal.datamodel;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.wst.common.componentcore.datamodel.FacetInstallDataModelProvider;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

public final class DataModel implements IDataModel {
    private final FacetInstallDataModelProvider provider;
    private final Set<String> names = new HashSet<>();
    private final Map<String, Object> values = new HashMap<>();

    public DataModel(FacetInstallDataModelProvider provider) {
        this.provider = provider;
        for (Object name : provider.getPropertyNames()) {
            names.add(String.valueOf(name));
        }
    }

    public boolean isProperty(String name) {
        return names.contains(name);
    }

    public synchronized boolean isPropertySet(String name) {
        return values.containsKey(name);
    }

    public Set<String> getPropertyNames() {
        return Collections.unmodifiableSet(names);
    }

    @Override
    public Object getProperty(String name) {
        check(name);
        synchronized (this) {
            if (values.containsKey(name)) {
                return values.get(name);
            }
        }
        return provider.getDefaultProperty(name);
    }

    @Override
    public synchronized void setProperty(String name, Object value) {
        check(name);
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    @Override
    public void setStringProperty(String name, String value) {
        setProperty(name, value);
    }

    private void check(String name) {
        if (!names.contains(name)) {
            throw new IllegalArgumentException(
                    "Property " + name + " is not a property of data model " + provider.getID());
        }
    }

    @Override
    public String toString() {
        return "DataModel " + provider.getID() + " " + values;
    }
}
