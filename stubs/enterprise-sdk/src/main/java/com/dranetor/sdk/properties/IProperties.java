// Stand-in for the enterprise SDK: a bag of properties keyed by property ID.
package com.dranetor.sdk.properties;

import java.util.Map;

/**
 * Properties keyed by property ID ({@link com.dranetor.sdk.properties.internal.PropertyIDs});
 * {@link #get(Object)} also accepts a property name.
 */
public interface IProperties extends Map<Integer, IProperty> {
    IProperty getProperty(String name);

    IProperty getProperty(int id);

    /** Sets (or adds) a property; returns it. */
    IProperty setProperty(String name, Object value);

    IProperty setProperty(int id, Object value);
}
