// Stand-in for the formula API: the types a formula value can have (scalars, ranges, arrays of either).
package com.dranetor.reports.common.value;

/**
 * The type of a formula value: a base kind (boolean, number, currency, string, date, time, date-time or
 * unknown), optionally a range of that kind, optionally an array of those. Each constant is a distinct
 * instance; compare with {@code ==}.
 */
public final class FormulaValueType {
    public static final FormulaValueType bool = new FormulaValueType("boolean", "boolean", false, false);
    public static final FormulaValueType booleanArray = new FormulaValueType("booleanArray", "boolean", false, true);
    public static final FormulaValueType currency = new FormulaValueType("currency", "currency", false, false);
    public static final FormulaValueType currencyArray = new FormulaValueType("currencyArray", "currency", false, true);
    public static final FormulaValueType currencyRange = new FormulaValueType("currencyRange", "currency", true, false);
    public static final FormulaValueType currencyRangeArray = new FormulaValueType("currencyRangeArray", "currency", true, true);
    public static final FormulaValueType date = new FormulaValueType("date", "date", false, false);
    public static final FormulaValueType dateArray = new FormulaValueType("dateArray", "date", false, true);
    public static final FormulaValueType dateRange = new FormulaValueType("dateRange", "date", true, false);
    public static final FormulaValueType dateRangeArray = new FormulaValueType("dateRangeArray", "date", true, true);
    public static final FormulaValueType dateTime = new FormulaValueType("dateTime", "dateTime", false, false);
    public static final FormulaValueType dateTimeArray = new FormulaValueType("dateTimeArray", "dateTime", false, true);
    public static final FormulaValueType dateTimeRange = new FormulaValueType("dateTimeRange", "dateTime", true, false);
    public static final FormulaValueType dateTimeRangeArray = new FormulaValueType("dateTimeRangeArray", "dateTime", true, true);
    public static final FormulaValueType number = new FormulaValueType("number", "number", false, false);
    public static final FormulaValueType numberArray = new FormulaValueType("numberArray", "number", false, true);
    public static final FormulaValueType numberRange = new FormulaValueType("numberRange", "number", true, false);
    public static final FormulaValueType numberRangeArray = new FormulaValueType("numberRangeArray", "number", true, true);
    public static final FormulaValueType string = new FormulaValueType("string", "string", false, false);
    public static final FormulaValueType stringArray = new FormulaValueType("stringArray", "string", false, true);
    public static final FormulaValueType stringRange = new FormulaValueType("stringRange", "string", true, false);
    public static final FormulaValueType stringRangeArray = new FormulaValueType("stringRangeArray", "string", true, true);
    public static final FormulaValueType time = new FormulaValueType("time", "time", false, false);
    public static final FormulaValueType timeArray = new FormulaValueType("timeArray", "time", false, true);
    public static final FormulaValueType timeRange = new FormulaValueType("timeRange", "time", true, false);
    public static final FormulaValueType timeRangeArray = new FormulaValueType("timeRangeArray", "time", true, true);
    public static final FormulaValueType unknown = new FormulaValueType("unknown", "unknown", false, false);
    public static final FormulaValueType unknownArray = new FormulaValueType("unknownArray", "unknown", false, true);
    public static final FormulaValueType unknownRange = new FormulaValueType("unknownRange", "unknown", true, false);
    public static final FormulaValueType unknownRangeArray = new FormulaValueType("unknownRangeArray", "unknown", true, true);

    private static final FormulaValueType[] ALL = {
        bool, booleanArray, currency, currencyArray, currencyRange, currencyRangeArray, date, dateArray,
        dateRange, dateRangeArray, dateTime, dateTimeArray, dateTimeRange, dateTimeRangeArray, number,
        numberArray, numberRange, numberRangeArray, string, stringArray, stringRange, stringRangeArray, time,
        timeArray, timeRange, timeRangeArray, unknown, unknownArray, unknownRange, unknownRangeArray };

    private final String name;
    private final String base;
    private final boolean range;
    private final boolean array;

    private FormulaValueType(String name, String base, boolean range, boolean array) {
        this.name = name;
        this.base = base;
        this.range = range;
        this.array = array;
    }

    /** The range type over this scalar type; unknownRange if this is not a scalar. */
    FormulaValueType rangeType() {
        return range || array ? unknownRange : lookup(base, true, false);
    }

    /** The array type whose elements have this type; unknownArray if this is an array already. */
    FormulaValueType arrayType() {
        return array ? unknownArray : lookup(base, range, true);
    }

    private static FormulaValueType lookup(String base, boolean range, boolean array) {
        for (FormulaValueType t : ALL) {
            if (t.base.equals(base) && t.range == range && t.array == array) {
                return t;
            }
        }
        throw new IllegalStateException("no formula value type for " + base);
    }

    @Override
    public String toString() {
        return name;
    }
}
