/*
 * Builds a component's property model from an XML definition file on the classpath, then fills
 * current values from a tag's XML attributes. loadDefinitionFile reads the first properties
 * element and registers its resource bundle. It turns each category and its property elements into
 * a PropertyCategory holding Property or ListProperty objects, appends these to attributesList,
 * and then hands the list and attributesMap to LibraryComponentUtils.buildPropertyIndex.
 * populateFromXMLElement works only over attributesMap, so it has nothing to set until that map
 * has been filled. Parse failures are logged, not thrown.
 */
package com.torvevia.integration.capabilities.librarycomponents.model.spi;

import com.torvevia.integration.capabilities.librarycomponents.model.ListProperty;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.capabilities.librarycomponents.model.PropertyCategory;
import com.torvevia.integration.capabilities.librarycomponents.model.PropertyType;
import com.torvevia.integration.capabilities.librarycomponents.spi.LibraryComponentUtils;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.shared.ResourceManager;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Base class for model classes as used in the rest of the API,
 * these classes describe the various components, their elements
 * and configurable properties and requirements
 * 
 */
public abstract class WebComponentModelBase 
{	
	/**
	 * These are the element and attribute names read from the definition file, shaped like:
	 * properties rs, containing category rs_key, containing property name, type, default, values,
	 * allowNonListValues and methodName.
	 */
	private static final String PROPERTIES_TAG        = "properties";
	private static final String PROPERTIES_TAG_RS     = "rs"; // The rs for the resource bundle
	private static final String CATEGORY_TAG_RS_KEY   = "rs_key"; // the key to the resource string
	private static final String CATEGORY_TAG          = "category";

	private static final String PROPERTY_TAG                = "property";
	private static final String PROPERTY_TAG_NAME           = "name"; 
	private static final String PROPERTY_TAG_TYPE           = "type"; 
	private static final String PROPERTY_TAG_DEFAULT        = "default";
	private static final String PROPERTY_TAG_METHODNAME     = "methodName";
	private static final String PROPERTY_TAG_VALUES         = "values";
	private static final String PROPERTY_TAG_ALLOW_NON_LIST = "allowNonListValues";

	/**
	 * The property categories defined for the component, and an index of
	 * their properties by name.
	 */
	private List<PropertyCategory> attributesList = new ArrayList<PropertyCategory>();
	/**
	 * Keyed by property name. Nothing here writes to it directly; it is passed to
	 * buildPropertyIndex together with attributesList.
	 */
	private Map<String, Property> attributesMap = new HashMap<String, Property>();

	/**
	 * configFilePath is resolved by getClass().getResourceAsStream, so a relative path is looked
	 * up in the concrete subclass's package. Each call appends more categories to those already
	 * held.
	 */
	protected void loadDefinitionFile(String configFilePath)
	{
		// Only the three checked exceptions below are caught; any other exception propagates to
		// the caller.
		try
		{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document xmlDoc = builder.parse(getClass().getResourceAsStream(configFilePath));
			NodeList propertiesLst = xmlDoc.getElementsByTagName(PROPERTIES_TAG);	
			// If there is no properties element, the model stays empty and buildPropertyIndex is
			// not called.
			if(propertiesLst.getLength() < 1) return;
			// Only the first properties element is used; any later ones are ignored.
			Element element = (Element) propertiesLst.item(0);
			String rs = element.getAttribute(PROPERTIES_TAG_RS);
			// A blank or whitespace-only rs counts as absent. It is then set to null, so
			// handleCategory skips the display-name lookup.
			if (rs != null && rs.trim().length() > 0)
			{
				// The same name is passed as both arguments; handleCategory later passes rs as the
				// first argument to ResourceManager.getString.
				ResourceManager.addResourceBundle(rs, rs);
			}
			else
			{
				rs = null;
			}
            // getElementsByTagName searches all descendants, not only direct children, so nested
            // category elements are handled too.
            NodeList categories = element.getElementsByTagName(CATEGORY_TAG);    
            for(int i = 0; i < categories.getLength(); i++) 
            {
                Node category;
                if((category = categories.item(i)) instanceof Element) 
                {
                   handleCategory((Element) category, rs);
                }
            }
            // This runs only after every category has been built, so the index receives the full
            // list.
            LibraryComponentUtils.buildPropertyIndex(attributesMap, attributesList);
		}
		catch (ParserConfigurationException e)
		{
			// Each error is logged and swallowed, and the caller gets whatever was built before
			// the failure.
			LogManager.getInstance().message(LogManager.LOG_LEVEL, this.getClass().getName(), e);
		} 
		catch (IOException e)
		{
			LogManager.getInstance().message(LogManager.LOG_LEVEL, this.getClass().getName(), e);
		} 
		catch (SAXException e)
		{
			LogManager.getInstance().message(LogManager.LOG_LEVEL, this.getClass().getName(), e);
		}
	}

