// Stand-in for the RAD page designer (a host program, not rebuilt): where a drop action wants a drop to land (its
// callers give none).
package com.ibm.etools.webedit.extension;

public class DropTargetObject {
}
