// Stand-in for the enterprise SDK: named attributes (for example a table's connection attributes).
package com.dranetor.sdk.occa.report.lib;

import java.util.LinkedHashMap;

/** Attributes by name. */
public class PropertyBag extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    /** The attribute as text, or null when it is not set. */
    public String getStringValue(String name) {
        Object v = get(name);
        return v == null ? null : v.toString();
    }
}