	/**
	 * Builds one PropertyCategory, takes its display name from the bundle when rs is non-null,
	 * adds its properties in document order, and appends the category to attributesList even when
	 * it has no properties.
	 */
	private void handleCategory(Element categoryElement, String rs)
	{
		PropertyCategory category = new PropertyCategory();
		// getAttribute returns an empty string rather than null for a missing attribute, so a
		// category without rs_key still reaches getString, with an empty key.
		String rsKey = categoryElement.getAttribute(CATEGORY_TAG_RS_KEY);
		if (rsKey != null && rs != null)
		{
			category.setDisplayName(ResourceManager.getString(rs, rsKey));
		}
        // This is also a descendant search, so property elements nested anywhere under this
        // category belong to it.
        NodeList properties = categoryElement.getElementsByTagName(PROPERTY_TAG);    
        for(int i = 0; i < properties.getLength(); i++) 
        {
            Node property;
            if((property = properties.item(i)) instanceof Element) 
            {
            	handleProperty((Element) property, category);
            }
        }
        attributesList.add(category);
	}
	
	/**
	 * Reads one property element and skips it if its name is blank. The type string picks the
	 * PropertyType, a non-blank values attribute makes the property a ListProperty, and default is
	 * turned into an object of the named class.
	 */
	@SuppressWarnings("unchecked")
	private void handleProperty(Element propertyElement, PropertyCategory category)
	{
		String name = propertyElement.getAttribute(PROPERTY_TAG_NAME);
		if (name == null || name.trim().length() == 0)
		{
			return;
		}

		String type = propertyElement.getAttribute(PROPERTY_TAG_TYPE);
		if (type == null || type.trim().length() == 0)
		{
			// The fallback type is used both to build the default value and to choose the
			// PropertyType.
			type = "java.lang.String";
		}

		String values = propertyElement.getAttribute(PROPERTY_TAG_VALUES);
		boolean isList = false;
		if (values != null && values.trim().length() > 0)
		{
			isList = true;
		}
		
		Object defaultValueObj = null;
		String defaultValue = propertyElement.getAttribute(PROPERTY_TAG_DEFAULT);
		// getAttribute never returns null, so this branch always runs. For java.lang.String a
		// missing default becomes an empty string. For java.lang.Integer the empty string makes
		// the constructor fail, which is logged and leaves the default null.
		if (defaultValue != null)
		{
			try
			{
				// Build the default value through the type's single String constructor
				Class defaultValueClz = Class.forName(type);
				// getConstructors lists only public constructors, and the first that takes exactly
				// one String is used. For example, type java.lang.Boolean with default "true"
				// gives a Boolean true. A class with no such constructor leaves the default null,
				// and nothing is logged.
				Constructor[] constructors = defaultValueClz.getConstructors();
				for (int i=0;i<constructors.length;i++)
				{
					Class[] params = constructors[i].getParameterTypes();
					if (params.length == 1 && params[0].equals(String.class))
					{
						try
						{
							defaultValueObj = constructors[i].newInstance(defaultValue);
							break;
						}
						catch (InstantiationException e)
						{
							// Each failure is logged and ends the search, leaving defaultValueObj
							// null.
							LogManager.getInstance().message(LogManager.LOG_LEVEL, this.getClass().getName(), e);
							break;
						}
						catch (InvocationTargetException e)
						{
							LogManager.getInstance().message(LogManager.LOG_LEVEL, this.getClass().getName(), e);
							break;
						}
						catch (IllegalAccessException e)
						{
							LogManager.getInstance().message(LogManager.LOG_LEVEL, this.getClass().getName(), e);
							break;
						}
					}
				}
			}
			catch (ClassNotFoundException e)
			{
				// An unknown class name also leaves the default null, but the type string is still
				// used below and maps to stringType.
				LogManager.getInstance().message(LogManager.LOG_LEVEL, this.getClass().getName(), e);
			}
		}
		
		PropertyType propertyType = PropertyType.stringType;
		// Matching ignores case and surrounding spaces. Any other name, such as java.lang.Long,
		// becomes stringType; multiValueType is never chosen here.
		if (type.trim().equalsIgnoreCase("java.lang.integer"))
		{
			propertyType = PropertyType.integerType;
		}
		else if(type.trim().equalsIgnoreCase("java.lang.boolean"))
		{
			propertyType = PropertyType.booleanType;
		}
		
		String methodName = propertyElement.getAttribute(PROPERTY_TAG_METHODNAME);
		// A blank methodName is stored as null.
		if (methodName != null && methodName.trim().length() == 0)
		{
			methodName = null;
		}

		Property property;
		if (!isList)
		{
			property = new Property(name, defaultValueObj, propertyType, methodName);
		}
		else
		{
			// Splits on commas without trimming, so "Top, Bottom" gives "Top" and " Bottom".
			String[] valuesArry = values.split(",");
			
			String allowNonListValueStr = propertyElement.getAttribute(PROPERTY_TAG_ALLOW_NON_LIST);
			boolean allowNonListValue = false;
			if (allowNonListValueStr != null)
			{
				// Only "true", ignoring case, sets the flag. A missing attribute reads as an empty
				// string and gives false.
				allowNonListValue = Boolean.valueOf(allowNonListValueStr).booleanValue();
			}
			
			ListProperty listProperty = new ListProperty(name, valuesArry, defaultValueObj, propertyType, methodName);
			listProperty.setAllowNonListValues(allowNonListValue);
			property = listProperty;
		}
		category.addProperty(property);
	}
	
