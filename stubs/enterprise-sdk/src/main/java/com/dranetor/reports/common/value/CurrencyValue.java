// Stand-in for the formula API: a currency amount as a formula value.
package com.dranetor.reports.common.value;

/** A currency amount held as a double. */
public final class CurrencyValue extends FormulaValue {
    private final double value;

    private CurrencyValue(double value) {
        this.value = value;
    }

    public static CurrencyValue fromDouble(double value) {
        return new CurrencyValue(value);
    }

    public double getDouble() {
        return value;
    }

    @Override
    public FormulaValueType getFormulaValueType() {
        return FormulaValueType.currency;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CurrencyValue && Double.compare(((CurrencyValue) o).value, value) == 0;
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
