// Stand-in for the RAD page designer (a host program, not rebuilt): helpers for generated Java code.
package com.ibm.etools.webtools.javamodel.api;

public class JavaCodeUtil {
    /** The name with its first character upper-cased ("report2" gives "Report2"); null and "" as given. */
    public static String capitalizeFirst(String name) {
        if (name == null || name.isEmpty()) {
            return name;
        }
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
