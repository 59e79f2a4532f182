package com.torvevia.integration.eclipse.reporting.ufl.java.internal;

/**
 * Shared constants
 */
public class Constants {
	/**
	 * Parameter types
	 */
	public static final String[] PARAMETER_TYPES = new String[] {
			"bool", //command parameter string enumeration, column index 0 //$NON-NLS-1$
			"booleanArray", //command parameter string enumeration, column index 1 //$NON-NLS-1$
			"currency", //command parameter string enumeration, column index 2 //$NON-NLS-1$
			"currencyArray", //command parameter string enumeration, column index 3 //$NON-NLS-1$
			"currencyRange", //command parameter string enumeration, column index 4 //$NON-NLS-1$
			"currencyRangeArray", //command parameter string enumeration, column index 5 //$NON-NLS-1$
			"date", //command parameter string enumeration, column index 6 //$NON-NLS-1$
			"dateArray", //command parameter string enumeration, column index 7 //$NON-NLS-1$
			"dateRange", //command parameter string enumeration, column index 8 //$NON-NLS-1$
			"dateRangeArray", //command parameter string enumeration, column index 9 //$NON-NLS-1$
			"dateTime", //command parameter string enumeration, column index 10//$NON-NLS-1$
			"dateTimeArray", //command parameter string enumeration, column index 11//$NON-NLS-1$
			"dateTimeRange", //command parameter string enumeration, column index 12//$NON-NLS-1$
			"dateTimeRangeArray", //command parameter string enumeration, column index 13//$NON-NLS-1$
			"number", //command parameter string enumeration, column index 14//$NON-NLS-1$
			"numberArray", //command parameter string enumeration, column index 15//$NON-NLS-1$
			"numberRange", //command parameter string enumeration, column index 16//$NON-NLS-1$
			"numberRangeArray", //command parameter string enumeration, column index 17//$NON-NLS-1$
			"string", //command parameter string enumeration, column index 18//$NON-NLS-1$
			"stringArray", //command parameter string enumeration, column index 19//$NON-NLS-1$
			"stringRange", //command parameter string enumeration, column index 20//$NON-NLS-1$
			"stringRangeArray", //command parameter string enumeration, column index 21//$NON-NLS-1$
			"time", //command parameter string enumeration, column index 22//$NON-NLS-1$
			"timeArray", //command parameter string enumeration, column index 23//$NON-NLS-1$
			"timeRange", //command parameter string enumeration, column index 24//$NON-NLS-1$
			"timeRangeArray" //command parameter string enumeration, column index 25//$NON-NLS-1$
	};
	/**
	 * Formula value type references
	 */
	public static final String[] FORMULA_VALUE_TYPE_REFERENCE_TYPES = new String[] {
			"booleanValue", //command parameter string enumeration, column index 0//$NON-NLS-1$
			"booleanArrayValue", //command parameter string enumeration, column index 1//$NON-NLS-1$
			"currencyValue", //command parameter string enumeration, column index 2//$NON-NLS-1$
			"currencyArrayValue", //command parameter string enumeration, column index 3//$NON-NLS-1$
			"currencyRangeValue", //command parameter string enumeration, column index 4//$NON-NLS-1$
			"currencyRangeArrayValue", //command parameter string enumeration, column index 5//$NON-NLS-1$
			"dateValue", //command parameter string enumeration, column index 6//$NON-NLS-1$
			"dateArrayValue", //command parameter string enumeration, column index 7//$NON-NLS-1$
			"dateRangeValue", //command parameter string enumeration, column index 8//$NON-NLS-1$
			"dateRangeArrayValue", //command parameter string enumeration, column index 9//$NON-NLS-1$
			"dateTimeValue", //command parameter string enumeration, column index 10//$NON-NLS-1$
			"dateTimeArrayValue", //command parameter string enumeration, column index 11//$NON-NLS-1$
			"dateTimeRangeValue", //command parameter string enumeration, column index 12//$NON-NLS-1$
			"dateTimeRangeArrayValue", //command parameter string enumeration, column index 13//$NON-NLS-1$
			"numberValue", //command parameter string enumeration, column index 14//$NON-NLS-1$
			"numberArrayValue", //command parameter string enumeration, column index 15//$NON-NLS-1$
			"numberRangeValue", //command parameter string enumeration, column index 16//$NON-NLS-1$
			"numberRangeArrayValue", //command parameter string enumeration, column index 17//$NON-NLS-1$
			"stringValue", //command parameter string enumeration, column index 18//$NON-NLS-1$
			"stringArrayValue", //command parameter string enumeration, column index 19//$NON-NLS-1$
			"stringRangeValue", //command parameter string enumeration, column index 20//$NON-NLS-1$
			"stringRangeArrayValue", //command parameter string enumeration, column index 21//$NON-NLS-1$
			"timeValue", //command parameter string enumeration, column index 22//$NON-NLS-1$
			"timeArrayValue", //command parameter string enumeration, column index 23 //$NON-NLS-1$
			"timeRangeValue", //command parameter string enumeration, column index 24//$NON-NLS-1$
			"timeRangeArrayValue" //command parameter string enumeration, column index 25//$NON-NLS-1$
	};
	/**
	 * Return types
	 */
	public static final String[] RETURN_TYPES = new String[] {
			"bool", //command parameter string enumeration, column index 0//$NON-NLS-1$
			"booleanArray", //command parameter string enumeration, column index 1//$NON-NLS-1$
			"currency", //command parameter string enumeration, column index 2//$NON-NLS-1$
			"currencyArray", //command parameter string enumeration, column index 3//$NON-NLS-1$
			"currencyRange", //command parameter string enumeration, column index 4//$NON-NLS-1$
			"currencyRangeArray", //command parameter string enumeration, column index 5//$NON-NLS-1$
			"date", //command parameter string enumeration, column index 6//$NON-NLS-1$
			"dateArray", //command parameter string enumeration, column index 7//$NON-NLS-1$
			"dateRange", //command parameter string enumeration, column index 8//$NON-NLS-1$
			"dateRangeArray", //command parameter string enumeration, column index 9//$NON-NLS-1$
			"dateTime", //command parameter string enumeration, column index 10//$NON-NLS-1$
			"dateTimeArray", //command parameter string enumeration, column index 11//$NON-NLS-1$
			"dateTimeRange", //command parameter string enumeration, column index 12// //$NON-NLS-1$
			"dateTimeRangeArray", //command parameter string enumeration, column index 13// //$NON-NLS-1$
			"number", //command parameter string enumeration, column index 14// //$NON-NLS-1$
			"numberArray", //command parameter string enumeration, column index 15 //$NON-NLS-1$
			"numberRange", //command parameter string enumeration, column index 16// //$NON-NLS-1$
			"numberRangeArray", //command parameter string enumeration, column index 17// //$NON-NLS-1$
			"string", //command parameter string enumeration, column index 18// //$NON-NLS-1$
			"stringArray", //command parameter string enumeration, column index 19// //$NON-NLS-1$
			"stringRange", //command parameter string enumeration, column index 20// //$NON-NLS-1$
			"stringRangeArray", //command parameter string enumeration, column index 21// //$NON-NLS-1$
			"time", //command parameter string enumeration, column index 22// //$NON-NLS-1$
			"timeArray", //command parameter string enumeration, column index 23// //$NON-NLS-1$
			"timeRange", //command parameter string enumeration, column index 24// //$NON-NLS-1$
			"timeRangeArray", //command parameter string enumeration, column index 25// //$NON-NLS-1$
			"unknown", //command parameter string enumeration, column index 26// //$NON-NLS-1$
			"unknownArray", //command parameter string enumeration, column index 27// //$NON-NLS-1$
			"unknownRange", //command parameter string enumeration, column index 28// //$NON-NLS-1$
			"unknownRangeArray" //command parameter string enumeration, column index 29// //$NON-NLS-1$
	};
	/**
	 * Namespaces
	 */
	public static final String REPORTS_FORMULAS_NAMESPACE = "com.dranetor.reports.formulas.*"; //$NON-NLS-1$
	/**
	 * Classes
	 */
	public static final String FORMULAS_FORMULA_FUNCTION_CALL_EXCEPTION = "com.dranetor.reports.formulas.FormulaFunctionCallException"; //$NON-NLS-1$

