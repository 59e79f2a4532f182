// Stand-in for the formula API: a number as a formula value.
package com.dranetor.reports.common.value;

/** A number held as a double. */
public final class NumberValue extends FormulaValue {
    private final double value;

    private NumberValue(double value) {
        this.value = value;
    }

    public static NumberValue fromDouble(double value) {
        return new NumberValue(value);
    }

    public double getDouble() {
        return value;
    }

    @Override
    public FormulaValueType getFormulaValueType() {
        return FormulaValueType.number;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberValue && Double.compare(((NumberValue) o).value, value) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
