// Stand-in for the RAD page designer (a host program, not rebuilt): a supplier of attributes-view contents for a
// selection; the view asks it for contents and tells it when the view goes away.
package com.ibm.etools.attrview;

public interface AVContributor {
    /** The contents to show for the provider's selection; null when this contributor has none. */
    AVContents getContentsFor(AttributesView view, AVEditorContextProvider provider);

    /** The view is being disposed; what the contributor keeps for it can be released. */
    void viewDestroyed(AttributesView view);
}
