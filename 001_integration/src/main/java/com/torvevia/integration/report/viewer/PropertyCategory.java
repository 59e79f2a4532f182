package com.torvevia.integration.report.viewer;

import java.util.ArrayList;

/**
 * Stores a categorized set of properties 
 */
public class PropertyCategory
{
	private String m_displayName = null;
	/**
	 * Holds Property objects in insertion order. A position in this list is a row in
	 * PropertyTableModel.
	 */
	private ArrayList m_properties = null;


	/**Creates new PropertyCategory
	 *
	 */
	public PropertyCategory()
	{
		m_properties = new ArrayList();
	}	


	/**Gets the display name of this PropertyCategory instance.
	 * @return display name of this PropertyCategory instance.
	 */
	public String getDisplayName() 
	{
		return m_displayName;
	}

	
	/**Sets the display name to this PropertyCategory instance.
	 * @param displayName The display name to set to this PropertyCategory instance.
	 */
	public void setDisplayName( String displayName ) 
	{
		m_displayName = displayName;
	}

	/**Returns the number of properties in this category.
	 * @return number of properties in this category.
	 */
	public int getNumberOfProperties()
	{
		return m_properties.size();
	}
	
	/**Gets a specified property from this category.
	 * @param index The 0 based index of the property to retrieve.
	 * @return Specified property.
	 * @throws IndexOutOfBoundsException
	 */
	public Property getPropertyAt( int index ) throws IndexOutOfBoundsException
	{
		// Throws IndexOutOfBoundsException unless 0 <= index < getNumberOfProperties(). The cast
		// holds because only Property objects can be added or set.
		return (Property)m_properties.get( index);
	}
	
	/**Sets a specified property within this category.
	 * @param index The 0 based index of the property to set.
	 * @param propertyToSet The property to set.
	 * @throws IndexOutOfBoundsException
	 */
	public void setPropertyAt( int index, Property propertyToSet ) throws IndexOutOfBoundsException
	{
		m_properties.set( index, propertyToSet );
	}
	
	
	/**Adds a property to this category.
	 * @param propertyToAdd The property to add to this category.
	 */
	public void addProperty( Property propertyToAdd )
	{
		// Duplicates and null are accepted. A null entry shows as a row with empty cells in
		// PropertyTableModel.
		m_properties.add( propertyToAdd );
	}


}
