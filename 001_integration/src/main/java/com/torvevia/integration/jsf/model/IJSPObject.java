package com.torvevia.integration.jsf.model;

import java.util.Map;

/**
 *  An object is a model for an xml representation of a jsp object.
 * 
 */
public interface IJSPObject
{
   /** Get all of the properties available for this control.
     */
    public Map getProperties();
}
