// Stand-in for the enterprise SDK: the property bag behind IProperties.
package com.dranetor.sdk.internal.store;

import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.AbstractMap;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Properties keyed by property ID. Built from the stored form (a map of names to values, nested
 * maps for bags) and turned back into it at commit.
 */
public final class PropertyBag extends AbstractMap<Integer, IProperty> implements IProperties {
    private final LinkedHashMap<Integer, IProperty> map = new LinkedHashMap<>();

    /** One property. */
    public static final class Property implements IProperty {
        private final int id;
        private Object value;

        Property(int id, Object value) {
            this.id = id;
            this.value = value;
        }

        public int getID() {
            return id;
        }

        @Override
        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = PropertyBag.wrap(value);
        }

        @Override
        public String toString() {
            return PropertyIDs.idToName(id) + "=" + value;
        }
    }

    public PropertyBag() {
    }

    /** A bag holding a copy of the stored form. */
    public static PropertyBag fromStored(Map<String, Object> stored) {
        PropertyBag b = new PropertyBag();
        for (Map.Entry<String, Object> e : stored.entrySet()) {
            b.setProperty(e.getKey(), e.getValue());
        }
        return b;
    }

    @SuppressWarnings("unchecked")
    static Object wrap(Object value) {
        if (value instanceof Map && !(value instanceof IProperties)) {
            return fromStored((Map<String, Object>) value);
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    /** The stored form: names to values, nested bags as maps. */
    public LinkedHashMap<String, Object> toStored() {
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<Integer, IProperty> e : map.entrySet()) {
            out.put(PropertyIDs.idToName(e.getKey()), storedValue(e.getValue().getValue()));
        }
        return out;
    }

    static Object storedValue(Object v) {
        if (v instanceof PropertyBag) {
            return ((PropertyBag) v).toStored();
        }
        if (v instanceof IProperties) {
            LinkedHashMap<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<Integer, IProperty> e : ((IProperties) v).entrySet()) {
                out.put(PropertyIDs.idToName(e.getKey()), storedValue(e.getValue().getValue()));
            }
            return out;
        }
        if (v instanceof Date) {
            return new Date(((Date) v).getTime());
        }
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean) {
            return v;
        }
        return v.toString();
    }

    /** The value of a property, or null. */
    public Object value(String name) {
        IProperty p = getProperty(name);
        return p == null ? null : p.getValue();
    }

    /** The nested bag of a property, or null. */
    public PropertyBag bag(String name) {
        Object v = value(name);
        return v instanceof PropertyBag ? (PropertyBag) v : null;
    }

    public boolean has(String name) {
        return map.containsKey(PropertyIDs.nameToID(name));
    }

    @Override
    public IProperty getProperty(String name) {
        return name == null ? null : map.get(PropertyIDs.nameToID(name));
    }

    @Override
    public IProperty getProperty(int id) {
        return map.get(id);
    }

    @Override
    public IProperty setProperty(String name, Object value) {
        return setProperty(PropertyIDs.nameToID(name), value);
    }

    @Override
    public IProperty setProperty(int id, Object value) {
        IProperty p = map.get(id);
        if (p == null) {
            p = new Property(id, wrap(value));
            map.put(id, p);
        } else if (p instanceof Property) {
            ((Property) p).setValue(value);
        } else {
            p = new Property(id, wrap(value));
            map.put(id, p);
        }
        return p;
    }

    @Override
    public IProperty get(Object key) {
        if (key instanceof String) {
            return getProperty((String) key);
        }
        if (key instanceof Number) {
            return map.get(((Number) key).intValue());
        }
        return null;
    }

    @Override
    public boolean containsKey(Object key) {
        return get(key) != null;
    }

    @Override
    public IProperty put(Integer key, IProperty value) {
        return map.put(key, value);
    }

    @Override
    public IProperty remove(Object key) {
        if (key instanceof String) {
            return map.remove(PropertyIDs.nameToID((String) key));
        }
        return map.remove(key);
    }

    @Override
    public Set<Map.Entry<Integer, IProperty>> entrySet() {
        return map.entrySet();
    }
}
