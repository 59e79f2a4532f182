// Stand-in for Eclipse WTP (JSF tools): a list-entries element of faces-config.xml.
package org.eclipse.jst.jsf.facesconfig.emf;

import org.eclipse.emf.common.util.EList;

public interface ListEntriesType {
    /** The values (ValueType), in order. */
    EList getValue();
}
