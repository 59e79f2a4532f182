package com.torvevia.integration.jsf;

import com.torvevia.integration.jsf.model.IManagedBean;
import com.torvevia.integration.report.viewer.AttributeInformation;
import com.torvevia.integration.report.viewer.BasicController;
import com.torvevia.integration.report.viewer.MultiValueAttributeInformation;
import com.torvevia.integration.report.viewer.MultiValueProperty;
import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class contains all of the extra logic needed for a JSF controller. This class should
 * only really be created by the actual JSF-based controller. It contains the 
 * "insertManagedBean" and "insertControl" methods, so that other JSF-based controllers
 * can share or override them.
 * 
 */
public class JSFControllerBase extends BasicController implements IJSFController 
{

	/* (non-Javadoc)
	 * @see com.torvevia.integration.jsf.IJSFController#insertManagedBean(com.torvevia.integration.jsf.model.IManagedBean, java.lang.String, java.util.Map, java.lang.String, com.torvevia.integration.jsf.IJSFIDEAdaptor)
	 */
	public String insertManagedBean(IManagedBean bean, String managedBeanName, Map properties, String scope, IJSFIDEAdaptor adaptor)
	{
		// The map must be non-null. Each key is a String name and each value a Property.
		Set keySet = properties.keySet();
		Iterator iter = keySet.iterator();
		ArrayList props = new ArrayList();
		
		while (iter.hasNext() )
		{
			String name = (String)iter.next();
			// The current value is compared before the type is checked, so it must be non-null for
			// every property, multi-value ones included.
			Property property = (Property)properties.get(name);
			
			// Only non-default values are passed on; multi-value properties are always passed.
			if ( (!property.getCurrentValue().equals(property.getDefaultValue())) || (property.getType() == PropertyType.multiValueType))
			{
				if ( property.getType() == PropertyType.multiValueType)
				{
					MultiValueProperty mvp = (MultiValueProperty)property;
					ArrayList values = new ArrayList();
					
					// An empty array still yields an empty list, and the property is passed on.
					for ( int i = 0; i < mvp.getCurrentMVValue().length; i++ )
					{
						values.add(mvp.getCurrentMVValue()[i]);
					}
					props.add(new MultiValueAttributeInformation(mvp.getName(), values));
				}
				else
				{
					// Single values are sent as text, e.g. Boolean.TRUE becomes "true".
					props.add(new AttributeInformation(property.getName(),String.valueOf(property.getCurrentValue())));
				}
			}
		}
		// The description is always null here. The order of props follows the map's iteration
		// order, which for a Hashtable is unspecified.
		String result =  adaptor.insertManagedBean(bean, managedBeanName, props, scope, null);
		// Do NOT finish the adaptor. Others may want to update it.
		return result;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.integration.jsf.IJSFController#insertControl(com.torvevia.integration.jsf.InsertControlInfo, com.torvevia.integration.jsf.IJSFIDEAdaptor)
	 */
	public void insertControl(InsertControlInfo insertControlInfo, IJSFIDEAdaptor adaptor)
	{
		// The whole tree, children included, is handed to the adaptor in one call.
		adaptor.insertControl(insertControlInfo);
	}
	
}
