/*
 * Builds sample Java source that reads one formula argument from an arguments array and turns it
 * into plain Java values, for pasting into generated code. getCode is the only public entry. It
 * appends a header comment, then matches the type string against a fixed set of names. On a match
 * it passes the import manager's returned type names, the parameter name and the index to one
 * private formatter. Each formatter fills one MessageFormat template by position, so the order of
 * its Object array must match the {n} numbers in that template. Imports are added to the caller's
 * import manager while the arguments are evaluated, before any text is formatted.
 */
package com.torvevia.integration.eclipse.reporting.ufl.java.internal;

import java.text.MessageFormat;

import org.eclipse.jdt.ui.wizards.NewTypeWizardPage;

/**
 * Provides access to java code blocks which access the parameters provided to
 * the formula.
 */
public class ParameterCodeGenerator
{
    /**
     * Header template whose only placeholder {0} is the parameter name. It ends with two newlines,
     * so the code body that follows starts after a blank line. The slash lines hold no quotes or
     * braces, so MessageFormat copies them as written.
     */
    private static final String PARAMETER_HEADER_COMMENT = "////////////////////////////////////////////////////////\n" + //$NON-NLS-1$
            "// This is sample code for accessing the parameter {0}\n" + //$NON-NLS-1$
            "////////////////////////////////////////////////////////\n\n"; //$NON-NLS-1$

    /**
     * Placeholders: {0} local Java type, {1} parameter name, {2} value class, {3} argument index,
     * {4} getter suffix. Example: booleanValue, name flag, index 2, with addImport returning
     * BooleanValue, gives "BooleanValue flagArg = (BooleanValue)arguments[2].getFormulaValue();"
     * and then "boolean flag = flagArg.getBoolean();".
     */
    private static final String VALUE_PARAMETER = "{2} {1}Arg = ({2})arguments[{3}].getFormulaValue();\n" + //$NON-NLS-1$
            "// {1} is the value of the argument\n" + //$NON-NLS-1$
            "{0} {1} = {1}Arg.get{4}();\n"; //$NON-NLS-1$

    /**
     * Placeholders: {0} local type, {1} name, {2} range class, {3} index, {4} class that the start
     * and end values are cast to, {5} getter suffix. Example: numberRangeValue with name amt
     * yields "double amtRangeStart = ((NumberValue)amtArg.getStartValue()).getDouble();".
     */
    private static final String RANGE_PARAMETER = "{2} {1}Arg = ({2})arguments[{3}].getFormulaValue();\n" + //$NON-NLS-1$
            "/*\n * {1}RangeIncludeStart: true if the range includes the start value\n" + //$NON-NLS-1$
            " * {1}RangeIncludeEnd: true if the range includes the end value\n" + //$NON-NLS-1$
            " * {1}RangeStart: Start value of range\n" + //$NON-NLS-1$
            " * {1}RangeEnd: End value of range\n" + //$NON-NLS-1$
            " */\n" + //$NON-NLS-1$
            "boolean {1}RangeIncludeStart = {1}Arg.getIncludeStart();\n" + //$NON-NLS-1$
            "boolean {1}RangeIncludeEnd = {1}Arg.getIncludeEnd();\n" + //$NON-NLS-1$
            "{0} {1}RangeStart = (({4}){1}Arg.getStartValue()).get{5}();\n" + //$NON-NLS-1$
            "{0} {1}RangeEnd = (({4}){1}Arg.getEndValue()).get{5}();\n"; //$NON-NLS-1$

    /**
     * Placeholders: {0} iterator type, {1} array class, {2} index, {3} element local type, {4}
     * parameter name, {5} element value class, {6} getter suffix. The opening brace is quoted
     * because MessageFormat reads an unquoted { as the start of an argument; '{' emits a literal
     * brace. The element local is declared inside the loop body, so each pass gets a fresh
     * variable, while the iterator is named {4}Itr.
     */
    private static final String ARRAY_PARAMETER = "{0} {4}Itr = (({1})arguments[{2}].getFormulaValue()).getList().iterator();\n" + //$NON-NLS-1$
            "while ({4}Itr.hasNext()) '{'\n" + //$NON-NLS-1$
            "\t// {4} is an element in the array argument\n" + //$NON-NLS-1$
            "\t{3} {4} = (({5}){4}Itr.next()).get{6}();\n" + //$NON-NLS-1$
            "}\n"; //$NON-NLS-1$

    /**
     * Placeholders: {0} iterator type, {1} array class, {2} index, {3} range class, used both to
     * declare and to cast {4}Arg, {4} name, {5} local type, {6} value class for the start and end
     * casts, {7} getter suffix. The loop body repeats RANGE_PARAMETER's reads for each element.
     */
    private static final String ARRAY_RANGE_PARAMETER = "{0} {4}Itr = (({1})arguments[{2}].getFormulaValue()).getList().iterator();\n" + //$NON-NLS-1$
            "while ({4}Itr.hasNext()) '{'\n" + //$NON-NLS-1$
            "\t{3} {4}Arg = (({3}){4}Itr.next());\n" + //$NON-NLS-1$
            "\t/*\n" + //$NON-NLS-1$
            "\t * {4}RangeIncludeStart: true if the range includes the start value\n" + //$NON-NLS-1$
            "\t * {4}RangeIncludeEnd: true if the range includes the end value\n" + //$NON-NLS-1$
            "\t * {4}RangeStart: Start value of range\n" + //$NON-NLS-1$
            "\t * {4}RangeEnd: End value of range\n" + //$NON-NLS-1$
            "\t */\n" + //$NON-NLS-1$
            "\tboolean {4}RangeIncludeStart = {4}Arg.getIncludeStart();\n" + //$NON-NLS-1$
            "\tboolean {4}RangeIncludeEnd = {4}Arg.getIncludeEnd();\n" + //$NON-NLS-1$
            "\t{5} {4}RangeStart = (({6}){4}Arg.getStartValue()).get{7}();\n" + //$NON-NLS-1$
            "\t{5} {4}RangeEnd = (({6}){4}Arg.getEndValue()).get{7}();\n" + //$NON-NLS-1$
            "}\n"; //$NON-NLS-1$

    
    /**
     * @param param
     * @return the header comment which precedes the generated code for a parameter
     */
    private static String getParameterHeader(final String param) {
        // The name goes in as an argument, not as part of the pattern, so apostrophes or braces
        // inside it are inserted unchanged rather than parsed.
        return MessageFormat.format(PARAMETER_HEADER_COMMENT, new Object[] { param });
    }

