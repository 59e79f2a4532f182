/*
 * Generates sample Java source for a function body that returns a value of a chosen type.
 * getReturnCode takes a type index whose case numbers follow the order of Constants.RETURN_TYPES,
 * appends HEADER, then fills one of four MessageFormat templates (single value, array, range,
 * array of ranges) through the matching private helper. Each reporting-library and java.util class
 * name written into the text is first passed to the caller's ImportsManager, which records the
 * import and returns the name to write. Indices 26 to 29 add a second header and reuse the string
 * templates.
 */
package com.torvevia.integration.eclipse.reporting.ufl.java.internal;

import java.text.MessageFormat;

import org.eclipse.jdt.ui.wizards.NewTypeWizardPage;

/*
 * Return sample logic based upon return type.
 */
public class ReturnCodeGenerator {
	/**
	 * Starts every result, whatever the index. The "\n" escapes split the comment over three
	 * lines, and the closing marker sits at column zero with no leading space.
	 */
	private static final String HEADER= "/*\n * This is sample code for generating a return value\n*/\n" ;//$NON-NLS-1$

	/**
	 * Appended only for indices 26 to 29, after HEADER, so those outputs carry two comment blocks
	 * before the code. The escaped quotes write literal quote marks around the word unknown.
	 */
	private static final String UNKNOWN_HEADER=
		"/*\n * The \"unknown\" type can return any data type -- in this sample, String will be returned\n*/\n" ; //$NON-NLS-1$

	/**
	 * Placeholders: {0} local variable type, {1} its initial expression, {2} value class name, {3}
	 * suffix joined to "from" to name the factory method. Unlike the other three templates this
	 * one ends without a trailing newline. MessageFormat treats single quotes and braces as
	 * syntax, so adding either to any template text would corrupt the output.
	 */
	private static final String VALUE_RETURN= "" //$NON-NLS-1$
		+ "{0} returnVal = {1};" + "\t// TODO Change this" + "" + "\n"
		+ "return {2}." + "from{3}"+ "(returnVal);"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/**
	 * Builds a one-element list. {0} and {1} are the list interface and implementation names, {2}
	 * and {3} the element type and initial value, {4} and {5} the value class and from-suffix, and
	 * {6} the class whose fromList wraps the list.
	 */
	private static final String ARRAY_RETURN= "" //$NON-NLS-1$
		+ "{0} returnVals = new {1}()" +";"+ "\n"
		+ "{2} returnVal = {3};" + "\t// TODO Change this" + "\n"
		+ "returnVals.add({4}."+ "from{5}(returnVal));"+ "\n"
		+ "return {6}.fromList(returnVals);" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	/**
	 * {0}, {1}, {3} and {4} each appear twice, and MessageFormat fills every occurrence of an
	 * index, so start and end share one type, one initial value and one conversion. {2} is the
	 * range class. Both bounds are written as inclusive.
	 */
	private static final String RANGE_RETURN= "" //$NON-NLS-1$
		+ "{0} startValue = {1};" + "\t// TODO Change this" + "\n"
		+ "{0} endValue = {1};" + "\t// TODO Change this" + "\n"
		+ "boolean includeStart = true;" + "\t// TODO Change this" + "\n"
		+ "boolean includeEnd = true;" + "\t// TODO Change this" + "\n"
		+ "return {2}.fromStartAndEndValues({3}." + "from{4}(startValue), {3}."+ "from{4}(endValue), includeStart, includeEnd);" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	private static final String ARRAY_RANGE_RETURN= "" //$NON-NLS-1$
		+ "{0} returnVals = new {1}();" + "\n"
		+ "{2} startValue = {3};" + "\t\t// TODO Change this" + "\n"
		+ "{2} endValue = {3};" + "\t\t// TODO Change this" + "\n"
		+ "boolean includeStart = true;" + "\t\t// TODO Change this" + "\n"
		+ "boolean includeEnd = true;" + "\t\t// TODO Change this" + "\n"
		+ "returnVals.add({4}."+ "fromStartAndEndValues({5}."+ "from{6}(startValue), {5}."+ "from{6}(endValue), includeStart, includeEnd));" + "\n"//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		+ "return {7}.fromList(returnVals);" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$

