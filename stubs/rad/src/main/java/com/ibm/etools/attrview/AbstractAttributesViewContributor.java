// Stand-in for the RAD page designer (a host program, not rebuilt): the base of attributes-view contributors; it
// supplies no contents and keeps nothing per view.
package com.ibm.etools.attrview;

public abstract class AbstractAttributesViewContributor implements AVContributor {
    public AVContents getContentsFor(AttributesView view, AVEditorContextProvider provider) {
        return null;
    }

    public void viewDestroyed(AttributesView view) {
    }
}