    /**
     * Parameters map to placeholders in declaration order: dataCls to {0}, name to {1}, dataType
     * to {2}, argIdx to {3}, getterType to {4}.
     */
    private static String getCodeForValueParameter(final String dataCls, final String name, final String dataType,
            final int argIdx, final String getterType)
    {
        // The index is turned into a String first, so MessageFormat inserts it as text instead of
        // applying locale number formatting. Passed as an Integer, 1000 would come out as 1,000 in
        // an English locale and break the array subscript.
        return MessageFormat.format(VALUE_PARAMETER, new Object[] { dataCls, name, dataType, String.valueOf(argIdx),
                getterType });
    }

    /**
     * fullType fills {4}, the class cast applied to getStartValue and getEndValue. methodType
     * fills {5}, the suffix after get.
     */
    private static String getCodeForRangeParameter(final String dataCls, final String name, final String rangeDataCls,
            final int argIdx, final String fullType, final String methodType)
    {
        return MessageFormat.format(RANGE_PARAMETER, new Object[] { dataCls, name, rangeDataCls,
                String.valueOf(argIdx), fullType, methodType });
    }

    /**
     * rs fills {5} and cast fills {6}. name is the fifth parameter because it must land on {4},
     * which names both the iterator and the element local.
     */
    private static String getCodeForArrayParameter(final String iteratorType, final String arrayValueType,
            final int argIdx, final String fullType, final String name, final String rs, final String cast)
    {
        return MessageFormat.format(ARRAY_PARAMETER, new Object[] { iteratorType, arrayValueType,
                String.valueOf(argIdx), fullType, name, rs, cast });
    }
    
    /**
     * Positions follow ARRAY_RANGE_PARAMETER: rangeType to {3}, rangeName to {4}, fullType to {5},
     * rs to {6}, cast to {7}. Callers pass them in exactly that order.
     */
    private static String getCodeForArrayRangeParameter(final String iteratorType, final String arrayType,
            final int argIdx, final String rangeType, final String rangeName, final String fullType,
            final String rs, final String cast)
    {
        return MessageFormat.format(ARRAY_RANGE_PARAMETER, new Object[] { iteratorType, arrayType,
                String.valueOf(argIdx), rangeType, rangeName, fullType, rs, cast });
    }

    /**
     * Placeholders: {0} date value class, {1} name, {2} index, {3} calendar class.
     * Calendar.set(year, month, day) changes only those three fields, so the time of day stays at
     * whatever getInstance captured. This template has no trailing newline, so the returned text
     * ends on the set call.
     */
    private static String DATE_VALUE_PARAMETER = "{0} {1}Arg = ({0}) arguments[{2}].getFormulaValue();\n // {1} is the value of the argument\n" +//$NON-NLS-1$
            "{3} {1} = {3}.getInstance();\n" +//$NON-NLS-1$
            "{1}.set({1}Arg.getYear(), {1}Arg.getMonth(), {1}Arg.getDay());" ;//$NON-NLS-1$

    /**
     * The parameter order (dataName, argIdx, dataType, cls) differs from the placeholder order.
     * The Object array below reorders them so that dataType becomes {0} and dataName becomes {1}.
     */
    private static String getCodeForDateValue(final String dataName, final int argIdx, final String dataType, final String cls)
    {
        return MessageFormat.format(DATE_VALUE_PARAMETER, new Object[] { dataType,
                dataName, String.valueOf(argIdx), cls });
    }
	
	/**
	 * Placeholders: {0} iterator type, {1} name, {2} array class, {3} index, {4} date value class,
	 * {5} calendar class. Each element gets its own calendar from getInstance, with only year,
	 * month and day overwritten.
	 */
	private static final String DATE_ARRAY_PARAMETER =
		"{0} {1}Itr = (({2})arguments[{3}].getFormulaValue()).getList().iterator();\n" +//$NON-NLS-1$
		"while ({1}Itr.hasNext()) '{'\n" +//$NON-NLS-1$
		"\t{4} {1}Arg = ({4}){1}Itr.next();\n" +//$NON-NLS-1$
		"\t// {1} is an element in the array argument\n" + //$NON-NLS-1$
		"\t{5} {1} = {5}.getInstance();\n" +//$NON-NLS-1$
		"\t{1}.set({1}Arg.getYear(), {1}Arg.getMonth(), {1}Arg.getDay());\n" +//$NON-NLS-1$
        "}\n"; //$NON-NLS-1$

    /**
     * The arguments keep the same order as DATE_ARRAY_PARAMETER's placeholders: iteratorType {0},
     * name {1}, arrayValueType {2}, argIdx {3}, dateType {4}, cls {5}.
     */
    private static String getCodeForDateArrayParameter(final String iteratorType, final String name, final String arrayValueType, final int argIdx,
            final String dateType, final String cls)
    {
        return MessageFormat.format(DATE_ARRAY_PARAMETER, new Object[] { iteratorType, name, arrayValueType,
                String.valueOf(argIdx), dateType, cls });
    }

	/**
	 * Placeholders: {0} range class, {1} name, {2} index, {3} date value class, {4} calendar
	 * class. The generated start and end calendars are {1}Start and {1}End, built from the locals
	 * {1}TimeStartArg and {1}TimeEndArg. Each calls getInstance separately, so their times of day
	 * can differ by the time elapsed between the two calls.
	 */
	private static final String DATE_RANGE_PARAMETER = 
	"{0} {1}Arg = ({0})arguments[{2}].getFormulaValue();\n" +//$NON-NLS-1$ 
	" /*\n" +//$NON-NLS-1$ 
	" * {1}RangeIncludeStart: true if the range includes the start value\n" +//$NON-NLS-1$ 
	" * {1}RangeIncludeEnd: true if the range includes the end value\n"+//$NON-NLS-1$ 
	" * {1}Start: Start value of range\n"+//$NON-NLS-1$ 
	" * {1}End: End value of range\n"+//$NON-NLS-1$ 
	" */\n"+//$NON-NLS-1$ 
	"boolean {1}RangeIncludeStart = {1}Arg.getIncludeStart();\n"+//$NON-NLS-1$ 
	"boolean {1}RangeIncludeEnd = {1}Arg.getIncludeEnd();\n"+//$NON-NLS-1$ 
	"{3} {1}TimeStartArg = ({3}){1}Arg.getStartValue();\n"+//$NON-NLS-1$ 
	"{4} {1}Start = {4}.getInstance();\n"+//$NON-NLS-1$ 
	"{1}Start.set({1}TimeStartArg.getYear(), {1}TimeStartArg.getMonth(), {1}TimeStartArg.getDay());\n"+//$NON-NLS-1$ 
	"{3} {1}TimeEndArg = ({3}){1}Arg.getEndValue();\n"+//$NON-NLS-1$
	"{4} {1}End = {4}.getInstance();\n" +//$NON-NLS-1$
    "{1}End.set({1}TimeEndArg.getYear(), {1}TimeEndArg.getMonth(), {1}TimeEndArg.getDay());\n";//$NON-NLS-1$