	/**
	 * The class names from here down are only written into generated source as text and are never
	 * loaded here. A misspelt name shows up only when the generated class fails to compile. Where
	 * ReturnCodeGenerator passes one of them through ImportsManager.addImport, the import is
	 * recorded and the returned name is what appears in the generated code.
	 */
	public static final String FORMULA_VALUE
	= "com.dranetor.reports.common.value.FormulaValue"; //$NON-NLS-1$
	/**
	 * Not referenced by the code generators in this package. It names a different class from
	 * FORMULA_VALUE and FORMULA_VALUE_TYPE_REFERENCE, so the three cannot stand in for one
	 * another.
	 */
	public static final String FORMULA_VALUE_REFERENCE
	= "com.dranetor.reports.formulas.FormulaValueReference"; //$NON-NLS-1$
	public static final String FORMULA_VALUE_TYPE
	= "com.dranetor.reports.common.value.FormulaValueType"; //$NON-NLS-1$

	/**
	 * This names a different class from FORMULAS_FORMULA_FUNCTION_ARGUMENT_DEFINITION below,
	 * despite the similar constant name. Check the target class before choosing between the two.
	 */
	public static final String FORMULA_FUNCTION_ARGUMENT_DEFINITION
	= "com.dranetor.reports.formulas.functions.CommonArguments";
	public static final String FORMULAS_FORMULA_FUNCTION_ARGUMENT_DEFINITION
	= "com.dranetor.reports.formulas.FormulaFunctionArgumentDefinition"; //$NON-NLS-1$
	public static final String FORMULA_VALUE_TYPE_REFERENCE
	= "com.dranetor.reports.formulas.FormulaValueTypeReference"; //$NON-NLS-1$

