package com.torvevia.integration.rad.jsf.ce.internal.tableview;

import java.util.Vector;

/**
 * Defines an interface that implements the functionality of a list of properties used 
 * in the Business Objects Wizards.
 *
 */
public interface IPropertyList {
				
	public void removeChangeListener(IPropertyListViewer viewer);

	/**
	 * Returns the backing vector itself, so changes made through it reach no listener.
	 */
	public Vector getProperties();
		
	public void addProperty();

	/**
	 * Re-checks an existing row with the same description instead of adding a duplicate.
	 */
	public void addProperty(String description);

    public void clear();    
	
	public void propertyChanged(PropertyRow property);
			
	public void addChangeListener(IPropertyListViewer viewer);
}
