// Stand-in for the RAD page designer (a host program, not rebuilt): an event of a JSF tag whose handler is a method of the
// page's Java code-behind class: the handler's suggested name, parameters, return type and initial body, and whether
// the tag has a handler bound (scripted). JavaEventUpdater writes the handler.
package com.ibm.etools.webtools.codebehind.java.qev;

import com.ibm.etools.jsf.events.api.AbstractJsfEvent;

public abstract class JavaBaseEvent extends AbstractJsfEvent {
    private boolean scripted;

    /** Whether the tag has a handler bound for the event. */
    public void setScripted(boolean scripted) {
        this.scripted = scripted;
    }

    /** The handler method's suggested name (siteSelection: the selected text at the site, may be null). */
    protected abstract String getMethodHint(String siteSelection);

    /** The handler's initial body. */
    public abstract String getInitialContents();

    /** The handler's parameter types, as type signatures. */
    protected abstract String[] getParameterTypes();

    /** The handler's parameter names. */
    protected abstract String[] getParameterNames();

    /** The handler's return type ("void"). */
    protected abstract String getReturnType();
}
