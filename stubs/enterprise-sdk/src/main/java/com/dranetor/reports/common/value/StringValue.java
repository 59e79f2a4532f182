// Stand-in for the formula API: a string formula value.
package com.dranetor.reports.common.value;

import java.util.Objects;

/** A string value. */
public final class StringValue extends FormulaValue {
    private final String value;

    private StringValue(String value) {
        this.value = value;
    }

    /** A string value; null is kept as the empty string. */
    public static StringValue fromString(String value) {
        return new StringValue(value == null ? "" : value);
    }

    public String getString() {
        return value;
    }

    @Override
    public FormulaValueType getFormulaValueType() {
        return FormulaValueType.string;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringValue && Objects.equals(((StringValue) o).value, value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
