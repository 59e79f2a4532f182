// Stand-in for the RAD page designer (a host program, not rebuilt): one choice offered for an attribute: the text
// shown and the value written.
package com.ibm.etools.attrview.sdk;

public interface AVValueItem {
    /** The text shown for the choice. */
    String getDisplayString();

    /** The attribute value the choice writes. */
    String getValue();

    /** Whether the choice is offered. */
    boolean isEnabled();
}
