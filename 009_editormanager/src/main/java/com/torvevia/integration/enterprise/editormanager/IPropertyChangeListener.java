package com.torvevia.integration.enterprise.editormanager;

/**
 * Define a minimal interface to notify clients of the enterprise editor 
 * input about changes.
 */
public interface IPropertyChangeListener {

    /**
     * Notify clients of a property change.
     * 
     * @param name the name of the property that is changing
     * @param oldValue the old value of the property
     * @param newValue the new value of the property.
     */
    public void handleEvent( String name, Object oldValue, Object newValue );
}
