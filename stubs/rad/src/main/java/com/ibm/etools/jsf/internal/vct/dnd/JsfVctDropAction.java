// Stand-in for the RAD page designer (a host program, not rebuilt): the base of drop actions for tags dragged within
// the design view (the newer package's name for the same base).
package com.ibm.etools.jsf.internal.vct.dnd;

public class JsfVctDropAction extends com.ibm.etools.jsf.vct.dnd.JsfVctDropAction {
}
