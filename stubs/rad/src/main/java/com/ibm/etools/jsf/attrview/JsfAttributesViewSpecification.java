// Stand-in for the RAD page designer (a host program, not rebuilt): the base of the tables that map JSF tags to their
// attributes-view folder descriptors (the subclasses hold the tables).
package com.ibm.etools.jsf.attrview;

public class JsfAttributesViewSpecification {
}
