// Stand-in for the RAD page designer (a host program, not rebuilt): a hint telling the design view how to edit a node.
package com.ibm.etools.webedit.extension;

public interface EditHint {
    /** The kind of hint (1: tracker hint for resizing and moving). */
    int getType();

    /** Whether the node is laid out at an absolute position. */
    boolean isAbsolute();
}
