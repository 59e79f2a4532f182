// Stand-in for the RAD page designer (a host program, not rebuilt): a top-level taglib element of a J2EE 1.2/1.3 web.xml.
package com.ibm.etools.webapplication;

public interface TagLibRef {
    String getTaglibLocation();

    void setTaglibLocation(String location);

    void setTaglibURI(String uri);
}
