// Stand-in for the RAD page designer (a host program, not rebuilt): a page data node for a method of a JavaBean in the page
// data view.
package com.ibm.etools.webtools.pagedataview.javabean;

public interface IJavaBeanMethodPDN {
}
