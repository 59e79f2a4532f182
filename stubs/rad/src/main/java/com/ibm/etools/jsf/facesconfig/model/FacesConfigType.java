// Stand-in for the RAD page designer (a host program, not rebuilt): the faces-config element of WEB-INF/faces-config.xml.
package com.ibm.etools.jsf.facesconfig.model;

import org.eclipse.emf.common.util.EList;

public interface FacesConfigType {
    /** The managed beans (ManagedBeanType), in file order; those added or removed are written on save. */
    EList getManagedBean();
}
