// Stand-in for the RAD page designer (a host program, not rebuilt): attribute names and values, in the order pushed,
// for a command to put on an element.
package com.ibm.etools.webedit.common.commands.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeList {
    private final Map<String, String> attributes = new LinkedHashMap<>();

    /** Adds the attribute (a later push of the same name replaces the value). */
    public void pushAttribute(String name, String value) {
        attributes.put(name, value);
    }

    Map<String, String> entries() {
        return attributes;
    }
}
