/*
 * Tag model adding a name, taglib URI and prefix to properties.
 */
package com.torvevia.integration.jsf.model;

public interface IControl extends IJSPObject
{
    public String getName();
    public String getTaglibUri();
    public String getPreferredPrefix();
}
