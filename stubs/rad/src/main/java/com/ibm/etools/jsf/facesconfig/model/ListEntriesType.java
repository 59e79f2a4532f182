// Stand-in for the RAD page designer (a host program, not rebuilt): a list-entries element of faces-config.xml.
package com.ibm.etools.jsf.facesconfig.model;

import org.eclipse.emf.common.util.EList;

public interface ListEntriesType {
    /** The values (ValueType), in order. */
    EList getValue();
}
