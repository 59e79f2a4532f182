// Stand-in for the RAD page designer (a host program, not rebuilt): the web.xml model, reached for its factory.
package com.ibm.etools.webapplication;

public interface WebapplicationPackage {
    WebapplicationPackage eINSTANCE = () -> WebapplicationFactory.eINSTANCE;

    WebapplicationFactory getWebapplicationFactory();
}
