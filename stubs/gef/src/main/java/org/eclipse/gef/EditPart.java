// Stand-in for GEF (not served): a controller in a graphical viewer; its model is the object it shows (for a page, a DOM node).
package org.eclipse.gef;

public interface EditPart {
    Object getModel();
}
