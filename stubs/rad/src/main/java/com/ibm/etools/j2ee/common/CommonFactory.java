// Stand-in for the RAD page designer (a host program, not rebuilt): creates the common model objects.
package com.ibm.etools.j2ee.common;

import com.ibm.itp.wt.nature.internal.WebXmlAdapters;

public interface CommonFactory {
    CommonFactory eINSTANCE = new WebXmlAdapters.Factory();

    ParamValue createParamValue();
}
