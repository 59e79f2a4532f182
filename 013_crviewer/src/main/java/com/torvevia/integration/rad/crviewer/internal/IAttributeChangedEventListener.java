/*
 * Callback through which a listener receives an AttributeChangedEvent.
 */
package com.torvevia.integration.rad.crviewer.internal;

public interface IAttributeChangedEventListener {
	public void attributeChanged(AttributeChangedEvent event);
}
