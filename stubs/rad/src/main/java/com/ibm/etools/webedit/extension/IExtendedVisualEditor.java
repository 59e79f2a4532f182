// Stand-in for the RAD page designer (a host program, not rebuilt): an editor with a design view: its caret and range.
package com.ibm.etools.webedit.extension;

import org.w3c.dom.Node;
import org.w3c.dom.ranges.Range;

public interface IExtendedVisualEditor {
    /** The element the caret is in (or that is selected), or null. */
    Node getCaretNode();

    /** The design view's selection, or null. */
    Range getVisualRange();
}
