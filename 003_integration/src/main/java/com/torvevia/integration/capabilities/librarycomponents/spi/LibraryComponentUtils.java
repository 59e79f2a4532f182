/*
 * Flattens a list of property categories into a caller-supplied map that looks up each property by
 * its name.
 */
package com.torvevia.integration.capabilities.librarycomponents.spi;

import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.capabilities.librarycomponents.model.PropertyCategory;

import java.util.List;
import java.util.Map;

/**
 * Utility class used by classes in the spi package to help implement functionality.
 *
 */
public class LibraryComponentUtils
{

  public static void buildPropertyIndex(Map<String, Property> index, List properties)
  {
    if (    properties == null 
         || index == null )
    {
      throw new NullPointerException();
    }
    
    for (int i = 0; i < properties.size(); i++)
    {
      // Every element must be a PropertyCategory, or the cast throws ClassCastException.
      PropertyCategory cat = (PropertyCategory)properties.get(i);

      for (int j = 0; j < cat.getNumberOfProperties(); j++)
      {
        Property prop = cat.getPropertyAt(j);
        // The map is not cleared first, and a later property with the same name replaces the
        // earlier entry.
        index.put(prop.getName(), prop);
      }
    }
  }
  
}