	/**
	 * Order matches DATE_RANGE_PARAMETER: rangeType {0}, name {1}, argIdx {2}, dateType {3}, cls
	 * {4}.
	 */
	private static String getCodeForDateRangeParameter(final String rangeType, final String name, final int argIdx,
			final String dateType, final String cls)
    {
        return MessageFormat.format(DATE_RANGE_PARAMETER, new Object[] { rangeType, name, String.valueOf(argIdx),
                dateType, cls });
    }

    /**
     * Placeholders: {0} iterator type, {1} name, {2} array class, {3} index, {4} range class for
     * {1}RangeArg, {5} date value class for start and end, {6} calendar class. The calendars built
     * in each pass are {1}Start and {1}End.
     */
    private static final String DATE_ARRAY_RANGE_PARAMETER = 
    "{0} {1}Itr = (({2})arguments[{3}].getFormulaValue()).getList().iterator();\n"+//$NON-NLS-1$
    "while ({1}Itr.hasNext()) '{'\n"+//$NON-NLS-1$
    "\t{4} {1}RangeArg = (({4}){1}Itr.next());\n"+//$NON-NLS-1$
    "\t/*\n"+//$NON-NLS-1$
    "\t * {1}RangeIncludeStart: true if the range includes the start value\n"+//$NON-NLS-1$
    "\t * {1}RangeIncludeEnd: true if the range includes the end value\n"+//$NON-NLS-1$
    "\t * {1}RangeStart: Start value of range\n"+//$NON-NLS-1$
    "\t * {1}RangeEnd: End value of range\n"+//$NON-NLS-1$
    "\t */\n" +//$NON-NLS-1$
    "\tboolean {1}RangeIncludeStart = {1}RangeArg.getIncludeStart();\n"+//$NON-NLS-1$
    "\tboolean {1}RangeIncludeEnd = {1}RangeArg.getIncludeEnd();\n"+//$NON-NLS-1$
    "\t{5} {1}TimeStartArg = ({5}){1}RangeArg.getStartValue();\n"+//$NON-NLS-1$
    "\t{6} {1}Start = {6}.getInstance();\n"+//$NON-NLS-1$
    "\t{1}Start.set({1}TimeStartArg.getYear(), {1}TimeStartArg.getMonth(), {1}TimeStartArg.getDay());\n"+//$NON-NLS-1$
    "\t{5} {1}TimeEndArg = ({5}){1}RangeArg.getEndValue();\n"+//$NON-NLS-1$
    "\t{6} {1}End = {6}.getInstance();\n"+//$NON-NLS-1$
    "\t{1}End.set({1}TimeEndArg.getYear(), {1}TimeEndArg.getMonth(), {1}TimeEndArg.getDay());\n" +//$NON-NLS-1$
    "}\n";//$NON-NLS-1$

    /**
     * timeType fills {5}, the class the start and end values are cast to. cls fills {6}, the
     * calendar class.
     */
    private static String getCodeForDateArrayRangeParameter(final String iteratorType, final String name,
            final String arrayType, final int argIdx, final String rangeType, final String timeType, final String cls)
    {
        return MessageFormat.format(DATE_ARRAY_RANGE_PARAMETER, new Object[] { iteratorType, name, arrayType,
                String.valueOf(argIdx), rangeType, timeType, cls }); 
    }

	/**
	 * Placeholders: {0} date-time value class, {1} name, {2} index, {3} calendar class. The
	 * six-argument set fills year through second, leaving milliseconds from getInstance. The (int)
	 * cast is there because Calendar.set takes int values. If getSeconds returns a fractional
	 * number, the cast truncates it, so 12.9 becomes 12.
	 */
	private static final String DATE_TIME_VALUE_PARAMETER = 
	"{0} {1}Arg = ({0}) arguments[{2}].getFormulaValue();\n"+//$NON-NLS-1$
	"// {1} is the value of the argument\n"+//$NON-NLS-1$
	"{3} {1} = {3}.getInstance();\n"+//$NON-NLS-1$
    "{1}.set({1}Arg.getDateValue().getYear(),\n"+//$NON-NLS-1$
    "\t{1}Arg.getDateValue().getMonth(),\n"+//$NON-NLS-1$
    "\t{1}Arg.getDateValue().getDay(),\n"+//$NON-NLS-1$
    "\t{1}Arg.getTimeValue().getHours(),\n"+//$NON-NLS-1$
    "\t{1}Arg.getTimeValue().getMinutes(),\n"+//$NON-NLS-1$
    "\t(int){1}Arg.getTimeValue().getSeconds());\n";//$NON-NLS-1$

	/**
	 * Same placeholder layout as DATE_ARRAY_PARAMETER, with {4} the date-time value class and {5}
	 * the calendar class. Each element fills year through second, with seconds cast to int.
	 */
	private static final String DATE_TIME_ARRAY_PARAMETER = 
	"{0} {1}Itr = (({2})arguments[{3}].getFormulaValue()).getList().iterator();\n"+//$NON-NLS-1$
	"while ({1}Itr.hasNext()) '{'\n"+//$NON-NLS-1$
	"\t{4} {1}Arg = ({4}){1}Itr.next();\n"+//$NON-NLS-1$
	"\t// {1} is an element in the array argument\n"+//$NON-NLS-1$
	"\t{5} {1} = {5}.getInstance();\n"+//$NON-NLS-1$
	"\t{1}.set({1}Arg.getDateValue().getYear(),\n"+//$NON-NLS-1$
	"\t\t{1}Arg.getDateValue().getMonth(),\n"+//$NON-NLS-1$
	"\t\t{1}Arg.getDateValue().getDay(),\n"+//$NON-NLS-1$
	"\t\t{1}Arg.getTimeValue().getHours(),\n"+//$NON-NLS-1$
	"\t\t{1}Arg.getTimeValue().getMinutes(),\n"+//$NON-NLS-1$
	"\t\t(int){1}Arg.getTimeValue().getSeconds());\n" +//$NON-NLS-1$
	"}\n";//$NON-NLS-1$