	/**
	 * Gets a list of the property categories defined for the component.
	 * @return a list of the property categories
	 */
	public List getPropertiesList()
	{
		// Returns the held list itself, so changes made by the caller affect this model.
		return attributesList;
	}

	/**
	 * Gets a map of the all attributes with string names.
	 * @return A map of attributes
	 */
	public Map<String, Property> getPropertiesMap()
	{
		// Returns the held map itself; populateFromXMLElement changes the Property objects in it
		// in place.
		return attributesMap;
	}
	
	/**
	 * Populates the model from the attributes of an XML element.
	 * @param element The XML element
	 */
	@SuppressWarnings("unchecked")
	public void populateFromXMLElement(Element element)
	{
		// Every property in the map is reset on each call. A missing attribute restores the
		// default, so values from an earlier element never carry over.
		Map<String, Property> propsMap = getPropertiesMap();
		Iterator it = propsMap.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			String propName = (String)entry.getKey();
			Property propVal = (Property)entry.getValue();
			String value = element.getAttribute(propName);
			// getAttribute returns an empty string for a missing attribute
			if (value == null || !element.hasAttribute(propName))
			{
				propVal.setCurrentValue(propVal.getDefaultValue());
			}
			else
			{
				Object val;
				if (propVal.getType().equals(PropertyType.booleanType)) // Boolean
				{
					// new Boolean gives true only for "true", ignoring case; any other text gives
					// false.
					val = new Boolean(value);
				}
				else if (propVal.getType().equals(PropertyType.integerType)) // Integer
				{
					// Non-numeric text such as "12px" throws NumberFormatException, which
					// propagates. Properties already visited, in HashMap iteration order, keep
					// their new values.
					val = new Integer(value);
				}
				else // String
				{
					// An attribute that is present but empty is stored as the empty string.
					val = value;
				}
				propVal.setCurrentValue(val);
			}
			// Stores the same object back under its existing key. Replacing the value of an
			// existing key does not disturb the entrySet iterator.
			propsMap.put(propName, propVal);
		}
	}	
}
