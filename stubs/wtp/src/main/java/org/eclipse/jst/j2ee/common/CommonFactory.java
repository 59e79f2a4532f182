// Stand-in for Eclipse WTP: creates the common model objects.
package org.eclipse.jst.j2ee.common;

import org.eclipse.wst.standin.internal.webxml.WebFactory;

public interface CommonFactory {
    CommonFactory eINSTANCE = new WebFactory.Common();

    ParamValue createParamValue();
}