	private static final String getValue(String realType, String defaultValue, String paramType, String fromMethod) {
		// The array order must match the placeholder numbers in VALUE_RETURN. Reordering either
		// side silently swaps pieces of the generated code.
		return MessageFormat.format(VALUE_RETURN, new Object[] { realType, defaultValue, paramType, fromMethod });
	}

	private static final String getArray(
		String listType,
		String arrayListType,
		String realType,
		String defaultValue,
		String paramType,
		String fromMethod,
		String arrayType) {
		// Arguments go to {0} through {6} in declaration order, so listType fills the declared
		// list type and arrayType the final fromList call.
		return MessageFormat.format(ARRAY_RETURN, new Object[] { listType, arrayListType, realType, defaultValue, paramType, fromMethod, arrayType });
	}

	/**
	 * rangeType comes before paramType to match {2} and {3} in RANGE_RETURN. Callers pass the
	 * range class first, then the value class.
	 */
	private static final String getRange(String realType, String defaultValue, String rangeType, String paramType, String fromMethod) {
		return MessageFormat.format(RANGE_RETURN, new Object[] { realType, defaultValue, rangeType, paramType, fromMethod });
	}

	private static final String getArrayRange(
		String listType,
		String arrayListType,
		String realType,
		String defaultValue,
		String rangeType,
		String paramType,
		String fromMethod,
		String arrayType) {
		// Eight arguments fill {0} through {7} of ARRAY_RANGE_RETURN in order. The seventh,
		// fromMethod, is used twice in the template.
		return MessageFormat.format(ARRAY_RANGE_RETURN, new Object[] { listType, arrayListType, realType, defaultValue, rangeType, paramType, fromMethod, arrayType });
	}

