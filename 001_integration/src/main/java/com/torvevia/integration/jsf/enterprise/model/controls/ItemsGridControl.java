/*
 * Describes the itemsGrid tag by extending the base id, actionListener and action entries with
 * enterpriseItems, renderer, headerStyle and itemStyle, seven keys in all.
 */
package com.torvevia.integration.jsf.enterprise.model.controls;

import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyType;

import java.util.Map;

public class ItemsGridControl extends EnterpriseControlsBase
{
    public String getName()
    {
        return "itemsGrid";
    }
    
    public Map getProperties()
    {
        Map propertyList = super.getProperties();

        // enterpriseItems and renderer are the only entries in this file given a non-null fourth
        // argument, naming setEnterpriseItems and setRenderer; the two style entries pass null.
        Property enterpriseItems = new Property("enterpriseItems", "", PropertyType.stringType, "setEnterpriseItems");
        propertyList.put("enterpriseItems", enterpriseItems);
        
        Property renderer = new Property("renderer", "", PropertyType.stringType, "setRenderer");
        propertyList.put("renderer", renderer);
        
        Property headerStyle = new Property("headerStyle", "", PropertyType.stringType, null);
        propertyList.put("headerStyle", headerStyle);
        
        Property itemStyle = new Property("itemStyle", "", PropertyType.stringType, null);
        propertyList.put("itemStyle", itemStyle);
               
        return propertyList;
    }
}
