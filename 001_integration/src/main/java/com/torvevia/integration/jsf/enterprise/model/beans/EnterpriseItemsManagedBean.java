package com.torvevia.integration.jsf.enterprise.model.beans;

import com.torvevia.integration.jsf.model.IManagedBean;
import com.torvevia.integration.report.viewer.MultiValueProperty;
import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyType;

import java.util.Hashtable;
import java.util.Map;

/**
 * This class represents the BusinessObjects Enterprise Items ManagedBean that will be used by 
 * other managed beans. The name (preferredName) is editable. The class name
 * can NOT be modified. 
 * This is represented in JSF as follows (assuming the defaults are used).
 * <pre>
 * 	<managed-bean>
 *		<managed-bean-name>enterpriseItems</managed-bean-name>
 *   	<managed-bean-class>com.torvevia.jsf.sdk.model.EnterpriseItems</managed-bean-class>
 *   	<managed-bean-scope>request</managed-bean-scope>
 *		<managed-property>
 *			<property-name>id</property-name>
 *			<value>MyId (e.g "MyRepository")</value>
 *      </managed-property>
 *      <managed-property>
 *          <property-name>identity</property-name>
 *          <value>#{identity} (e.g. reference to identity bean)</value>
 *      </managed-property>
 *      <managed-property>
 *          <property-name>fields</property-name>
 *          <list-entries>
 *             <value-class>java.lang.String</value-class>
 *              <value>Field 1</value>
 *              <value>Field 2</value>
 *          </list-entries>                 
 *      </managed-property>
 *  </managed-bean>
 * </pre>
 *
 */
public class EnterpriseItemsManagedBean implements IManagedBean
{
	/* public static fields*/
	public static final String CLASS_NAME = "com.torvevia.jsf.sdk.model.EnterpriseItems";

	/* private fields */
	private String m_preferredName;
	/**
	 * This stays null until the first getProperties call builds it.
	 */
	private Map m_properties = null;
	
	/* public methods */
	/**
     * Public constructor. The default name is enterpriseItems.
     */
    public EnterpriseItemsManagedBean()
    {
        m_preferredName = "enterpriseItems";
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
    	// The map is built once, and every caller shares and edits the same Property objects.
    	if ( m_properties == null )
    	{
    		m_properties = new Hashtable();
    		
            // We assume that these values are set to defaults (set on the control itself)
            Property id = new Property("id", "", PropertyType.stringType, null);
            m_properties.put("id", id);			
    		
            // Identity is a plain string holding a reference such as "#{identity}". It must name
            // the identity bean's preferred name.
            Property identity = new Property("identity", "", PropertyType.stringType, null);
            m_properties.put("identity", identity);
            
            // The multi-value "fields" property is always passed to insertManagedBean, even if
            // unchanged, and is written as list entries. Its current multi-value array must be set
            // before that call, because the controller reads its length.
            MultiValueProperty fields = new MultiValueProperty("fields", null, PropertyType.multiValueType, null);
            m_properties.put("fields", fields);
    	     }
  
        // The keys match the property names used in the generated managed-bean entry.
        return m_properties;
    }
}