	/**
	 * StringValue through TimeValue are the scalar value classes. ReturnCodeGenerator emits calls
	 * to their static from<Type> factories by name: fromBoolean, fromDouble, fromCalendar and
	 * fromString. If one of these targets changes, the matching template arguments there must
	 * still name a factory the new class has. The cases in ReturnCodeGenerator.getReturnCode
	 * follow the order of RETURN_TYPES above: index 0 is boolean, and indexes 26 to 29 are the
	 * unknown kinds, which reuse the string code. Reordering or inserting entries in RETURN_TYPES
	 * shifts which sample each index produces. Both CurrencyValue and NumberValue are fed a
	 * double. DateValue, DateTimeValue and TimeValue are all fed a Calendar.
	 */
	public static final String COM_DRANETOR12_REPORTS_COMMON_VALUE_STRING_VALUE
	= "com.dranetor.reports.common.value.StringValue"; //$NON-NLS-1$
	public static final String COM_DRANETOR12_REPORTS_COMMON_VALUE_NUMBER_VALUE
	= "com.dranetor.reports.common.value.NumberValue"; //$NON-NLS-1$
	public static final String COM_DRANETOR12_REPORTS_COMMON_VALUE_DATE_TIME_VALUE
	= "com.dranetor.reports.common.value.DateTimeValue"; //$NON-NLS-1$
	public static final String COM_DRANETOR12_REPORTS_COMMON_VALUE_DATE_VALUE
	= "com.dranetor.reports.common.value.DateValue"; //$NON-NLS-1$
	public static final String COM_DRANETOR12_REPORTS_COMMON_VALUE_CURRENCY_VALUE
	= "com.dranetor.reports.common.value.CurrencyValue"; //$NON-NLS-1$
	public static final String COM_DRANETOR12_REPORTS_COMMON_VALUE_BOOLEAN_VALUE
	= "com.dranetor.reports.common.value.BooleanValue"; //$NON-NLS-1$
	/**
	 * Every array return kind wraps a java.util.List of scalar values with ArrayValue.fromList.
	 * This holds for array-of-range kinds too, where the list holds RangeValue objects.
	 */
	public static final String COM_DRANETOR12_REPORTS_COMMON_VALUE_ARRAY_VALUE
	= "com.dranetor.reports.common.value.ArrayValue"; //$NON-NLS-1$
	public static final String COM_DRANETOR12_REPORTS_COMMON_VALUE_TIME_VALUE
	= "com.dranetor.reports.common.value.TimeValue"; //$NON-NLS-1$
	/**
	 * Every range kind is built with RangeValue.fromStartAndEndValues(start, end, includeStart,
	 * includeEnd). The start and end values come from the scalar class of the same kind.
	 */
	public static final String COM_DRANETOR12_REPORTS_COMMON_VALUE_RANGE_VALUE
	= "com.dranetor.reports.common.value.RangeValue"; //$NON-NLS-1$
	/**
	 * Not used by the shown generators. The generated library class reaches FormulaFunction
	 * through the wildcard import of REPORTS_FORMULAS_NAMESPACE instead.
	 */
	public static final String COM_DRANETOR12_REPORTS_FORMULAS_FORMULA_FUNCTION
	= "com.dranetor.reports.formulas.FormulaFunction"; //$NON-NLS-1$
}
