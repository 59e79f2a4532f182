// Stand-in for the RAD page designer (a host program, not rebuilt): the events of one node of a page (the page
// itself or a tag), kept on the node as its adapter; builders add the events they find.
package com.ibm.etools.qev.model.adapters;

import com.ibm.etools.jsf.events.api.AbstractJsfEvent;
import com.ibm.etools.jsf.events.api.AbstractJsfModelBuilder;
import com.ibm.sse.model.xml.document.XMLNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;

public class EventsNodeAdapter implements INodeAdapter {
    private final XMLNode node;
    private final List<AbstractJsfEvent> events = new ArrayList<>();

    public EventsNodeAdapter(XMLNode node) {
        this.node = node;
    }

    @Override
    public boolean isAdapterForType(Object type) {
        return type == EventsNodeAdapter.class;
    }

    /** The node whose events these are. */
    public XMLNode getNode() {
        return node;
    }

    public void addEvent(AbstractJsfEvent event) {
        events.add(event);
    }

    /** Adds an event the builder found. */
    public void addEvent(AbstractJsfEvent event, AbstractJsfModelBuilder builder) {
        addEvent(event);
    }

    /** The events added, in order. */
    public List<AbstractJsfEvent> getEvents() {
        return Collections.unmodifiableList(events);
    }
}