	/**
	 * Same layout as DATE_RANGE_PARAMETER, with {3} the date-time value class and {4} the calendar
	 * class. Seconds come from getWholeSeconds with no cast, unlike the single-value and array
	 * templates, which cast getSeconds.
	 */
	private static final String DATE_TIME_RANGE_PARAMETER = 
	"{0} {1}Arg = ({0})arguments[{2}].getFormulaValue();\n"+//$NON-NLS-1$
	" /*\n"+//$NON-NLS-1$
	" * {1}RangeIncludeStart: true if the range includes the start value\n"+//$NON-NLS-1$
	" * {1}RangeIncludeEnd: true if the range includes the end value\n"+//$NON-NLS-1$
	" * {1}Start: Start value of range\n"+//$NON-NLS-1$
	" * {1}End: End value of range\n"+//$NON-NLS-1$
	" */\n"+//$NON-NLS-1$
	"boolean {1}RangeIncludeStart = {1}Arg.getIncludeStart();\n"+//$NON-NLS-1$
	"boolean {1}RangeIncludeEnd = {1}Arg.getIncludeEnd();\n"+//$NON-NLS-1$
	"{3} {1}TimeStartArg = ({3}){1}Arg.getStartValue();\n"+//$NON-NLS-1$
	"{4} {1}Start = {4}.getInstance();\n"+//$NON-NLS-1$
	"{1}Start.set({1}TimeStartArg.getDateValue().getYear(), \n"+//$NON-NLS-1$
	"\t{1}TimeStartArg.getDateValue().getMonth(), \n"+//$NON-NLS-1$
	"\t{1}TimeStartArg.getDateValue().getDay(), \n"+//$NON-NLS-1$
	"\t{1}TimeStartArg.getTimeValue().getHours(), \n"+//$NON-NLS-1$
	"\t{1}TimeStartArg.getTimeValue().getMinutes(), \n"+//$NON-NLS-1$
	"\t{1}TimeStartArg.getTimeValue().getWholeSeconds() \n"+//$NON-NLS-1$
	");\n"+//$NON-NLS-1$
	"{3} {1}TimeEndArg = ({3}){1}Arg.getEndValue();\n"+//$NON-NLS-1$
	"{4} {1}End = {4}.getInstance();\n"+//$NON-NLS-1$
	"{1}End.set({1}TimeEndArg.getDateValue().getYear(), \n"+//$NON-NLS-1$
	"\t{1}TimeEndArg.getDateValue().getMonth(), \n"+//$NON-NLS-1$
	"\t{1}TimeEndArg.getDateValue().getDay(), \n"+//$NON-NLS-1$
	"\t{1}TimeEndArg.getTimeValue().getHours(), \n"+//$NON-NLS-1$
	"\t{1}TimeEndArg.getTimeValue().getMinutes(), \n"+//$NON-NLS-1$
	"\t{1}TimeEndArg.getTimeValue().getWholeSeconds() \n"+//$NON-NLS-1$
	");\n";//$NON-NLS-1$

    /**
     * Same layout as DATE_ARRAY_RANGE_PARAMETER, with {5} the date-time value class and {6} the
     * calendar class. Each element's start and end calendars take seconds from getWholeSeconds.
     */
    private static final String DATE_TIME_ARRAY_RANGE_PARAMETER =
    "{0} {1}Itr = (({2})arguments[{3}].getFormulaValue()).getList().iterator();\n"+//$NON-NLS-1$
    "while ({1}Itr.hasNext()) '{'\n"+//$NON-NLS-1$
    "\t{4} {1}RangeArg = (({4}){1}Itr.next());\n"+//$NON-NLS-1$
    "\t/*\n"+//$NON-NLS-1$ 
    "\t * {1}RangeIncludeStart: true if the range includes the start value\n"+//$NON-NLS-1$
    "\t * {1}RangeIncludeEnd: true if the range includes the end value\n"+//$NON-NLS-1$
    "\t * {1}RangeStart: Start value of range\n"+//$NON-NLS-1$
    "\t * {1}RangeEnd: End value of range\n"+//$NON-NLS-1$
    "\t */\n"+//$NON-NLS-1$
    "\tboolean {1}RangeIncludeStart = {1}RangeArg.getIncludeStart();\n"+//$NON-NLS-1$
    "\tboolean {1}RangeIncludeEnd = {1}RangeArg.getIncludeEnd();\n"+//$NON-NLS-1$
    "\t{5} {1}TimeStartArg = ({5}){1}RangeArg.getStartValue();\n"+//$NON-NLS-1$
    "\t{6} {1}Start = {6}.getInstance();\n"+//$NON-NLS-1$
    "\t{1}Start.set({1}TimeStartArg.getDateValue().getYear(), \n"+//$NON-NLS-1$
    "\t\t{1}TimeStartArg.getDateValue().getMonth(), \n"+//$NON-NLS-1$
    "\t\t{1}TimeStartArg.getDateValue().getDay(), \n"+//$NON-NLS-1$
    "\t\t{1}TimeStartArg.getTimeValue().getHours(), \n"+//$NON-NLS-1$
    "\t\t{1}TimeStartArg.getTimeValue().getMinutes(), \n"+//$NON-NLS-1$
    "\t\t{1}TimeStartArg.getTimeValue().getWholeSeconds() \n"+//$NON-NLS-1$
    "\t);\n"+//$NON-NLS-1$
    "\t{5} {1}TimeEndArg = ({5}){1}RangeArg.getEndValue();\n"+//$NON-NLS-1$
    "\t{6} {1}End = {6}.getInstance();\n"+//$NON-NLS-1$
    "\t{1}End.set({1}TimeEndArg.getDateValue().getYear(), \n"+//$NON-NLS-1$
    "\t\t{1}TimeEndArg.getDateValue().getMonth(), \n"+//$NON-NLS-1$
    "\t\t{1}TimeEndArg.getDateValue().getDay(), \n"+//$NON-NLS-1$
    "\t\t{1}TimeEndArg.getTimeValue().getHours(), \n"+//$NON-NLS-1$
    "\t\t{1}TimeEndArg.getTimeValue().getMinutes(), \n"+//$NON-NLS-1$
    "\t\t{1}TimeEndArg.getTimeValue().getWholeSeconds() \n"+//$NON-NLS-1$
    "\t);\n"+//$NON-NLS-1$
    "}\n"; //$NON-NLS-1$

