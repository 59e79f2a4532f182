// Stand-in for the RAD page designer (a host program, not rebuilt): one tag of a Javadoc comment, "@name value" (e.g.
// "@managed-bean true").
package com.ibm.etools.webtools.javamodel.api;

public class JavaDocElement {
    private final String name;
    private final String value;

    /** A tag; name without the "@", value may be null or empty for a bare tag. */
    public JavaDocElement(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /** The tag as written in a comment: "@name value". */
    @Override
    public String toString() {
        return "@" + name + (value == null || value.isEmpty() ? "" : " " + value);
    }
}
