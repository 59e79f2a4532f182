/*
 * Shared base for the enterprise tag controls: it fixes the tag prefix and taglib URI, and
 * supplies the id, actionListener and action properties. Each subclass extends these by calling
 * super.getProperties and adding its own entries. parseElement reads a DOM element against
 * whatever getProperties returns, so a subclass's overridden list decides which attributes are
 * read.
 */
package com.torvevia.integration.jsf.enterprise.model.controls;

import com.torvevia.integration.jsf.model.IControl;
import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyType;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public abstract class EnterpriseControlsBase implements IControl
{
    public String getPreferredPrefix()
    {
        return "boe";
    }
    
    public String getTaglibUri()
    {
        return "http://www.torvevia.com/jsf/enterprise";
    }
    
    /**
     * Each key from getProperties is used as an attribute name, and its value is stored trimmed
     * under the same key in a new map.
     */
    public Map parseElement(Element ele)
    {
        Map props = new Hashtable();
        Set keys = getProperties().keySet();
        Iterator iter = keys.iterator();
        String currentKey;
        while (iter.hasNext())
        {
            currentKey = String.valueOf(iter.next());
            if (ele.getAttribute(currentKey) != null)
            {
                props.put(currentKey, ele.getAttribute(currentKey).trim());
            }
        }
        return props;
    }

    public Map getProperties() 
    {
        Map props = new Hashtable();
        Property idProp = new Property("id", "", PropertyType.stringType, null);
        props.put("id", idProp);
        Property actionListenerProp = new Property("actionListener", "", PropertyType.stringType, null);
        props.put("actionListener", actionListenerProp);
        Property actionProp = new Property("action", "", PropertyType.stringType, null);
        props.put("action", actionProp);  
        return props;
    }

}