    /**
     * dataType fills {0}, name {1}, the stringified index {2} and cls {3}, the calendar class.
     */
    private static String getCodeForDateTimeValueParameter(final String dataType, final String name, final int argIdx,
            final String cls)
    {
        return MessageFormat.format(DATE_TIME_VALUE_PARAMETER, new Object[] { dataType, name, String.valueOf(argIdx),
                cls });
    }

    /**
     * Order matches DATE_TIME_ARRAY_PARAMETER: iteratorType {0}, name {1}, arrayType {2}, argIdx
     * {3}, dateTimeType {4}, cls {5}.
     */
    private static String getCodeForDateTimeArrayParameter(final String iteratorType, final String name,
            final String arrayType, final int argIdx, final String dateTimeType, final String cls)
    {
        return MessageFormat.format(DATE_TIME_ARRAY_PARAMETER, new Object[] { iteratorType, name, arrayType,
                String.valueOf(argIdx), dateTimeType, cls });
    }
	
    /**
     * Order matches DATE_TIME_RANGE_PARAMETER: rangeType {0}, name {1}, argIdx {2}, dateTimeType
     * {3}, cls {4}.
     */
    private static String getCodeForDateTimeRangeParameter(final String rangeType, final String name, final int argIdx,
            final String dateTimeType, final String cls)
    {
        return MessageFormat.format(DATE_TIME_RANGE_PARAMETER, new Object[] { rangeType, name, String.valueOf(argIdx),
                dateTimeType, cls });
    }

	/**
	 * Order matches DATE_TIME_ARRAY_RANGE_PARAMETER: iteratorType {0}, name {1}, arrayType {2},
	 * argIdx {3}, rangeType {4}, dateTimeType {5}, cls {6}.
	 */
	private static String getCodeForDateTimeArrayRangeParameter(final String iteratorType, final String name,
            final String arrayType, final int argIdx, final String rangeType, final String dateTimeType,
            final String cls)
    {
        return MessageFormat.format(DATE_TIME_ARRAY_RANGE_PARAMETER, new Object[] { iteratorType, name, arrayType,
                String.valueOf(argIdx), rangeType, dateTimeType, cls });
    }

	/**
	 * Only HOUR_OF_DAY, MINUTE and SECOND are set, one call each. The date and milliseconds keep the
	 * values from getInstance, which is the current moment. {3} also qualifies the field
	 * constants, so it must be the calendar name returned by addImport.
	 */
	private static final String TIME_VALUE_PARAMETER = 
	"{0} {1}Arg = ({0}) arguments[{2}].getFormulaValue();\n"+//$NON-NLS-1$
	"// {1} is the value of the argument\n"+//$NON-NLS-1$
	"{3} {1} = {3}.getInstance();\n"+//$NON-NLS-1$
	"{1}.set({3}.HOUR_OF_DAY, {1}Arg.getHours());\n"+//$NON-NLS-1$
	"{1}.set({3}.MINUTE, {1}Arg.getMinutes());\n"+//$NON-NLS-1$
	"{1}.set({3}.SECOND, {1}Arg.getWholeSeconds());\n";//$NON-NLS-1$

	/**
	 * Placeholders: {0} iterator type, {1} name, {2} array class, {3} index, {4} time value class,
	 * {5} calendar class. Here {5} also qualifies HOUR_OF_DAY, MINUTE and SECOND, so it has to be
	 * the name addImport returned for the calendar.
	 */
	private static final String TIME_ARRAY_PARAMETER = 
	"{0} {1}Itr = (({2})arguments[{3}].getFormulaValue()).getList().iterator();\n"+//$NON-NLS-1$
	"while ({1}Itr.hasNext()) '{'\n"+//$NON-NLS-1$
	"\t{4} {1}Arg = ({4}){1}Itr.next();\n"+//$NON-NLS-1$
	"\t// {1} is an element in the array argument\n"+//$NON-NLS-1$
	"\t{5} {1} = {5}.getInstance();\n"+//$NON-NLS-1$
	"\t{1}.set({5}.HOUR_OF_DAY, {1}Arg.getHours());\n"+//$NON-NLS-1$
	"\t{1}.set({5}.MINUTE, {1}Arg.getMinutes());\n"+//$NON-NLS-1$
	"\t{1}.set({5}.SECOND, {1}Arg.getWholeSeconds());\n"+//$NON-NLS-1$
	"}\n";//$NON-NLS-1$

	/**
	 * Placeholders: {0} range class, {1} name, {2} index, {3} time value class, {4} calendar
	 * class, which also qualifies the field constants. Start and end each set only hour, minute
	 * and second on their own getInstance result, so the date part is the current date.
	 */
	private static final String TIME_RANGE_PARAMETER = 
	"{0} {1}Arg = ({0})arguments[{2}].getFormulaValue();\n"+//$NON-NLS-1$
	"/*\n"+//$NON-NLS-1$
	" * {1}RangeIncludeStart: true if the range includes the start value\n"+//$NON-NLS-1$
	" * {1}RangeIncludeEnd: true if the range includes the end value\n"+//$NON-NLS-1$
	" * {1}Start: Start value of range\n"+//$NON-NLS-1$
	" * {1}End: End value of range\n"+//$NON-NLS-1$
	" */\n"+//$NON-NLS-1$
	"boolean {1}RangeIncludeStart = {1}Arg.getIncludeStart();\n"+//$NON-NLS-1$
	"boolean {1}RangeIncludeEnd = {1}Arg.getIncludeEnd();\n"+//$NON-NLS-1$
	"{3} {1}TimeStartArg = ({3}){1}Arg.getStartValue();\n"+//$NON-NLS-1$
	"{4} {1}Start = {4}.getInstance();\n"+//$NON-NLS-1$
	"{1}Start.set({4}.HOUR_OF_DAY, {1}TimeStartArg.getHours());\n"+//$NON-NLS-1$
	"{1}Start.set({4}.MINUTE, {1}TimeStartArg.getMinutes());\n"+//$NON-NLS-1$
	"{1}Start.set({4}.SECOND, {1}TimeStartArg.getWholeSeconds());\n"+//$NON-NLS-1$
	"{3} {1}TimeEndArg = ({3}){1}Arg.getEndValue();\n"+//$NON-NLS-1$
	"{4} {1}End = {4}.getInstance();\n"+//$NON-NLS-1$
	"{1}End.set({4}.HOUR_OF_DAY, {1}TimeEndArg.getHours());\n"+//$NON-NLS-1$
	"{1}End.set({4}.MINUTE, {1}TimeEndArg.getMinutes());\n"+//$NON-NLS-1$
	"{1}End.set({4}.SECOND, {1}TimeEndArg.getWholeSeconds());\n";//$NON-NLS-1$

