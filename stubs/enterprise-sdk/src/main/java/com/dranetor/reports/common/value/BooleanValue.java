// Stand-in for the formula API: a boolean formula value.
package com.dranetor.reports.common.value;

/** A boolean value. */
public final class BooleanValue extends FormulaValue {
    private static final BooleanValue TRUE = new BooleanValue(true);
    private static final BooleanValue FALSE = new BooleanValue(false);

    private final boolean value;

    private BooleanValue(boolean value) {
        this.value = value;
    }

    public static BooleanValue fromBoolean(boolean value) {
        return value ? TRUE : FALSE;
    }

    public boolean getBoolean() {
        return value;
    }

    @Override
    public FormulaValueType getFormulaValueType() {
        return FormulaValueType.bool;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BooleanValue && ((BooleanValue) o).value == value;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
