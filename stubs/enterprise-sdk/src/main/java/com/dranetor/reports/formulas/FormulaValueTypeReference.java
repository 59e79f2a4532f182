// Stand-in for the formula API: the types a formula function argument can be declared with.
package com.dranetor.reports.formulas;

import com.dranetor.reports.common.value.FormulaValueType;

/** The declared type of a formula function argument; each constant carries its {@link FormulaValueType}. */
public final class FormulaValueTypeReference {
    public static final FormulaValueTypeReference booleanValue = new FormulaValueTypeReference("booleanValue", FormulaValueType.bool);
    public static final FormulaValueTypeReference booleanArrayValue = new FormulaValueTypeReference("booleanArrayValue", FormulaValueType.booleanArray);
    public static final FormulaValueTypeReference currencyValue = new FormulaValueTypeReference("currencyValue", FormulaValueType.currency);
    public static final FormulaValueTypeReference currencyArrayValue = new FormulaValueTypeReference("currencyArrayValue", FormulaValueType.currencyArray);
    public static final FormulaValueTypeReference currencyRangeValue = new FormulaValueTypeReference("currencyRangeValue", FormulaValueType.currencyRange);
    public static final FormulaValueTypeReference currencyRangeArrayValue = new FormulaValueTypeReference("currencyRangeArrayValue", FormulaValueType.currencyRangeArray);
    public static final FormulaValueTypeReference dateValue = new FormulaValueTypeReference("dateValue", FormulaValueType.date);
    public static final FormulaValueTypeReference dateArrayValue = new FormulaValueTypeReference("dateArrayValue", FormulaValueType.dateArray);
    public static final FormulaValueTypeReference dateRangeValue = new FormulaValueTypeReference("dateRangeValue", FormulaValueType.dateRange);
    public static final FormulaValueTypeReference dateRangeArrayValue = new FormulaValueTypeReference("dateRangeArrayValue", FormulaValueType.dateRangeArray);
    public static final FormulaValueTypeReference dateTimeValue = new FormulaValueTypeReference("dateTimeValue", FormulaValueType.dateTime);
    public static final FormulaValueTypeReference dateTimeArrayValue = new FormulaValueTypeReference("dateTimeArrayValue", FormulaValueType.dateTimeArray);
    public static final FormulaValueTypeReference dateTimeRangeValue = new FormulaValueTypeReference("dateTimeRangeValue", FormulaValueType.dateTimeRange);
    public static final FormulaValueTypeReference dateTimeRangeArrayValue = new FormulaValueTypeReference("dateTimeRangeArrayValue", FormulaValueType.dateTimeRangeArray);
    public static final FormulaValueTypeReference numberValue = new FormulaValueTypeReference("numberValue", FormulaValueType.number);
    public static final FormulaValueTypeReference numberArrayValue = new FormulaValueTypeReference("numberArrayValue", FormulaValueType.numberArray);
    public static final FormulaValueTypeReference numberRangeValue = new FormulaValueTypeReference("numberRangeValue", FormulaValueType.numberRange);
    public static final FormulaValueTypeReference numberRangeArrayValue = new FormulaValueTypeReference("numberRangeArrayValue", FormulaValueType.numberRangeArray);
    public static final FormulaValueTypeReference stringValue = new FormulaValueTypeReference("stringValue", FormulaValueType.string);
    public static final FormulaValueTypeReference stringArrayValue = new FormulaValueTypeReference("stringArrayValue", FormulaValueType.stringArray);
    public static final FormulaValueTypeReference stringRangeValue = new FormulaValueTypeReference("stringRangeValue", FormulaValueType.stringRange);
    public static final FormulaValueTypeReference stringRangeArrayValue = new FormulaValueTypeReference("stringRangeArrayValue", FormulaValueType.stringRangeArray);
    public static final FormulaValueTypeReference timeValue = new FormulaValueTypeReference("timeValue", FormulaValueType.time);
    public static final FormulaValueTypeReference timeArrayValue = new FormulaValueTypeReference("timeArrayValue", FormulaValueType.timeArray);
    public static final FormulaValueTypeReference timeRangeValue = new FormulaValueTypeReference("timeRangeValue", FormulaValueType.timeRange);
    public static final FormulaValueTypeReference timeRangeArrayValue = new FormulaValueTypeReference("timeRangeArrayValue", FormulaValueType.timeRangeArray);

    private final String name;
    private final FormulaValueType formulaValueType;

    private FormulaValueTypeReference(String name, FormulaValueType formulaValueType) {
        this.name = name;
        this.formulaValueType = formulaValueType;
    }

    /** The value type this reference stands for. */
    public FormulaValueType getFormulaValueType() {
        return formulaValueType;
    }

    @Override
    public String toString() {
        return name;
    }
}