    /**
     * Placeholders: {0} iterator type, {1} name, {2} array class, {3} index, {4} range class, {5}
     * time value class, {6} calendar class, which also qualifies the field constants used in the
     * six set calls of each pass.
     */
    private static final String TIME_ARRAY_RANGE_PARAMETER =
    "{0} {1}Itr = (({2})arguments[{3}].getFormulaValue()).getList().iterator();\n"+//$NON-NLS-1$ 
    "while ({1}Itr.hasNext()) '{'\n"+//$NON-NLS-1$
    "\t{4} {1}RangeArg = (({4}){1}Itr.next());\n"+//$NON-NLS-1$
    "\t/*\n"+//$NON-NLS-1$
    "\t * {1}RangeIncludeStart: true if the range includes the start value\n"+//$NON-NLS-1$
    "\t * {1}RangeIncludeEnd: true if the range includes the end value\n"+//$NON-NLS-1$
    "\t * {1}RangeStart: Start value of range\n"+//$NON-NLS-1$
    "\t * {1}RangeEnd: End value of range\n"+//$NON-NLS-1$
    "\t */\n"+//$NON-NLS-1$
    "\tboolean {1}RangeIncludeStart = {1}RangeArg.getIncludeStart();\n"+//$NON-NLS-1$
    "\tboolean {1}RangeIncludeEnd = {1}RangeArg.getIncludeEnd();\n"+//$NON-NLS-1$
    "\t{5} {1}TimeStartArg = ({5}){1}RangeArg.getStartValue();\n"+//$NON-NLS-1$
    "\t{6} {1}Start = {6}.getInstance();\n"+//$NON-NLS-1$
    "\t{1}Start.set({6}.HOUR_OF_DAY, {1}TimeStartArg.getHours());\n"+//$NON-NLS-1$
    "\t{1}Start.set({6}.MINUTE, {1}TimeStartArg.getMinutes());\n"+//$NON-NLS-1$
    "\t{1}Start.set({6}.SECOND, {1}TimeStartArg.getWholeSeconds());\n"+//$NON-NLS-1$
    "\t{5} {1}TimeEndArg = ({5}){1}RangeArg.getEndValue();\n"+//$NON-NLS-1$
    "\t{6} {1}End = {6}.getInstance();\n"+//$NON-NLS-1$
    "\t{1}End.set({6}.HOUR_OF_DAY, {1}TimeEndArg.getHours());\n"+//$NON-NLS-1$
    "\t{1}End.set({6}.MINUTE, {1}TimeEndArg.getMinutes());\n"+//$NON-NLS-1$
    "\t{1}End.set({6}.SECOND, {1}TimeEndArg.getWholeSeconds());\n"+//$NON-NLS-1$
    "}\n";//$NON-NLS-1$

	/**
	 * agrType fills {0}, the class cast applied to the argument. cls fills {3}, used both as the
	 * calendar type and as the qualifier of its field constants.
	 */
	private static String getCodeForTimeValueParameter(final String agrType, final String name, final int argIdx,
			final String cls)
    {
        return MessageFormat.format(TIME_VALUE_PARAMETER, new Object[] { agrType, name, String.valueOf(argIdx), cls });
    }

    /**
     * Order matches TIME_ARRAY_PARAMETER: iteratorType {0}, name {1}, arrayValueType {2}, argIdx
     * {3}, timeType {4}, cls {5}.
     */
    private static String getCodeForTimeArrayParameter(final String iteratorType, final String name,
            final String arrayValueType, final int argIdx, final String timeType, final String cls)
    {
        return MessageFormat.format(TIME_ARRAY_PARAMETER, new Object[] { iteratorType, name, arrayValueType,
                String.valueOf(argIdx), timeType, cls });
    }

	/**
	 * Order matches TIME_RANGE_PARAMETER: rangeType {0}, name {1}, argIdx {2}, timeType {3}, cls
	 * {4}.
	 */
	private static String getCodeForTimeRangeParameter(final String rangeType, final String name, final int argIdx,
			final String timeType, final String cls)
    {
        return MessageFormat.format(TIME_RANGE_PARAMETER, new Object[] { rangeType, name, String.valueOf(argIdx),
                timeType, cls });
    }

	/**
	 * Order matches TIME_ARRAY_RANGE_PARAMETER: iteratorType {0}, name {1}, arrayType {2}, argIdx
	 * {3}, rangeType {4}, timeType {5}, cls {6}.
	 */
	private static String getCodeForTimeArrayRangeParameter(final String iteratorType, final String name,
			final String arrayType, final int argIdx, final String rangeType, final String timeType, final String cls)
    {
        return MessageFormat.format(TIME_ARRAY_RANGE_PARAMETER, new Object[] { iteratorType, name, arrayType,
                String.valueOf(argIdx), rangeType, timeType, cls });
    }

