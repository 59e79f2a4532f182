// Stand-in for the RAD page designer (a host program, not rebuilt): the base of a taglib's contributor to a page's
// event model: the host calls contributeEvents for each node's events adapter; currentDomain is the page's domain.
package com.ibm.etools.jsf.events.api;

import com.ibm.etools.qev.model.adapters.EventsNodeAdapter;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;

public abstract class AbstractJsfModelBuilder {
    /** The edit domain of the page whose events are built. */
    protected HTMLEditDomain currentDomain;

    /** Called by the host before it asks for a page's events. */
    public void setCurrentDomain(HTMLEditDomain domain) {
        currentDomain = domain;
    }

    /** Adds the events of the adapter's node to it. */
    public abstract void contributeEvents(EventsNodeAdapter eventsNode);

    /** Adds what else the event needs before it joins the model; the base adds nothing. */
    protected void addAdditionalEventInfo(AbstractJsfEvent event) {
    }
}
