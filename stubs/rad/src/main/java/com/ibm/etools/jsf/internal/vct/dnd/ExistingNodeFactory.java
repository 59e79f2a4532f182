// Stand-in for the RAD page designer (a host program, not rebuilt): gives an insert command a node that exists
// already, so inserting it moves it (the newer package's name for the same factory).
package com.ibm.etools.jsf.internal.vct.dnd;

import org.w3c.dom.Node;

public class ExistingNodeFactory extends com.ibm.etools.jsf.vct.dnd.ExistingNodeFactory {
    public ExistingNodeFactory(Node node) {
        super(node);
    }
}
