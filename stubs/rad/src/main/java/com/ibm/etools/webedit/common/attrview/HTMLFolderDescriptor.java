// Stand-in for the RAD page designer (a host program, not rebuilt): names an attributes-view folder: the folder
// class, the tag it is for (not used by the stand-in) and its pages in tab order.
package com.ibm.etools.webedit.common.attrview;

public class HTMLFolderDescriptor {
    private final String className;
    private final HTMLPageDescriptor[] pages;

    public HTMLFolderDescriptor(String className, String tagName, HTMLPageDescriptor[] pages) {
        this.className = className;
        this.pages = pages;
    }

    /** The fully qualified name of the folder class (made with its no-argument constructor). */
    public String getClassName() {
        return className;
    }

    /** The descriptors of the folder's pages, in tab order. */
    public HTMLPageDescriptor[] getPages() {
        return pages;
    }
}
