// Stand-in for the RAD page designer (a host program, not rebuilt): the jsp-config element of a J2EE 1.4 and later web.xml.
package com.ibm.etools.jsp;

import java.util.List;

public interface JSPConfig {
    /** The taglib references (TagLibRefType), in file order. */
    List getTagLibs();
}
