// Stand-in for the formula API: a range formula value (start and end values, each bound open or closed).
package com.dranetor.reports.common.value;

import java.util.Objects;

/**
 * A range between two values of one scalar type. Either end may be null for a range open on that side.
 * Its type is the range type of its ends' type (numberRange for numbers and so on), or unknownRange when
 * the ends are of different types, are not scalars, or are both null.
 */
public final class RangeValue extends FormulaValue {
    private final FormulaValue startValue;
    private final FormulaValue endValue;
    private final boolean includeStart;
    private final boolean includeEnd;
    private final FormulaValueType type;

    private RangeValue(FormulaValue startValue, FormulaValue endValue, boolean includeStart, boolean includeEnd) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.includeStart = includeStart;
        this.includeEnd = includeEnd;
        this.type = rangeTypeOf(startValue, endValue);
    }

    public static RangeValue fromStartAndEndValues(FormulaValue startValue, FormulaValue endValue,
            boolean includeStart, boolean includeEnd) {
        return new RangeValue(startValue, endValue, includeStart, includeEnd);
    }

    private static FormulaValueType rangeTypeOf(FormulaValue start, FormulaValue end) {
        if (start == null && end == null) {
            return FormulaValueType.unknownRange;
        }
        FormulaValueType t = (start != null ? start : end).getFormulaValueType();
        if (start != null && end != null && end.getFormulaValueType() != t) {
            return FormulaValueType.unknownRange;
        }
        return t.rangeType();
    }

    public FormulaValue getStartValue() {
        return startValue;
    }

    public FormulaValue getEndValue() {
        return endValue;
    }

    public boolean getIncludeStart() {
        return includeStart;
    }

    public boolean getIncludeEnd() {
        return includeEnd;
    }

    @Override
    public FormulaValueType getFormulaValueType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RangeValue)) {
            return false;
        }
        RangeValue r = (RangeValue) o;
        return r.includeStart == includeStart && r.includeEnd == includeEnd
                && Objects.equals(r.startValue, startValue) && Objects.equals(r.endValue, endValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(startValue, endValue, includeStart, includeEnd);
    }

    @Override
    public String toString() {
        return (includeStart ? "[" : "(") + (startValue == null ? "" : startValue) + " to "
                + (endValue == null ? "" : endValue) + (includeEnd ? "]" : ")");
    }
}
