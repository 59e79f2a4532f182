// Stand-in for Eclipse WTP (JSF tools): the faces-config.xml model, reached for its factory.
package org.eclipse.jst.jsf.facesconfig.emf;

import org.eclipse.wst.standin.internal.webxml.FacesConfigModel;

public interface FacesConfigPackage {
    FacesConfigPackage eINSTANCE = () -> FacesConfigModel.FACTORY;

    FacesConfigFactory getFacesConfigFactory();
}
