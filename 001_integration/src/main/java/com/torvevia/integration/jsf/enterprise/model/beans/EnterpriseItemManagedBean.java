package com.torvevia.integration.jsf.enterprise.model.beans;

import com.torvevia.integration.jsf.model.IManagedBean;
import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyType;

import java.util.Hashtable;
import java.util.Map;

/**
 * This class represents the BusinessObjects Enterprise Item ManagedBean that will be used by 
 * other managed beans. The name (preferredName) is editable. The class name
 * can NOT be modified. 
 * This is represented in JSF as follows (assuming the defaults are used).
 * <pre>
 * 	<managed-bean>
 *		<managed-bean-name>enterpriseItem</managed-bean-name>
 *   	<managed-bean-class>com.torvevia.jsf.sdk.model.EnterpriseItem</managed-bean-class>
 *   	<managed-bean-scope>request</managed-bean-scope>
 *		<managed-property>
 *			<property-name>itemId</property-name>
 *			<value>MyId (e.g "Universe1")</value>
 *      </managed-property>
 *  </managed-bean>
 * </pre>
 * What this represents is an item on an enterprise server (e.g. Excel spreadsheet, Crystal Report, etc.). 
 *
 */
public class EnterpriseItemManagedBean implements IManagedBean
{
	/* public static fields */
	public static final String CLASS_NAME = "com.torvevia.jsf.sdk.model.EnterpriseItem";
	
	/* private fields*/
	private Map m_propertyList;
	/**
	 * This is the name used when the caller passes no bean name. It can be replaced with
	 * setPreferredName.
	 */
	private String m_preferredName;

	/*public methods */
	/**
     * Public constructor. The default name is enterpriseItem.
     */
    public EnterpriseItemManagedBean()
    {
        m_preferredName = "enterpriseItem";
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.integration.jsf.model.IManagedBean#getClassName()
     */
    public String getClassName()
    {
        return CLASS_NAME;
    }

    /* (non-Javadoc)
     * @see com.torvevia.integration.jsf.model.IManagedBean#setPreferredName(java.lang.String)
     */
    public void setPreferredName(String value)
    {
        m_preferredName = value;
    }

    /* (non-Javadoc)
     * @see com.torvevia.integration.jsf.model.IManagedBean#getPreferredName()
     */
    public String getPreferredName()
    {
        return m_preferredName;
    }

    /* (non-Javadoc)
     * @see com.torvevia.integration.jsf.model.IManagedBean#getProperties()
     */
    public Map getProperties() 
    {
        // The map is built on the first call only. Later calls return the same map, so edits to
        // its properties persist.
        if (m_propertyList == null)
        {
            // A Hashtable rejects null keys and values, so every entry must be a non-null
            // Property.
            m_propertyList = new Hashtable();
            
            // We assume that these values are set to defaults (set on the control itself)
            Property itemId = new Property("itemId", "", PropertyType.stringType, null);
            // If itemId keeps its default value, insertManagedBean leaves it out of the generated
            // bean.
            m_propertyList.put("itemId", itemId);			
        }
        
        return m_propertyList;
    }
}
