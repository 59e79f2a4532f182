package com.torvevia.integration.jsf.enterprise.model.beans;

import com.torvevia.integration.jsf.model.IManagedBean;
import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyType;

import java.util.Hashtable;
import java.util.Map;

/**
 * This class represents the BusinessObjects Identity ManagedBean that will be used by 
 * other managed beans. The name (preferredName) is editable. The class name
 * can NOT be modified. 
 * This is represented in JSF as follows (assuming the defaults are used).
 * <code>
 * 	<managed-bean>
 *		<managed-bean-name>identity</managed-bean-name>
 *   	<managed-bean-class>com.torvevia.jsf.sdk.model.Identity</managed-bean-class>
 *   	<managed-bean-scope>request</managed-bean-scope>
 *		<managed-property>
 *			<property-name>system</property-name>
 *			<value>MyHost:Port (e.g "SomeServer:6400")</value>
 *       </managed-property>
 *      <managed-property>
 *			<property-name>selectedAuthentication</property-name>
 *			<value>authentication type (e.g. "secEnterprise")</value>
 *       </managed-property>
 *      <managed-property>
 *			<property-name>userName</property-name>
 *			<value>someUserName (e.g. "guest")</value>
 *       </managed-property>
 *      <managed-property>
 *			<property-name>password</property-name>
 *			<value>MyPassword</value>
 *       </managed-property>
 *      <managed-property>
 *			<property-name>enableAutoLogon</property-name>
 *			<value>true|false ("false")</value>
 *       </managed-property>
 *  </managed-bean>
 * </code>
 *
 */
public class IdentityManagedBean implements IManagedBean
{
	/* public static fields */
	public static final String CLASS_NAME = "com.torvevia.jsf.sdk.model.Identity";
	
	/* private fields */
	private Map m_properties;
	private String m_preferredName;

	/* public methods */
	/**
     * Public constructor. The default name is identity.
     */
    public IdentityManagedBean()
    {
        // EnterpriseItems refers to this bean by name, e.g. "#{identity}". If this name changes,
        // that reference must change too.
        m_preferredName = "identity";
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
    public void setPreferredName( String value)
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
        // The map is built lazily once, and the same instance is returned on every call.
        if (m_properties == null)
        {
            m_properties = new Hashtable();
            
    		// We assume that these values are set to defaults (set on the control itself?)
            Property system = new Property("system", "", PropertyType.stringType, null);
            m_properties.put("system", system);			

            // While the authentication type stays "secEnterprise", insertManagedBean omits it,
            // because only changed values are written.
            Property selectedAuthentication = new Property("selectedAuthentication", "secEnterprise", PropertyType.stringType, null);
            m_properties.put("selectedAuthentication", selectedAuthentication);
            		
    		// Likewise, userName is written only when it differs from "guest".
    		Property userName = new Property("userName", "guest", PropertyType.stringType, null);
            m_properties.put("userName", userName);
            		
    		// A changed password is written as plain text into the bean's configuration entry.
    		Property password = new Property("password", "", PropertyType.stringType, null);
            m_properties.put("password", password);
            		
    		// This value is a Boolean, not a string. When it is changed to true, String.valueOf
    		// writes it as "true".
    		Property enableAutoLogon = new Property("enableAutoLogon", Boolean.FALSE, PropertyType.booleanType, null);
            m_properties.put("enableAutoLogon", enableAutoLogon);
        }
        
        return m_properties;
    }

}
