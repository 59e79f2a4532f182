/*
 * A library component model filled from a DOM element, exposing its properties as a list and a
 * map, plus child models.
 */
package com.torvevia.integration.capabilities.librarycomponents;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public interface ILibraryComponentModel {
    public List getPropertiesList();
    public void populateFromXMLElement( Element element );
    public Map getPropertiesMap();
    public ILibraryComponentModel[] getChildren();
}