	public static String getReturnCode(NewTypeWizardPage.ImportsManager imports, int type) {
		StringBuffer contents = new StringBuffer();
		// HEADER is added before the switch, so an index that matches no case still yields a
		// non-empty string.
		contents.append(HEADER);

		// There is no default branch. An index below 0 or above 29 returns HEADER alone, and the
		// caller receives no return statement.
		switch (type) {
			case 0 :
				contents.append(
					getValue("boolean", "false", imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_BOOLEAN_VALUE), "Boolean")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				break;
			case 1 :
				contents.append(
					getArray(
						imports.addImport("java.util.List"), //$NON-NLS-1$
						imports.addImport("java.util.ArrayList"),//$NON-NLS-1$
						"boolean", //$NON-NLS-1$
						"false", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_BOOLEAN_VALUE), //$NON-NLS-1$
						"Boolean", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_ARRAY_VALUE))); //$NON-NLS-1$
				break;
			case 2 :
				// Currency uses the same double type, 0 default and Double suffix as number (case
				// 14). Only the value class differs.
				contents.append(
					getValue("double", "0", imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_CURRENCY_VALUE), "Double")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				break;
			case 3 :
				contents.append(
					getArray(
						imports.addImport("java.util.List"), //$NON-NLS-1$
						imports.addImport("java.util.ArrayList"), //$NON-NLS-1$
						"double", //$NON-NLS-1$
						"0", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_CURRENCY_VALUE), //$NON-NLS-1$
						"Double", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_ARRAY_VALUE)));//$NON-NLS-1$
				break;
			case 4 :
				contents.append(
					getRange(
						"double", //$NON-NLS-1$
						"0", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_RANGE_VALUE), //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_CURRENCY_VALUE), //$NON-NLS-1$
						"Double")); //$NON-NLS-1$
				break;
			case 5 :
				contents.append(
					getArrayRange(
						imports.addImport("java.util.List"), //$NON-NLS-1$
						imports.addImport("java.util.ArrayList"), //$NON-NLS-1$
						"double", //$NON-NLS-1$
						"0", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_RANGE_VALUE), //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_CURRENCY_VALUE), //$NON-NLS-1$
						"Double", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_ARRAY_VALUE)));//$NON-NLS-1$
				break;
			case 6 :
				// The name returned by addImport serves both as the local variable type and, with
				// ".getInstance()" appended, as the initial value. For example, "Calendar
				// returnVal = Calendar.getInstance();". The date, date-time and time cases all
				// follow this pattern.
				contents.append(
					getValue(
						imports.addImport("java.util.Calendar"),//$NON-NLS-1$
						imports.addImport("java.util.Calendar")+".getInstance()",
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_DATE_VALUE), //$NON-NLS-1$
						"Calendar")); //$NON-NLS-1$
				break;
			case 7 :
				contents.append(
					getArray(
						imports.addImport("java.util.List"), //$NON-NLS-1$
						imports.addImport("java.util.ArrayList"), //$NON-NLS-1$
						imports.addImport("java.util.Calendar"), //$NON-NLS-1$
						imports.addImport("java.util.Calendar")+".getInstance()",
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_DATE_VALUE), //$NON-NLS-1$
						"Calendar", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_ARRAY_VALUE)));//$NON-NLS-1$
				break;
			case 8 :
				contents.append(
					getRange(
						imports.addImport("java.util.Calendar"), //$NON-NLS-1$
						imports.addImport("java.util.Calendar")+".getInstance()", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_RANGE_VALUE), //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_DATE_VALUE), //$NON-NLS-1$
						"Calendar")); //$NON-NLS-1$
				break;
			case 9 :
				contents.append(
					getArrayRange(
						imports.addImport("java.util.List"), //$NON-NLS-1$
						imports.addImport("java.util.ArrayList"), //$NON-NLS-1$
						imports.addImport("java.util.Calendar"), //$NON-NLS-1$
						imports.addImport("java.util.Calendar")+".getInstance()",
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_RANGE_VALUE), //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_DATE_VALUE), //$NON-NLS-1$
						"Calendar", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_ARRAY_VALUE)));//$NON-NLS-1$
				break;
			case 10 :
				contents.append(
					getValue(
						imports.addImport("java.util.Calendar"), //$NON-NLS-1$
						imports.addImport("java.util.Calendar")+".getInstance()",
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_DATE_TIME_VALUE), //$NON-NLS-1$
						"Calendar")); //$NON-NLS-1$
				break;
			case 11 :
				contents.append(
					getArray(
						imports.addImport("java.util.List"), //$NON-NLS-1$
						imports.addImport("java.util.ArrayList"), //$NON-NLS-1$
						imports.addImport("java.util.Calendar"), //$NON-NLS-1$
						imports.addImport("java.util.Calendar")+".getInstance()", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_DATE_TIME_VALUE), //$NON-NLS-1$
						"Calendar", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_ARRAY_VALUE))); //$NON-NLS-1$
				break;
			case 12 :
				contents.append(
					getRange(
						imports.addImport("java.util.Calendar"), //$NON-NLS-1$
						imports.addImport("java.util.Calendar")+".getInstance()", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_RANGE_VALUE), //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_DATE_TIME_VALUE), //$NON-NLS-1$
						"Calendar")); //$NON-NLS-1$
				break;
			case 13 :
				contents.append(
					getArrayRange(
						imports.addImport("java.util.List"), //$NON-NLS-1$
						imports.addImport("java.util.ArrayList"), //$NON-NLS-1$
						imports.addImport("java.util.Calendar"), //$NON-NLS-1$
						imports.addImport("java.util.Calendar")+".getInstance()", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_RANGE_VALUE), //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_DATE_TIME_VALUE), //$NON-NLS-1$
						"Calendar", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_ARRAY_VALUE))); //$NON-NLS-1$
				break;
			case 14 :
				// The number cases (14 to 17) mirror the currency cases (2 to 5) argument for
				// argument, except that they use NumberValue.
				contents.append(
					getValue(
						"double", //$NON-NLS-1$
						"0", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_NUMBER_VALUE),//$NON-NLS-1$
						"Double")); //$NON-NLS-1$
				break;
			case 15 :
				contents.append(
					getArray(
						imports.addImport("java.util.List"), //$NON-NLS-1$
						imports.addImport("java.util.ArrayList"), //$NON-NLS-1$
						"double", //$NON-NLS-1$
						"0", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_NUMBER_VALUE), //$NON-NLS-1$
						"Double", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_ARRAY_VALUE))); //$NON-NLS-1$
				break;
			case 16 :
				contents.append(
					getRange(
						"double", //$NON-NLS-1$
						"0", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_RANGE_VALUE), //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_NUMBER_VALUE),//$NON-NLS-1$
						"Double")); //$NON-NLS-1$
				break;
			case 17 :
				contents.append(
					getArrayRange(
						imports.addImport("java.util.List"), //$NON-NLS-1$
						imports.addImport("java.util.ArrayList"), //$NON-NLS-1$
						"double", //$NON-NLS-1$
						"0", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_RANGE_VALUE), //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_NUMBER_VALUE), //$NON-NLS-1$
						"Double", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_ARRAY_VALUE))); //$NON-NLS-1$
				break;
			// "unknown" types add their own header and fall through to the matching String case
			case 26 :
				// There is no break, so index 26 also runs the case 18 code below. Adding a break
				// here would leave index 26 with only the two headers.
				contents.append(UNKNOWN_HEADER);
			case 18 :
				// The default expression "\"\"" writes an empty string literal into the generated
				// code. It is not an empty argument.
				contents.append(
					getValue(
						"String", //$NON-NLS-1$
						"\"\"", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_STRING_VALUE), //$NON-NLS-1$
						"String")); //$NON-NLS-1$
				break;
			case 27 :
				// Index 27 appends UNKNOWN_HEADER and then runs case 19's string-array code.
				contents.append(UNKNOWN_HEADER);
			case 19 :
				contents.append(
					getArray(
						imports.addImport("java.util.List"), //$NON-NLS-1$
						imports.addImport("java.util.ArrayList"), //$NON-NLS-1$
						"String", //$NON-NLS-1$
						"\"\"", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_STRING_VALUE), //$NON-NLS-1$
						"String", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_ARRAY_VALUE))); //$NON-NLS-1$
				break;
			case 28 :
				// Index 28 appends UNKNOWN_HEADER and then runs case 20's string-range code.
				contents.append(UNKNOWN_HEADER);
			case 20 :
				contents.append(
					getRange(
						"String", //$NON-NLS-1$
						"\"\"", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_RANGE_VALUE), //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_STRING_VALUE),//$NON-NLS-1$
						"String")); //$NON-NLS-1$
				break;
			case 29 :
				// Index 29 appends UNKNOWN_HEADER and then runs case 21's string-array-of-ranges
				// code, the last case the switch handles.
				contents.append(UNKNOWN_HEADER);
			case 21 :
				contents.append(
					getArrayRange(
						imports.addImport("java.util.List"), //$NON-NLS-1$
						imports.addImport("java.util.ArrayList"), //$NON-NLS-1$
						"String", //$NON-NLS-1$
						"\"\"", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_RANGE_VALUE), //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_STRING_VALUE), //$NON-NLS-1$
						"String", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_ARRAY_VALUE))); //$NON-NLS-1$
				break;
			case 22 :
				contents.append(
					getValue(
						imports.addImport("java.util.Calendar"), //$NON-NLS-1$
						imports.addImport("java.util.Calendar")+".getInstance()", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_TIME_VALUE), //$NON-NLS-1$
						"Calendar")); //$NON-NLS-1$
				break;
			case 23 :
				contents.append(
					getArray(
						imports.addImport("java.util.List"), //$NON-NLS-1$
						imports.addImport("java.util.ArrayList"), //$NON-NLS-1$
						imports.addImport("java.util.Calendar"), //$NON-NLS-1$
						imports.addImport("java.util.Calendar")+".getInstance()", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_TIME_VALUE), //$NON-NLS-1$
						"Calendar", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_ARRAY_VALUE))); //$NON-NLS-1$
				break;
			case 24 :
				contents.append(
					getRange(
						imports.addImport("java.util.Calendar"), //$NON-NLS-1$
						imports.addImport("java.util.Calendar")+".getInstance()", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_RANGE_VALUE), //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_TIME_VALUE), //$NON-NLS-1$
						"Calendar")); //$NON-NLS-1$
				break;
			case 25 :
				contents.append(
					getArrayRange(
						imports.addImport("java.util.List"), //$NON-NLS-1$
						imports.addImport("java.util.ArrayList"), //$NON-NLS-1$
						imports.addImport("java.util.Calendar"), //$NON-NLS-1$
						imports.addImport("java.util.Calendar")+".getInstance()", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_RANGE_VALUE), //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_TIME_VALUE), //$NON-NLS-1$
						"Calendar", //$NON-NLS-1$
						imports.addImport(Constants.COM_DRANETOR12_REPORTS_COMMON_VALUE_ARRAY_VALUE))); //$NON-NLS-1$
				break;
		}

		// Only the source text is returned. The imports the generated code needs live in the
		// ImportsManager passed in.
		return contents.toString();
	}
}
