/*
 * Describes the logon tag: on top of the base id, actionListener and action entries it adds ten
 * string properties, thirteen keys in all, each with an empty default and a null fourth argument.
 * parseElement looks attributes up by map key, so these keys are the attribute names read from a
 * logon element.
 */
package com.torvevia.integration.jsf.enterprise.model.controls;

import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyType;

import java.util.Map;

public class LogonControl extends EnterpriseControlsBase
{
    public String getName()
    {
        return "logon";
    }
    
    public Map getProperties()
    {
        Map propertyList = super.getProperties();
        
        Property renderer = new Property("renderer", "", PropertyType.stringType, null);
        propertyList.put("renderer", renderer);
        
        // The map key is logonBean while the Property itself is named identity. parseElement uses
        // the key, so the element attribute read is logonBean, whereas code reading the Property's
        // own name sees identity.
        Property logonBean = new Property("identity", "", PropertyType.stringType, null);
        propertyList.put("logonBean", logonBean);
        
        Property userNameText = new Property("userNameText", "", PropertyType.stringType, null);
        propertyList.put("userNameText", userNameText);
        
        Property passwordText = new Property("passwordText", "", PropertyType.stringType, null);
        propertyList.put("passwordText", passwordText);
        
        Property labelStyle = new Property("labelStyle", "", PropertyType.stringType, null);
        propertyList.put("labelStyle", labelStyle);
        
        Property authentication = new Property("authentication", "", PropertyType.stringType, null);
        propertyList.put("authentication", authentication);     
        
        Property system = new Property("system", "", PropertyType.stringType, null);
        propertyList.put("system", system);
        
        Property logonButton = new Property("logonButton", "", PropertyType.stringType, null);
        propertyList.put("logonButton", logonButton);
        
        Property logoffButton = new Property("logoffButton", "", PropertyType.stringType, null);
        propertyList.put("logoffButton", logoffButton);
        
        Property autoHandleEvents = new Property("autoHandleEvents", "", PropertyType.stringType, null);
        propertyList.put("autoHandleEvents", autoHandleEvents);
        
        return propertyList;        
    }

}
