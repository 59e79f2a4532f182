// Stand-in for the RAD page designer (a host program, not rebuilt): an editor of a markup page, giving the page's DOM.
package com.ibm.sse.editor.extension;

import org.w3c.dom.Document;

public interface IExtendedMarkupEditor extends IExtendedSimpleEditor {
    Document getDOMDocument();
}
