// Stand-in for the RAD page designer (a host program, not rebuilt): a taglib directive of a page: its URI and prefix.
package com.ibm.etools.webedit.util;

public interface ITaglibDirective {
    String getURI();

    String getPrefix();
}
