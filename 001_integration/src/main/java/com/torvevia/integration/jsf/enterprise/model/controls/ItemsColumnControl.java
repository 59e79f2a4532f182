/*
 * Describes the itemsColumn tag: it starts from the base id, actionListener and action entries and
 * adds seven string properties, giving ten keys in all, each with an empty default and a null
 * fourth argument.
 */
package com.torvevia.integration.jsf.enterprise.model.controls;

import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyType;

import java.util.Map;

public class ItemsColumnControl extends EnterpriseControlsBase
{
    public String getName()
    {
        return "itemsColumn";
    }
    
    /**
     * The base call builds a fresh map on every call, so entries added here never reach the base
     * or other controls. parseElement on this control reads exactly these ten attributes.
     */
    public Map getProperties()
    {
        Map propertyList = super.getProperties();
        
        Property renderer = new Property("renderer", "", PropertyType.stringType, null);
        propertyList.put("renderer", renderer);
        
        Property headerText = new Property("headerText", "", PropertyType.stringType, null);
        propertyList.put("headerText", headerText);
        
        Property image = new Property("image", "", PropertyType.stringType, null);
        propertyList.put("image", image);
        
        Property linkAction = new Property("linkAction", "", PropertyType.stringType, null);
        propertyList.put("linkAction", linkAction);
        
        Property inputType = new Property("inputType", "", PropertyType.stringType, null);
        propertyList.put("inputType", inputType);
        
        Property field = new Property("field", "", PropertyType.stringType, null);
        propertyList.put("field", field); 
        
        Property hyperlink = new Property("hyperlink", "", PropertyType.stringType, null);
        propertyList.put("hyperlink", hyperlink);          

        return propertyList;
    }
}
