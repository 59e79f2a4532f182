package com.torvevia.integration.report.viewer;

import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * 	Contains information required to generate Java source code for a 
 *  method within a class.   
 */
public class MethodInformation 
{
	private String	  m_returnType = null;
	private String	  m_name = null;
	/**
	 * Bit flags from java.lang.reflect.Modifier. Methods start public unless setModifiers replaces
	 * this.
	 */
	private int		  m_modifiers = Modifier.PUBLIC;
	/**
	 * Parameters, statements and throws types are held in the order they were added, and
	 * duplicates are kept.
	 */
	private ArrayList m_parameters = new ArrayList();
	private ArrayList m_bodyStatements	= new ArrayList();
	private ArrayList m_throwsTypes = new ArrayList();
	
	/** Adds a parameter definition to an existing method definition
	 * @param parameter The parameter to add to the method definition
	 */
	public void addParameter( ParameterInformation parameter )
	{
		m_parameters.add( parameter );
	}

	/** Adds a statement definition to an existing method definition
	 * @param statement The statement to add to the method definition
	 */
	public void addBodyStatement( String statement )
	{
		m_bodyStatements.add( statement );
	}

	/** Adds a throws clause to an existing method definition
	 * @param throwsType The throws clause to add to the method definition
	 */
	public void addThrowsType( String throwsType )
	{
		m_throwsTypes.add( throwsType );
	}

	/**
	 * @return	Gets the bodyStatements.
	 */
	public ArrayList getBodyStatements() 
	{
		// This returns the live list, not a copy, so a caller that changes it changes this
		// definition. The same holds for getParameters and getThrowsTypes.
		return m_bodyStatements;
	}

	/**
	 * @return	Gets the modifiers.
	 */
	public int getModifiers() 
	{
		return m_modifiers;
	}

	/**
	 * @return	Gets the name.
	 */
	public String getName() 
	{
		return m_name;
	}

	/**
	 * @return	Gets the parameters.
	 */
	public ArrayList getParameters() 
	{
		return m_parameters;
	}

	/**
	 * @return	Gets the returnType.
	 */
	public String getReturnType() 
	{
		return m_returnType;
	}

	/**
	 * @return	Gets the throwsTypes.
	 */
	public ArrayList getThrowsTypes() 
	{
		return m_throwsTypes;
	}

	/**
	 * @param modifiers	The modifiers to set.
	 */
	public void setModifiers( int modifiers ) 
	{
		m_modifiers = modifiers;
	}

	/**
	 * @param name	The name to set.
	 */
	public void setName( String name ) 
	{
		m_name = name;
	}

	/**
	 * @param returnType	The returnType to set.
	 */
	public void setReturnType( String returnType ) 
	{
		m_returnType = returnType;
	}

}
