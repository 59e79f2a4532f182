package com.torvevia.integration.jsf;

import com.torvevia.integration.jsf.model.IControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class represents the information that is required to insert a tag into the JSP page. It
 * is similar to the JSP tag in that it can have children tags. But instead of them existing in
 * the JSP (a parsed and displayable item), these tags exist only to represent the model.
 * 
 */
public class InsertControlInfo
{
	/* private fields*/
	private List m_children = new ArrayList();
	/**
	 * Children are added in order and form a tree of InsertControlInfo items that the adaptor
	 * turns into child tags.
	 */
	private IControl m_control;
	private Map m_controlProperties;
	private boolean m_generateUniqueId;
	
	/*public methods */
	/**
	 * Public constructor. 
	 * @param control		This is the actual control that is being inserted
	 * @param generateUniqueId This determines whether the ID of the tag needs to be generated.
	 * @param controlProperties These are the non-default properties of the IControl.
	 */
	public InsertControlInfo(  IControl control, 
							   boolean generateUniqueId,
							   Map controlProperties)
	{
		m_control = control;
		m_generateUniqueId = generateUniqueId;
		// The map is stored as given, not copied, and may be null. Later changes by the caller
		// show up here.
		m_controlProperties = controlProperties;
	}
	
	/**
	 * This method sets the IControl representation of the tag.
	 * @param value	The IControl
	 */
	public void setControl(IControl value)
	{
		m_control = value;
	}
	
	/**
	 * This method sets the non-default values of the control's properties.
	 * @param value The IControl's properties
	 */
	public void setControlProperties(Map value)
	{
		m_controlProperties = value;
	}
	
	/**
	 * This method determines whether the ID is to be automatically generated for the IControl.
	 * @param value	The flag's value.
	 */
	public void setGenerateUniqueId(boolean value)
	{
		m_generateUniqueId = value;
	}
	
	/**
	 * This method sets the list of children InsertControlInfo items.
	 * @param value The list of children.
	 */
	public void setChildren(List value)
	{
		// The list is kept by reference, so addToChildren appends to the caller's list. It must be
		// non-null and modifiable.
		m_children = value;
	}
	
	/**
	 * This method returns the list of children.
	 */
	public List getChildren()
	{
		// This is the live list, not a copy.
		return m_children;
	}
	
	/**
	 * This method returns the IControl that represents the JSP Tag.
	 */
	public IControl getControl()
	{
		return m_control;
	}
	
	/**
	 * This method returns the IControl's non-default properties.
	 */
	public Map getControlProperties()
	{
		return m_controlProperties;
	}
	
	/**
	 * This method returns whether the IControl needs a unique identifier.
	 */
	public boolean isGenerateUniqueId()
	{
		return m_generateUniqueId;
	}
	
	/**
	 * This method adds a child control to the children list.
	 * @param child The child control information object.
	 */
	public void addToChildren(InsertControlInfo child)
	{
		m_children.add(child);
	}
}
