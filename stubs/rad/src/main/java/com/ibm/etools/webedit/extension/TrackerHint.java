// Stand-in for the RAD page designer (a host program, not rebuilt): a hint on how the design view resizes and drags a
// node.
package com.ibm.etools.webedit.extension;

public interface TrackerHint extends EditHint {
    /** Which resize handles are shown. */
    int getHandleHint();

    /** How the node may be dragged. */
    int getDragHint();

    /** Whether a resize keeps the width to height ratio. */
    boolean isKeepAspectRatio();
}
