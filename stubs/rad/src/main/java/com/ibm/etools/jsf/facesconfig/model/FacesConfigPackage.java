// Stand-in for the RAD page designer (a host program, not rebuilt): the faces-config.xml model, reached for its factory.
package com.ibm.etools.jsf.facesconfig.model;

import com.ibm.etools.jsf.facesconfig.internal.FacesConfigAdapters;

public interface FacesConfigPackage {
    FacesConfigPackage eINSTANCE = () -> FacesConfigAdapters.FACTORY;

    FacesConfigFactory getFacesConfigFactory();
}
