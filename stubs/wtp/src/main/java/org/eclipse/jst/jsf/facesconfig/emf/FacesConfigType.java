// Stand-in for Eclipse WTP (JSF tools): the faces-config element of faces-config.xml.
package org.eclipse.jst.jsf.facesconfig.emf;

import org.eclipse.emf.common.util.EList;

public interface FacesConfigType {
    /** The managed beans (ManagedBeanType), in file order; what is added or removed is written on save. */
    EList getManagedBean();
}
