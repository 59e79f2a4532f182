// Stand-in for the RAD page designer (a host program, not rebuilt): a taglib element inside the jsp-config of web.xml.
package com.ibm.etools.jsp;

public interface TagLibRefType {
    String getTaglibLocation();

    void setTaglibLocation(String location);

    void setTaglibURI(String uri);
}
