// Stand-in for the RAD page designer (a host program, not rebuilt): what is selected in the page for the attributes
// view; the node selections are its kinds.
package com.ibm.etools.attrview;

public abstract class AVSelection {
}
