/*
 * Defines a closed set of property kinds as shared constant instances, so callers tell types apart
 * by comparing references with == rather than by calling equals.
 */
package com.torvevia.integration.report.viewer;

/**
 * 	Defines a list of data types which a property can take
 */
public class PropertyType
{
	private static final int _boolean 		= 0;
	private static final int _integer 		= 1;
	private static final int _string 		= 2;
	private static final int _printMode		= 3;
	private static final int _htmlUnitType	= 4;
	private static final int _multiValue	= 5;
	
	public static final PropertyType booleanType = new PropertyType(_boolean);
	public static final PropertyType integerType = new PropertyType(_integer);
	public static final PropertyType stringType	 = new PropertyType(_string);
	public static final PropertyType printModeType	 = new PropertyType(_printMode);
	public static final PropertyType htmlUnitType	 = new PropertyType(_htmlUnitType);
	public static final PropertyType multiValueType	= new PropertyType(_multiValue);

	private int _value = -1;
	
	/**
	 * The constructor is private, so the six constants above are the only instances that can
	 * exist, which keeps == comparisons reliable.
	 */
	private PropertyType(int type)
	{
		_value = type;
	}

}
