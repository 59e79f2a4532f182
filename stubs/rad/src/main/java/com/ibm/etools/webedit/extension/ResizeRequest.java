// Stand-in for the RAD page designer (a host program, not rebuilt): a request (type 1) to resize an element to new
// bounds.
package com.ibm.etools.webedit.extension;

import org.eclipse.swt.graphics.Rectangle;
import org.w3c.dom.Element;

public class ResizeRequest extends Request {
    private final Element realElement;
    private final Rectangle bounds;

    public ResizeRequest(Element realElement, Rectangle bounds) {
        super(1);
        this.realElement = realElement;
        this.bounds = bounds;
    }

    /** The page's element being resized. */
    public Element getRealElement() {
        return realElement;
    }

    /** The new bounds, in pixels. */
    public Rectangle getBounds() {
        return bounds;
    }
}
