// Stand-in for the RAD page designer (a host program, not rebuilt): the attributes-view contributor for JSF tags;
// the stand-in has no contents for the standard JSF tags, so its own lookup supplies none.
package com.ibm.etools.jsf.attrview;

import com.ibm.etools.attrview.AbstractAttributesViewContributor;

public class JsfAttributesViewContributor extends AbstractAttributesViewContributor {
}
