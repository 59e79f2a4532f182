// Stand-in for the RAD page designer (a host program, not rebuilt): the base of the factories that make attributes-view
// folders and pages for JSF tags (the subclasses make them from descriptors).
package com.ibm.etools.jsf.attrview;

public class JsfAttributesViewFactory {
}
