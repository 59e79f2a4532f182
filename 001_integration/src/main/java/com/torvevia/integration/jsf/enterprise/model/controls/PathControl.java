/*
 * Describes the path tag by layering fourteen string properties over the base id, actionListener
 * and action entries, seventeen keys in all. Every entry uses an empty default and a null fourth
 * argument, and parseElement reads one element attribute per key.
 */
package com.torvevia.integration.jsf.enterprise.model.controls;

import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyType;

import java.util.Map;

public class PathControl extends EnterpriseControlsBase
{
    public String getName()
    {
        return "path";
    }
    
    /**
     * Each call returns a new Hashtable from the base and fills it here, so a caller may add or
     * remove entries without affecting later calls. No key here matches a base key, so no put
     * replaces an inherited entry; adding one named id, action or actionListener would overwrite
     * it.
     */
    public Map getProperties()
    {
        Map propertyList = super.getProperties();

        // showImages and showSelectedItem are typed as strings like the rest, so any flag value
        // arrives as text, trimmed by parseElement.
        Property direction = new Property("direction", "", PropertyType.stringType, null);
        propertyList.put("direction", direction);
        
        Property showImages = new Property("showImages", "", PropertyType.stringType, null);
        propertyList.put("showImages", showImages);
        
        Property rootText = new Property("rootText", "", PropertyType.stringType, null);
        propertyList.put("rootText", rootText);
        
        Property separatorText = new Property("separatorText", "", PropertyType.stringType, null);
        propertyList.put("separatorText", separatorText);
        
        Property itemStyle = new Property("itemStyle", "", PropertyType.stringType, null);
        propertyList.put("itemStyle", itemStyle);
        
        Property selectedItemStyle = new Property("selectedItemStyle", "", PropertyType.stringType, null);
        propertyList.put("selectedItemStyle", selectedItemStyle);
        
        Property separatorStyle = new Property("separatorStyle", "", PropertyType.stringType, null);
        propertyList.put("separatorStyle", separatorStyle);
        
        Property showSelectedItem = new Property("showSelectedItem", "", PropertyType.stringType, null);
        propertyList.put("showSelectedItem", showSelectedItem);

        Property rootItemID = new Property("rootItemID", "", PropertyType.stringType, null);
        propertyList.put("rootItemID", rootItemID);
        
        Property defaultRootType = new Property("defaultRootType", "", PropertyType.stringType, null);
        propertyList.put("defaultRootType", defaultRootType);
        
        Property linkAction = new Property("linkAction", "", PropertyType.stringType, null);
        propertyList.put("linkAction", linkAction);
        
        Property itemSource = new Property("itemSource", "", PropertyType.stringType, null);
        propertyList.put("itemSource", itemSource);
        
        Property renderer = new Property("renderer", "", PropertyType.stringType, null);
        propertyList.put("renderer", renderer);
        
        Property autoHandleEvents = new Property("autoHandleEvents", "", PropertyType.stringType, null);
        propertyList.put("autoHandleEvents", autoHandleEvents);
          
        return propertyList;

    }

}
