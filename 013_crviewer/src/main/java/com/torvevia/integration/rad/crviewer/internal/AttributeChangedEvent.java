package com.torvevia.integration.rad.crviewer.internal;

/*
 * This class is used to store the JSP attribute ID,
 * new Value and old Value.
 */
public class AttributeChangedEvent {
    /**
     * Plain holder with public fields and no checks. Any field may be left null.
     */
    public String attrName;
    public String newValue;
    public String oldValue;
}