	/**
     * Produces java code required to access the value of a parameter which has
     * the name, index and type as specified.
     * 
     * @param importsMgr
     *            an import manager which this method will add imports to when an
     *            import is required.
     * 
     * @param name -
     *            the name of the parameter
     * 
     * @param type -
     *            the type of the parameter
     * 
     * @param index -
     *            the index of the parameter in the arguments array
     * 
     * @return a String containing the java code required to access the value of
     *         the parameter at runtime. A header comment is also supplied with
     *         the generated code. The header comment is as follows:
     * 
     * <pre>
     * ////////////////////////////////////////////////////////
     * // This is sample code for accessing the parameter paramName
     * ////////////////////////////////////////////////////////
     * </pre>
     * 
     *         Unknown types produce only the header comment.
     */
    public static String getCode(final NewTypeWizardPage.ImportsManager importsMgr, final String name, final String type, final int index)
    {
        // Collects the header and at most one formatted body. The branches are exclusive, so no
        // type appends twice.
        final StringBuffer code = new StringBuffer();

        // The header is appended before the type is checked, which is why an unrecognised type
        // still returns the header text.
        code.append(getParameterHeader(name));
        // Matching uses exact, case-sensitive equals, checked top to bottom. The names are
        // distinct, so at most one branch runs. A null type throws NullPointerException here,
        // after the header was built.
        if (type.equals("booleanValue")) //$NON-NLS-1$
        {
            // Java evaluates arguments left to right, so addImport runs before formatting and its
            // return value becomes the class name in the cast. The suffix Boolean produces a
            // getBoolean() call.
            code.append(getCodeForValueParameter("boolean", name, importsMgr //$NON-NLS-1$
                    .addImport("com.dranetor.reports.common.value.BooleanValue"), index, "Boolean")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("booleanArrayValue")) //$NON-NLS-1$
        {
            // The imports are added in argument order: Iterator, then ArrayValue, then
            // BooleanValue. Each element is read as a boolean through getBoolean().
            code.append(getCodeForArrayParameter(importsMgr.addImport("java.util.Iterator"), importsMgr //$NON-NLS-1$
                    .addImport("com.dranetor.reports.common.value.ArrayValue"), index, "boolean", name, importsMgr //$NON-NLS-1$ //$NON-NLS-2$
                    .addImport("com.dranetor.reports.common.value.BooleanValue"), "Boolean")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("currencyValue")) //$NON-NLS-1$
        {
        	// Currency values are read into a double through getDouble(), the same shape as
        	// numberValue but with CurrencyValue as the cast class.
        	code.append(getCodeForValueParameter("double", name, importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.CurrencyValue"), index, "Double")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("currencyArrayValue")) //$NON-NLS-1$
        {
        	// Array of currency values: each element is cast to CurrencyValue and read as a
        	// double.
        	code.append(getCodeForArrayParameter(importsMgr.addImport("java.util.Iterator"), importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.ArrayValue"), index, "double", name, importsMgr //$NON-NLS-1$ //$NON-NLS-2$
        			.addImport("com.dranetor.reports.common.value.CurrencyValue"), "Double")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("currencyRangeValue")) //$NON-NLS-1$
        {
        	// The RangeValue import is added before CurrencyValue, because it is the earlier
        	// argument. CurrencyValue becomes the cast applied to the start and end values.
        	code.append(getCodeForRangeParameter("double", name, importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.RangeValue"), index, importsMgr //$NON-NLS-1$
                    .addImport("com.dranetor.reports.common.value.CurrencyValue"), "Double")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("currencyRangeArrayValue")) //$NON-NLS-1$
        {
        	// Arguments follow ARRAY_RANGE_PARAMETER positions: RangeValue at {3}, name at {4},
        	// "double" at {5}, CurrencyValue at {6}, "Double" at {7}.
        	code.append(getCodeForArrayRangeParameter(importsMgr.addImport("java.util.Iterator"), importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.ArrayValue"), index, importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.RangeValue"), name, "double", importsMgr //$NON-NLS-1$ //$NON-NLS-2$
        			.addImport("com.dranetor.reports.common.value.CurrencyValue"), "Double")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("dateValue")) //$NON-NLS-1$
        {
        	// The DateValue name goes third and the Calendar name fourth, matching
        	// getCodeForDateValue's parameters, which then reorder them into the template.
        	code.append(getCodeForDateValue(name, index, importsMgr
        			.addImport("com.dranetor.reports.common.value.DateValue"), importsMgr.addImport("java.util.Calendar"))); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("dateArrayValue")) //$NON-NLS-1$
        {
        	// Four imports are requested here: Iterator, ArrayValue, DateValue and Calendar, in
        	// that order.
        	code.append(getCodeForDateArrayParameter(importsMgr.addImport("java.util.Iterator"), name, importsMgr //$NON-NLS-1$
                    .addImport("com.dranetor.reports.common.value.ArrayValue"), index, importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.DateValue"), importsMgr.addImport("java.util.Calendar"))); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("dateRangeValue")) //$NON-NLS-1$
        {
        	// RangeValue is the outer cast and DateValue the cast on the start and end values.
        	// Calendar holds the converted dates.
        	code.append(getCodeForDateRangeParameter(importsMgr
        			.addImport("com.dranetor.reports.common.value.RangeValue"), name, index, importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.DateValue"), importsMgr.addImport("java.util.Calendar"))); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("dateRangeArrayValue")) //$NON-NLS-1$
        {
        	// Imports Iterator, ArrayValue, RangeValue, DateValue and Calendar, in the order the
        	// arguments appear.
        	code.append(getCodeForDateArrayRangeParameter(importsMgr.addImport("java.util.Iterator"), name, importsMgr //$NON-NLS-1$
                    .addImport("com.dranetor.reports.common.value.ArrayValue"), index, importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.RangeValue"), importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.DateValue"), importsMgr.addImport("java.util.Calendar"))); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("dateTimeValue")) //$NON-NLS-1$
        {
        	// DateTimeValue is the cast class and Calendar the type of the generated local. No
        	// Iterator import is needed because no loop is emitted.
        	code.append(getCodeForDateTimeValueParameter(importsMgr
        			.addImport("com.dranetor.reports.common.value.DateTimeValue"), name, index, importsMgr //$NON-NLS-1$
        			.addImport("java.util.Calendar"))); //$NON-NLS-1$
        }
        else if (type.equals("dateTimeArrayValue")) //$NON-NLS-1$
        {
        	// Each array element is cast to DateTimeValue and converted to its own Calendar.
        	code.append(getCodeForDateTimeArrayParameter(importsMgr.addImport("java.util.Iterator"), name, importsMgr //$NON-NLS-1$
                    .addImport("com.dranetor.reports.common.value.ArrayValue"), index, importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.DateTimeValue"), importsMgr.addImport("java.util.Calendar"))); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("dateTimeRangeValue")) //$NON-NLS-1$
        {
        	// The start and end values are cast to DateTimeValue, and each is copied into a
        	// separate Calendar.
        	code.append(getCodeForDateTimeRangeParameter(importsMgr
        			.addImport("com.dranetor.reports.common.value.RangeValue"), name, index, importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.DateTimeValue"), importsMgr.addImport("java.util.Calendar"))); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("dateTimeRangeArrayValue")) //$NON-NLS-1$
        {
        	// Requests five imports, ending with the Calendar name, which fills {6} in the
        	// template.
        	code.append(getCodeForDateTimeArrayRangeParameter(importsMgr.addImport("java.util.Iterator"), name, importsMgr //$NON-NLS-1$
                    .addImport("com.dranetor.reports.common.value.ArrayValue"), index, //$NON-NLS-1$
        			importsMgr.addImport("com.dranetor.reports.common.value.RangeValue"), importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.DateTimeValue"), importsMgr.addImport("java.util.Calendar"))); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("numberValue")) //$NON-NLS-1$
        {
        	// Numbers use the same value template as currency, with NumberValue as the cast class
        	// and getDouble() as the getter.
        	code.append(getCodeForValueParameter("double", name, importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.NumberValue"), index, "Double")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("numberArrayValue")) //$NON-NLS-1$
        {
        	// Each array element is cast to NumberValue and read as a double.
        	code.append(getCodeForArrayParameter(importsMgr.addImport("java.util.Iterator"), importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.ArrayValue"), index, "double", name, importsMgr //$NON-NLS-1$ //$NON-NLS-2$
        			.addImport("com.dranetor.reports.common.value.NumberValue"), "Double")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("numberRangeValue")) //$NON-NLS-1$
        {
        	// NumberValue casts the start and end values, and getDouble reads them.
        	code.append(getCodeForRangeParameter("double", name, importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.RangeValue"), index, importsMgr //$NON-NLS-1$
                    .addImport("com.dranetor.reports.common.value.NumberValue"), "Double")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("numberRangeArrayValue")) //$NON-NLS-1$
        {
            // Same argument layout as the currency range array branch, with NumberValue in the
            // value-class slot {6}.
            code.append(getCodeForArrayRangeParameter(importsMgr.addImport("java.util.Iterator"), importsMgr //$NON-NLS-1$
                    .addImport("com.dranetor.reports.common.value.ArrayValue"), index, importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.RangeValue"), name, "double", importsMgr //$NON-NLS-1$ //$NON-NLS-2$
        			.addImport("com.dranetor.reports.common.value.NumberValue"), "Double")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("stringValue")) //$NON-NLS-1$
        {
        	// "String" serves as both the local type and the getter suffix, producing getString().
        	code.append(getCodeForValueParameter("String", name, importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.StringValue"), index, "String")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("stringArrayValue")) //$NON-NLS-1$
        {
        	// Each element is cast to StringValue and read with getString() into a String local.
        	code.append(getCodeForArrayParameter(importsMgr.addImport("java.util.Iterator"), importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.ArrayValue"), index, "String", name, importsMgr //$NON-NLS-1$ //$NON-NLS-2$
        			.addImport("com.dranetor.reports.common.value.StringValue"), "String")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("stringRangeValue")) //$NON-NLS-1$
        {
        	// The start and end values are cast to StringValue and read as Strings.
        	code.append(getCodeForRangeParameter("String", name, importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.RangeValue"), index, importsMgr //$NON-NLS-1$
                        .addImport("com.dranetor.reports.common.value.StringValue"), "String")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("stringRangeArrayValue")) //$NON-NLS-1$
        {
        	// Same layout as the other range-array branches, with String as the local type and
        	// StringValue as the cast class.
        	code.append(getCodeForArrayRangeParameter(importsMgr.addImport("java.util.Iterator"), importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.ArrayValue"), index, importsMgr //$NON-NLS-1$
            			.addImport("com.dranetor.reports.common.value.RangeValue"), name, "String", importsMgr //$NON-NLS-1$ //$NON-NLS-2$
            			.addImport("com.dranetor.reports.common.value.StringValue"), "String")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("timeValue")) //$NON-NLS-1$
        {
        	// The name returned for Calendar also qualifies HOUR_OF_DAY, MINUTE and SECOND in the
        	// template, so it must be a name that resolves in the generated class.
        	code.append(getCodeForTimeValueParameter(importsMgr
        			.addImport("com.dranetor.reports.common.value.TimeValue"), name, index, importsMgr //$NON-NLS-1$
        			.addImport("java.util.Calendar"))); //$NON-NLS-1$
        }
        else if (type.equals("timeArrayValue")) //$NON-NLS-1$
        {
        	// Each element's calendar keeps the current date and gets only hour, minute and second
        	// from the time value.
        	code.append(getCodeForTimeArrayParameter(importsMgr.addImport("java.util.Iterator"), name, importsMgr //$NON-NLS-1$
                    .addImport("com.dranetor.reports.common.value.ArrayValue"), index, importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.TimeValue"), importsMgr.addImport("java.util.Calendar"))); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("timeRangeValue")) //$NON-NLS-1$
        {
        	// The start and end calendars each take the current date and the range's hour, minute
        	// and whole seconds.
        	code.append(getCodeForTimeRangeParameter(importsMgr
        			.addImport("com.dranetor.reports.common.value.RangeValue"), name, index, importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.TimeValue"), importsMgr.addImport("java.util.Calendar"))); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else if (type.equals("timeRangeArrayValue")) //$NON-NLS-1$
        {
        	// This is the last recognised name. Any other type string falls through with only the
        	// header in the buffer.
        	code.append(getCodeForTimeArrayRangeParameter(importsMgr.addImport("java.util.Iterator"), name, importsMgr //$NON-NLS-1$
                    .addImport("com.dranetor.reports.common.value.ArrayValue"), index, //$NON-NLS-1$
        			importsMgr.addImport("com.dranetor.reports.common.value.RangeValue"), importsMgr //$NON-NLS-1$
        			.addImport("com.dranetor.reports.common.value.TimeValue"), importsMgr.addImport("java.util.Calendar"))); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Returns the header alone, or the header followed by one body. The buffer is local, so
        // every call starts empty.
        return code.toString();

    }
}
