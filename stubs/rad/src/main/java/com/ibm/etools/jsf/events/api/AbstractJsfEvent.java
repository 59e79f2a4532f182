// Stand-in for the RAD page designer (a host program, not rebuilt): an event of a JSF component tag as the page's
// event model lists it: the tag element, the attribute that binds the event's handler, the language of the handler
// code and the updater that writes that code.
package com.ibm.etools.jsf.events.api;

import com.ibm.etools.qev.model.impl.CompositeEventUpdater;
import com.ibm.etools.webedit.common.editdomain.internal.PageDocument;

import org.eclipse.wst.xml.core.internal.provisional.document.IDOMElement;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;
import org.w3c.dom.Node;

public abstract class AbstractJsfEvent {
    private IDOMElement element;
    private String language;
    private CompositeEventUpdater updater;

    /** The tag the event belongs to. */
    public void setElement(IDOMElement element) {
        this.element = element;
    }

    /** The tag the event belongs to, or null. */
    public Node getNode() {
        return element;
    }

    /** The language of the event's handler code (e.g. "java"). */
    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    /** Writes the handler code, per language. */
    public void setUpdater(CompositeEventUpdater updater) {
        this.updater = updater;
    }

    public CompositeEventUpdater getUpdater() {
        return updater;
    }

    /** The component family the event is for (each kind of event names it; the base none). */
    public String getJsfComponent() {
        return null;
    }

    /** The tag attribute binding the event's handler, e.g. "actionListener" (each kind of event names it). */
    public String getDOMAttribute() {
        return null;
    }

    /** The event's id (each kind of event names it). */
    public String getEventId() {
        return null;
    }

    /** Unbinds the handler: removes the binding attribute from the tag, as one change of its page. */
    public void removeEventBinding() {
        if (element == null || getDOMAttribute() == null) {
            return;
        }
        IDOMModel model = element.getOwnerDocument() instanceof PageDocument
                ? ((PageDocument) element.getOwnerDocument()).getModel() : null;
        if (model != null) {
            model.aboutToChangeModel();
        }
        try {
            element.removeAttribute(getDOMAttribute());
        } finally {
            if (model != null) {
                model.changedModel();
            }
        }
    }
}
