// Stand-in for the RAD page designer (a host program, not rebuilt): names an attributes-view page: the page class,
// the tag it is for and its help context id (the stand-in uses the class alone; pages set their own help).
package com.ibm.etools.webedit.common.attrview;

public class HTMLPageDescriptor {
    private final String className;

    public HTMLPageDescriptor(String className, String tagName, String helpId) {
        this.className = className;
    }

    /** The fully qualified name of the page class (made with its no-argument constructor). */
    public String getClassName() {
        return className;
    }
}
