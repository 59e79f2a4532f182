package com.torvevia.integration.capabilities.librarycomponents.model;

import java.util.ArrayList;

/**
 * Class to store information about all Properties within a display category. 
 * 
 */
public class PropertyCategory
{

    /**
     * The display name of this category of properties.
     */
	private String m_displayName = null;

	/**
	 * The list of properties in this category.
	 */
	private ArrayList<Property> m_properties = new ArrayList<Property>();

	/**
	 * Retrieves the display name of this category of properties.
	 * @return the display name of this category of properties.
	 */
	public String getDisplayName()
	{
		return m_displayName;
	}

	/**
	 * Sets the display name of this category of properties.
	 * @param displayName the new display name of this category of properties.
	 */
	public void setDisplayName(String displayName)
	{
		m_displayName = displayName;
	}

	/**
	 * Retrieves the number of properties in this category.
	 * @return the number of properties in this category.
	 */
	public int getNumberOfProperties()
	{
		return m_properties.size();
	}

	/**
	 * Retrieves the property at the specified index in this category of properties.
	 * @param index the index of the property to retrieve
	 * @return  the property at the specified index in this category of properties.
	 * @throws IndexOutOfBoundsException if the index is out of range 
	 * (index < 0 || index >= size())
	 */
	public Property getPropertyAt(int index)
	throws IndexOutOfBoundsException
	{
		// Indexes follow insertion order from addProperty.
		return m_properties.get(index);
	}

	/**
	 * Replaces the Property at the specified position in 
	 * this category of Properties.
	 * @param index the index of the Property to replace
	 * @param propertyToSet the Property to store
	 * @throws IndexOutOfBoundsException if the index is out of range 
	 * (index < 0 || index >= size())
	 */
	public void setPropertyAt(int index, Property propertyToSet)
	throws IndexOutOfBoundsException
	{
		// Replaces in place: the count doesn't change and nothing is appended.
		m_properties.set(index, propertyToSet);
	}

	/**
	 * Appends the specified Property to the end of this category of Properties
	 * @param propertyToAdd the Property to append
	 */
	public void addProperty(Property propertyToAdd)
	{
		// Duplicates and nulls are accepted as given, with no check by name.
		m_properties.add(propertyToAdd);
	}
	
   /**
	* Returns a String representing this PropertyCategory object.
    *
    * @return a String representing this PropertyCategory object
    */
   public String toString()
   {
      // Each property is listed through its own toString, which prints its effective value.
      return "PropertyCategory[DisplayName: " + m_displayName + "Properties: " + m_properties + "]";
   }


}
