/*
 * Collects HTML element names, attribute names and a few attribute values as string constants, so
 * table and form markup can be built without repeating literals.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.internal;

public interface HTMLNamespace {
	public static final String TABLE = "table";

	public static final String ATTR_NAME_WIDTH = "width";

	public static final String TR = "tr";
	
	public static final String TD = "td";
	
	public static final String TH = "th";
	
	public static final String ATTR_NAME_CELLSPACING = "cellspacing";
	
	public static final String ATTR_NAME_CELLPADDING = "cellpadding";
	
	public static final String ATTR_NAME_HEIGHT = "height";
	
	public static final String ATTR_NAME_CLASS = "class";
	
	public static final String ATTR_NAME_BORDER = "border";
	
	public static final String SPAN = "span";
	
	public static final String B = "b";
	
	public static final String DIV = "div";
	
	public static final String INPUT = "input";
	
	/**
	 * In HTML, this value of an input's type attribute makes a submit button.
	 */
	public static final String ATTR_VALUE_SUBMIT = "submit";
	
	public static final String ATTR_NAME_TYPE = "type";
	
	public static final String ATTR_NAME_VALUE = "value";
	
	public static final String ATTR_NAME_VALIGN = "valign";
	
	/**
	 * A value for the valign attribute that aligns cell content to the top.
	 */
	public static final String ATTR_VALUE_TOP = "top";
	
	public static final String ATTR_NAME_STYLE = "style"; 

}
