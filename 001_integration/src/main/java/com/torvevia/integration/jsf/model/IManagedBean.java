/*
 * Managed-bean model: a class name and settable preferred name, with properties.
 */
package com.torvevia.integration.jsf.model;

public interface IManagedBean extends IJSPObject
{
    public String getPreferredName();
    public String getClassName();
    public void setPreferredName(String name);
    
}
